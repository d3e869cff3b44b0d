/*
 * Drives a login screen that uses a phone number and an SMS code. initViews wires up the buttons.
 * The send button checks the number, starts a 60-second cooldown and calls requestCode. The start
 * button requires the agreement checkbox to be selected before login posts the phone and code.
 * Both requests go through the toRequestBack extension, which enqueues the Retrofit call, parses
 * the JSON into a BaseModel of the expected type and passes the result to an onRequest listener.
 * After a successful login the user data is saved, the analytics user ID is set and MainActivity
 * opens before this screen finishes.
 */
package com.obvomex.renpet.activity

import android.Manifest
import android.os.CountDownTimer
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bytedance.applog.AppLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.renpet.R
import com.obvomex.renpet.bean.URL_LOGIN
import com.obvomex.renpet.bean.UserData
import com.obvomex.renpet.bean.requestCodeReq
import com.obvomex.renpet.bean.requestCodeUrl
import com.obvomex.renpet.bean.requestLoginReq
import com.obvomex.renpet.dialog.ShengmingDialog
import com.obvomex.renpet.dialog.TipLoginDialog
import com.obvomex.renpet.dialog.YinsiDialog
import com.obvomex.renpet.util.ConfigUtil
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.Util
import com.obvomex.renpet.util.dismissLoading
import com.obvomex.renpet.util.showLoading
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.RetrofitApi
import com.cynofen.basenet.onRequest
import com.cynofen.baseview.extern.click
import com.cynofen.baseview.ui.BaseActivity
import com.yanzhenjie.permission.AndPermission
import okhttp3.ResponseBody
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity: BaseActivity() {

    /**
     * Guards the send button while the cooldown runs; only the timer's onFinish clears it again.
     */
    private var isSend = false
    /**
     * Ticks once per second for 60 seconds, so the label counts down from 59s after the initial
     * "60s" set by the click handler.
     */
    private var timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.sendCode).text = "${(millisUntilFinished/1000).toInt()}s"
        }
        override fun onFinish() {
            findViewById<TextView>(R.id.sendCode).text = "发送验证码"
            isSend = false
        }
    }

    override fun initViews() {
        findViewById<TextView>(R.id.sendCode).click {
            // Only short input is rejected: a 10-character number is refused, while any input of
            // 11 or more characters passes.
            if (findViewById<EditText>(R.id.etPhone).text.toString().length<11){
                Toast.makeText(this@LoginActivity, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@click
            }
            // The cooldown starts before the request and keeps running whatever the request's
            // outcome, so a failed send still blocks retries until it ends.
            if (!isSend){
                isSend = true
                findViewById<TextView>(R.id.sendCode).text = "60s"
                timer.start()
                requestCode(findViewById<EditText>(R.id.etPhone).text.toString())
            }
        }
        findViewById<TextView>(R.id.start).click {
            // The checkbox state lives only in the view's isSelected flag, which the ivSelect
            // click handler below toggles.
            if (!findViewById<ImageView>(R.id.ivSelect).isSelected){
                Toast.makeText(this@LoginActivity, "请先阅读并同意《隐私条款》和《使用声明》", Toast.LENGTH_SHORT).show()
                return@click
            }
            login()
        }
        findViewById<TextView>(R.id.showYinsi)
            .click {
                YinsiDialog (this@LoginActivity, R.style.Dialog).show()
            }
        findViewById<TextView>(R.id.showShiyong)
            .click {
                ShengmingDialog (this@LoginActivity, R.style.Dialog).show()
            }
        // Asks for the runtime permissions each time the screen's views are set up.
        check()
        findViewById<TextView>(R.id.tvVersion).text = "当前版本：V" + Util.getVersionName(this) + "("+Util.getVersionCode(this)+")"
        findViewById<ImageView>(R.id.ivSelect)
            .click {
                if(findViewById<ImageView>(R.id.ivSelect).isSelected){
                    findViewById<ImageView>(R.id.ivSelect).isSelected = false
                    findViewById<ImageView>(R.id.ivSelect).setImageResource(R.mipmap.icon_unselect)
                }else{
                    findViewById<ImageView>(R.id.ivSelect).isSelected = true
                    findViewById<ImageView>(R.id.ivSelect).setImageResource(R.mipmap.icon_select)
                }
            }
        // Reads the stored first-login flag and records the visit before showing the tip dialog.
        if (ConfigUtil.isFirstLogin()){
            ConfigUtil.setFirstLogin()
            TipLoginDialog (mContext!!, R.style.Dialog).show()
        }
    }

    private fun login() {
        // Only checks that the fields are non-empty; the 11-character rule applies only to sending
        // a code.
        if (findViewById<EditText>(R.id.etPhone).text.isNullOrEmpty()){
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<EditText>(R.id.etCode).text.isNullOrEmpty()){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        }

        //网络请求
        val request: Call<ResponseBody>? = RetrofitApi.requestInterface?.post(URL_LOGIN, requestLoginReq(findViewById<EditText>(R.id.etPhone).text.toString(),findViewById<EditText>(R.id.etCode).text.toString()))

        //显示Loading
        showLoading()
        //请求接口
        request?.toRequestBack(object : onRequest<UserData>() {
            override fun onSuccess(model: BaseModel<UserData>?) {
                dismissLoading()
                // A reply with resultCode 1 but no data is still treated as a failed login.
                if (model == null || model.data == null) {
                    Toast.makeText(this@LoginActivity, "登录失败，请输入正确账号和密码", Toast.LENGTH_SHORT).show()
                    return
                }
                if (model != null) {
                    Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()
                    UserConfig.save(model.data)
                    // String interpolation means a null phone is recorded as the text "null".
                    AppLog.setUserUniqueID("${model.data.phone}")
                    // Passes the extra login=true to MainActivity, and finish() removes this
                    // screen from the back stack.
                    startActivity<MainActivity>("login" to true)
                    finish()
                }
            }

            override fun onFail(msg: String) {
                //关闭Loading
                dismissLoading()
                Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onError(code: Int, msg: String) {
                //关闭Loading
                dismissLoading()
                Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
            }

        })
}

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onTick and onFinish do not update views after the activity is
        // destroyed.
        timer.cancel()
    }

    private fun check() {
        val bootPermission = ArrayList<String>()
        bootPermission.add(
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        bootPermission.add(
            Manifest.permission.ACCESS_FINE_LOCATION

        )
        bootPermission.add(
            Manifest.permission.ACCESS_COARSE_LOCATION

        )
        bootPermission.add(
            Manifest.permission.WRITE_EXTERNAL_STORAGE

        )
        // Both callbacks are empty, so granting or denying these four permissions does not change
        // the login flow.
        AndPermission.with(this)
            .runtime()
            .permission(
                bootPermission.toTypedArray()
            )
            .onGranted { }
            .onDenied { // 权限获取失败回调。
            }
            .start()

    }

    private fun requestCode(phone:String){
        showLoading()
        // The only result of this request is a toast; neither outcome resets the cooldown or
        // isSend.
        val request: Call<ResponseBody>? = RetrofitApi.requestInterface?.post(requestCodeUrl, requestCodeReq(phone))
        request?.toRequestBack(object : onRequest<String>() {
            override fun onSuccess(model: BaseModel<String>?) {
                //关闭Loading
                dismissLoading()
                Toast.makeText(this@LoginActivity, "登陆凭证发送成功", Toast.LENGTH_SHORT).show()
            }

            override fun onFail(msg: String) {
                //关闭Loading
                dismissLoading()
                Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onError(code: Int, msg: String) {
                //关闭Loading
                dismissLoading()
                Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
            }

        })
    }

    override fun setLayout(): Int = R.layout.activity_login
}

// Parses the body as BaseModel<T>; resultCode 1 goes to onSuccess, anything else to onError
private inline fun <reified T> Call<ResponseBody>.toRequestBack(listener: onRequest<T>) {
    // Being inline with a reified T lets the function read T's class at runtime to build the Gson
    // type.
    enqueue(object : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            // Transport failures such as a timeout reach the listener as the Throwable's text,
            // which the activity shows in a toast.
            listener.onFail(t.toString())
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // A missing body leaves model null and takes the error branch; unparsable text goes to
            // onFail.
            val model: BaseModel<T>? = response.body()?.string()?.let {
                // Builds the parameterized type BaseModel<T>, for example BaseModel<UserData> for
                // login, so Gson fills data with the right class.
                val parameterized = TypeToken.getParameterized(TypeToken.get(BaseModel::class.java).type, TypeToken.get(T::class.java).type)
                // Because let is inline, this return exits onResponse, so after a parse error the
                // listener receives only onFail.
                val parsed: BaseModel<T> = try { Gson().fromJson(it, parameterized.type) } catch (e: Exception) { listener.onFail(e.toString()); return }
                parsed
            }
            Log.e("resultCode==>", "code: ${model?.resultCode}")
            if (model != null && model.resultCode == 1) {
                listener.onSuccess(model)
            } else {
                try {
                    // With a null model, the !! throws; the catch below turns that into onFail
                    // with the exception's text.
                    listener.onError(model?.resultCode!!, model?.resultMessage ?: "")
                } catch (e: Exception) {
                    Log.e("error->", e.toString())
                    listener.onFail(e.toString())
                }
            }
        }
    })
}
