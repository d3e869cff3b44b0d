/*
 * Saves the wallet data from a successful wallet response into UserConfig. Error and failure
 * outcomes leave stored values untouched.
 */
package com.obvomex.renpet.activity

import com.obvomex.renpet.bean.WalletData
import com.obvomex.renpet.util.UserConfig
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest

class WalletRequestListener : onRequest<WalletData>() {
    override fun onSuccess(model: BaseModel<WalletData>?) {
        // A null model or null data skips the save.
        model?.data?.let { UserConfig.save(it) }
    }

    override fun onError(code: Int, msg: String) {

    }

    override fun onFail(msg: String) {

    }
}
