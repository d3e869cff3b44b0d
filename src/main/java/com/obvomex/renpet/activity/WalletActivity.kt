/*
 * Drives a wallet screen that shows the balance, the delivery address, a prize catalog, the user's
 * owned prizes and stage items, and lets the user edit the address, exchange balance for prizes,
 * buy stage items and ask for owned prizes to be shipped. The balance shown is always
 * UserConfig.money plus UserConfig.linkMoney, and wallet and stage responses overwrite those
 * UserConfig values through save. Loading the catalog starts the stage request, which then flags
 * catalog entries that match the returned stage items, so that step relies on prizeList being
 * filled first. Most requests go through the file-private toRequestBack, which routes each reply
 * to onSuccess, onError or onFail, while the catalog and owned-prize lists parse their replies
 * inline and ignore failures.
 */
package com.obvomex.renpet.activity

import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.R
import com.obvomex.renpet.adapter.GiftAdapter
import com.obvomex.renpet.adapter.PrizeAdapter
import com.obvomex.renpet.adapter.StageAdapter
import com.obvomex.renpet.bean.PrizeData
import com.obvomex.renpet.bean.PrizeItemData
import com.obvomex.renpet.bean.StageData
import com.obvomex.renpet.bean.StageItemData
import com.obvomex.renpet.bean.WalletData
import com.obvomex.renpet.bean.URL_ADDRESS
import com.obvomex.renpet.bean.URL_CHANGE
import com.obvomex.renpet.bean.URL_MYPRIZE
import com.obvomex.renpet.bean.URL_PRIZES
import com.obvomex.renpet.bean.URL_SEND
import com.obvomex.renpet.bean.URL_WALLET
import com.obvomex.renpet.bean.requestChangeReq
import com.obvomex.renpet.bean.requestMyPrizeReq
import com.obvomex.renpet.bean.requestPrizeReq
import com.obvomex.renpet.bean.requestSendGiftReq
import com.obvomex.renpet.bean.requestWalletAddress
import com.obvomex.renpet.bean.requestWalletReq
import com.obvomex.renpet.bean.formatMeili
import com.obvomex.renpet.bean.buyStageUrl
import com.obvomex.renpet.bean.getStageUrl
import com.obvomex.renpet.bean.requestStageBuyReq
import com.obvomex.renpet.bean.requestStageReq
import com.obvomex.renpet.dialog.EditAddressDialog
import com.obvomex.renpet.dialog.TipChangeDialog
import com.obvomex.renpet.dialog.TipLevelDialog
import com.obvomex.renpet.dialog.TipSendDialog
import com.obvomex.renpet.util.ConfigUtil
import com.obvomex.renpet.util.MaidianUtil
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.dismissLoading
import com.obvomex.renpet.util.showLoading
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.RetrofitApi
import com.cynofen.basenet.onRequest
import com.cynofen.baseutil.registerMeiliEvent
import com.cynofen.baseutil.sendMeili
import com.cynofen.baseview.extern.click
import com.cynofen.baseview.ui.BaseActivity

import kotlinx.android.synthetic.main.activiy_wallet.*

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fragment state is shared across callbacks: address feeds the edit, level and send dialogs and
 * the send request, and prizeList and stageList are rebuilt on every catalog or stage reply.
 */
class WalletActivity : BaseActivity() {

    private var giftAdapter: GiftAdapter? = null
    private var prizeAdapter: PrizeAdapter? = null
    private var stageAdapter: StageAdapter? = null
    /**
     * "无" marks that no address is known; initMyPrizes treats it like an empty string and blocks
     * shipping until a real address is saved.
     */
    var address = "无"

    /**
     * Replaced by a fresh list on each stage reply, so entries from an earlier reply never linger.
     */
    var stageList = mutableListOf<StageItemData>()
    var prizeList = mutableListOf<PrizeItemData>()
    /**
     * Sets up the screen and starts the wallet, catalog and owned-prize requests; the stage
     * request is not started here but chained from the catalog reply.
     */
    override fun initViews() {
        ivBack.click {
            onBackPressed()
        }
        tvTitle.text = "钱包"
        requestWallet()
        initAddress()
        initPrizes()
        initMyPrizes()
        initStage()
        layoutPackage.visibility = if (ConfigUtil.showAd) View.VISIBLE else View.GONE

        // Updates tvLink whenever a value arrives through the event registered here; a null value
        // is shown as formatMeili(0).
        registerMeiliEvent {
            tvLink.text = "${it ?: formatMeili(0)}"
        }
    }

    private fun requestWallet() {
        showLoading()
        // The cached balance is shown at once, before the wallet reply arrives and refreshes it.
        tvMoney.text = ((UserConfig.money ?: 0) + (UserConfig.linkMoney ?: 0)).toString()
        val model = RetrofitApi.requestInterface?.post(URL_WALLET, requestWalletReq("${UserConfig.phone}"))
        model?.toRequestBack(object : onRequest<WalletData>() {
            override fun onFail(msg: String) {
                dismissLoading()
            }

            override fun onSuccess(model: BaseModel<WalletData>?) {
                dismissLoading()
                model?.data?.let {
                    UserConfig.save(it)
                }
                tvMoney.text = ((UserConfig.money ?: 0) + (UserConfig.linkMoney ?: 0)).toString()
                // Both a null and an empty address from the server collapse to "无", so the
                // shipping check has a single sentinel to test.
                address = if (model?.data?.address.isNullOrEmpty()) {
                    "无"
                } else {
                    model?.data?.address ?: "无"
                }
                tvAddress.text = "收获地址：$address"
            }

            override fun onError(code: Int, msg: String) {
                dismissLoading()
            }

        })
    }

    /**
     * The dialog is seeded with the current address, and whatever it hands back is posted through
     * requestEditAddress.
     */
    private fun initAddress() {
        ivEdit.click {
            EditAddressDialog(mContext!!, R.style.Dialog, address, {
                requestEditAddress(it)
            }).show()
        }
    }

    fun requestEditAddress(address: String) {
        showLoading()
        val model = RetrofitApi.requestInterface?.post(URL_ADDRESS, requestWalletAddress("${UserConfig.phone}", address))
        model?.toRequestBack(object : onRequest<WalletData>() {
            override fun onFail(msg: String) {
                dismissLoading()
                Toast.makeText(this@WalletActivity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onError(code: Int, msg: String) {
                dismissLoading()
                Toast.makeText(this@WalletActivity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(model: BaseModel<WalletData>?) {
                dismissLoading()
                Toast.makeText(this@WalletActivity, "修改成功", Toast.LENGTH_SHORT).show()
                model?.data?.let {
                    UserConfig.save(it)
                }
                tvMoney.text = ((UserConfig.money ?: 0) + (UserConfig.linkMoney ?: 0)).toString()
                val address = if (model?.data?.address.isNullOrEmpty()) {
                    "无"
                } else {
                    model?.data?.address ?: "无"
                }
                // The local val shadows the field, so the qualified name is needed to update the
                // address that the other dialogs and requestSendGift read.
                this@WalletActivity.address = address
                tvAddress.text = "收获地址：$address"
            }
        })
    }

    private fun initPrizes() {
        prizeAdapter = PrizeAdapter(mContext!!)
        prizeAdapter?.setChangeClickListener {
            TipChangeDialog(mContext!!, R.style.Dialog, {

                requestChangePrize(it)
            }).show()
        }
        val manager = GridLayoutManager(mContext, 2)
        manager.isSmoothScrollbarEnabled = true
        manager.isAutoMeasureEnabled = true
        listPrize.layoutManager = manager
        // The grid sits inside another scrolling container, so nested scrolling is turned off and
        // the list is measured by its content.
        listPrize.setHasFixedSize(true)
        listPrize.isNestedScrollingEnabled = false
        listPrize.adapter = prizeAdapter
        requestPrizes()
    }

    /**
     * Reloads the catalog and keeps only entries with state 1; a network failure, an empty body or
     * unparsable JSON leaves the current list untouched.
     */
    private fun requestPrizes() {
        RetrofitApi.requestInterface?.post(URL_PRIZES, requestPrizeReq())?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val gson = Gson()
                val json = response.body()?.string()
                // The return exits onResponse itself, so a parse error skips both the adapter
                // update and the stage request.
                val model = try { gson.fromJson<BaseModel<List<PrizeItemData>>>(json, object : TypeToken<BaseModel<List<PrizeItemData>>>() {}.type) } catch (e: Exception) { return }
                model?.data?.let {

                    prizeList = mutableListOf()
                    it.forEach {
                        if (it.state == 1) {
                            prizeList.add(it)
                        }
                    }
                    // The stage reply walks prizeList to mark owned items, which is why this call
                    // comes after the filtered list is built.
                    requestStage()
                    prizeAdapter?.setDatas(prizeList)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
        })
    }

    /**
     * Checks balance and stock locally before any request; for example money 30 plus linkMoney 20
     * against price 60 gives -10, so only the toast is shown and nothing is posted.
     */
    fun requestChangePrize(data: PrizeItemData) {
        val money = (UserConfig.money ?: 0) + (UserConfig.linkMoney ?: 0) - (data.price ?: 0)
        if (money < 0) {
            Toast.makeText(this@WalletActivity, "您得萌币还不够，请多存点再来把我带走吧~", Toast.LENGTH_SHORT).show()
            return
        }
        // A null stock counts as 0 and is refused the same way.
        if ((data.stock ?: 0) <= 0) {
            Toast.makeText(this@WalletActivity, "货品太火爆了，等下再来看看吧", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val prizeId = data.id ?: 0
        // Ids above 6 go to the exchange endpoint; all others are bought through requestStageBuy,
        // which repeats the balance check and also rejects a price of 0.
        if (prizeId > 6) {
            val model = RetrofitApi.requestInterface?.post(URL_CHANGE, requestChangeReq("${UserConfig.phone}", "${data.id}"))
            model?.toRequestBack(object : onRequest<String>() {
                override fun onFail(msg: String) {
                    dismissLoading()
                    Toast.makeText(this@WalletActivity, msg, Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(model: BaseModel<String>?) {
                    dismissLoading()
                    Toast.makeText(this@WalletActivity, "兑换成功", Toast.LENGTH_SHORT).show()
                    // A successful exchange changes the catalog, the owned prizes and the balance,
                    // so all three are reloaded.
                    requestPrizes()
                    requestGifts()
                    requestWallet()
                    MaidianUtil.onEvent(mContext!!, "change", "$prizeId")
                }

                override fun onError(code: Int, msg: String) {
                    dismissLoading()
                    Toast.makeText(this@WalletActivity, msg, Toast.LENGTH_SHORT).show()
                }

            })
        } else {
            requestStageBuy(prizeId.toInt(), data.price ?: 0)
        }
    }

    /**
     * Shipping is offered only once a real address is known; otherwise the user is told to fill it
     * in first.
     */
    private fun initMyPrizes() {
        giftAdapter = GiftAdapter(mContext!!)
        giftAdapter?.setChangeClickListener {
            if (address.isNotEmpty() && address != "无") {
                TipSendDialog(mContext!!, R.style.Dialog, address) {
                    requestSendGift(it)
                }.show()
            } else {
                Toast.makeText(this@WalletActivity, "请先完善收获地址", Toast.LENGTH_SHORT).show()
            }
        }
        listGood.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listGood.adapter = giftAdapter
        requestGifts()
    }

    private fun initStage() {
        stageAdapter = StageAdapter(mContext!!)
        // Only the id and coin from the click are used; the first lambda argument is ignored.
        stageAdapter?.setLevelClickListener { s, id, coin ->
            TipLevelDialog(mContext!!, R.style.Dialog, address) {
                requestStageBuy(id, coin)
            }.show()
        }
        listStage.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listStage.adapter = stageAdapter
    }

    /**
     * Reloads the owned prizes; unlike requestPrizes, nothing is filtered and no follow-up request
     * is chained.
     */
    private fun requestGifts() {
        RetrofitApi.requestInterface?.post(URL_MYPRIZE, requestMyPrizeReq("${UserConfig.phone}"))?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val gson = Gson()
                val json = response.body()?.string()
                val model = try { gson.fromJson<BaseModel<List<PrizeData>>>(json, object : TypeToken<BaseModel<List<PrizeData>>>() {}.type) } catch (e: Exception) { return }
                model?.data?.let {
                    giftAdapter?.setDatas(it.toMutableList())
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
        })
    }

    /**
     * Sends the address held in the field when the request is built, so an edit still waiting on
     * its reply is not included.
     */
    fun requestSendGift(data: PrizeData) {
        showLoading()
        val prizeId = data.id ?: 0
        val model = RetrofitApi.requestInterface?.post(URL_SEND, requestSendGiftReq("${UserConfig.phone}", "${data.id}", address))
        model?.toRequestBack(object : onRequest<String>() {
            override fun onFail(msg: String) {
                dismissLoading()
                Toast.makeText(this@WalletActivity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(model: BaseModel<String>?) {
                dismissLoading()
                requestPrizes()
                requestGifts()
                Toast.makeText(this@WalletActivity, "发货已提交，客服会在2个工作日内后与您联系", Toast.LENGTH_SHORT).show()
                MaidianUtil.onEvent(mContext!!, "send", "$prizeId")
            }

            override fun onError(code: Int, msg: String) {
                dismissLoading()
                Toast.makeText(this@WalletActivity, msg, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * A null phone is sent as "0"; the reply is saved into UserConfig and each non-null item among
     * the six fields is appended in a fixed order.
     */
    private fun requestStage() {
        val model = RetrofitApi.requestInterface?.post(getStageUrl, requestStageReq((UserConfig.phone
                ?: "0").toString()))
        model?.toRequestBack(object : onRequest<StageData>() {
            override fun onSuccess(model: BaseModel<StageData>?) {
                stageList = mutableListOf()
                model?.data?.let {
                    UserConfig.save(it)
                    it.sunId?.let {
                        stageList.add(it)
                    }
                    it.cloudId?.let {
                        stageList.add(it)
                    }
                    it.houseId?.let {
                        stageList.add(it)
                    }
                    it.kuaiziId?.let {
                        stageList.add(it)
                    }
                    it.plantId?.let {
                        stageList.add(it)
                    }
                    it.foodId?.let {
                        stageList.add(it)
                    }
                }
                // Rendered from UserConfig after save, so it shows the value from this reply even
                // when that reply carries no data.
                tvLink.text = "${formatMeili(UserConfig.meili)}"
                stageAdapter?.setDatas(stageList)
                // Any catalog entry whose id equals a stage item's itemId gets type -1; with prize
                // ids 3 and 8 and a stage item with itemId 3, only prize 3 is marked, and the
                // adapter is then redrawn to show it.
                prizeList.forEach { prize ->
                    stageList.forEach {
                        if ((prize.id
                                        ?: 0).toInt() == (it.itemId ?: 0)) {
                            prize.type = -1
                        }
                    }
                }
                prizeAdapter?.notifyDataSetChanged()
            }

            override fun onFail(msg: String) {
            }

            override fun onError(code: Int, msg: String) {
            }

        })
    }

    /**
     * Stage purchases and exchanges of prize ids up to 6 both end here.
     */
    fun requestStageBuy(stageId: Int, coin: Int) {
        // A coin of 0 comes from a missing price (data.price ?: 0), so it is refused before any
        // money check.
        if (coin == 0) {
            Toast.makeText(this@WalletActivity, "请求错误，请重新尝试", Toast.LENGTH_SHORT).show()
            return
        }
        // Same check as requestChangePrize: with money 10, linkMoney 0 and coin 15 the result is
        // -5, so only the toast is shown.
        val money = (UserConfig.money ?: 0) + (UserConfig.linkMoney ?: 0) - coin
        if (money < 0) {
            Toast.makeText(this@WalletActivity, "您得萌币还不够，请多存点再来把我带走吧~", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val model = RetrofitApi.requestInterface?.post(buyStageUrl, requestStageBuyReq("$stageId", "${UserConfig.phone}", "$coin"))
        model?.toRequestBack(object : onRequest<String>() {
            override fun onFail(msg: String) {
                dismissLoading()
                Toast.makeText(this@WalletActivity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(model: BaseModel<String>?) {
                dismissLoading()
                requestStage()
                // Publishes the stored value raised by the coins spent, before the stage and
                // wallet replies come back and overwrite UserConfig.
                sendMeili((UserConfig.meili) + coin)
                requestWallet()
            }

            override fun onError(code: Int, msg: String) {
                dismissLoading()
                Toast.makeText(this@WalletActivity, msg, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Layout resource the base class uses for this screen.
     */
    override fun setLayout() = R.layout.activiy_wallet
}

// Parses the body as BaseModel<T>; result code 1 is a success, anything else an error.
private inline fun <reified T> Call<ResponseBody>.toRequestBack(listener: onRequest<T>) {
    // Transport errors reach onFail with the throwable's text, and onError is never called for
    // them.
    enqueue(object : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            listener.onFail(t.toString())
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // Because T is reified, BaseModel<T> is built as a full parameterized type; an
            // unparameterized BaseModel class would leave data untyped for Gson.
            val model = response.body()?.string()?.run {
                val parameterized = TypeToken.getParameterized(TypeToken.get(BaseModel::class.java).type, TypeToken.get(T::class.java).type)
                // On a parse error onFail is called and the return leaves onResponse, so neither
                // onSuccess nor onError runs.
                try { Gson().fromJson<BaseModel<T>>(this, parameterized.type) } catch (e: Exception) { listener.onFail(e.toString()); return }
            }
            Log.e("resultCode==>", "code: ${model?.resultCode}")
            // A null model comes from an empty body; it falls through to the else branch.
            if (model != null && model.resultCode == 1) {
                listener.onSuccess(model)
            } else {
                // For a null model the !! throws, and the catch turns that into onFail, so an
                // empty body is reported through onFail rather than onError.
                try {
                    listener.onError(model?.resultCode!!, model?.resultMessage ?: "")
                } catch (e: Exception) {
                    Log.e("error->", e.toString())
                    listener.onFail(e.toString())
                }
            }
        }
    })
}
