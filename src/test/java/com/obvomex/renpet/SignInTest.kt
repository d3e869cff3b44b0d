/*
 * Tests the login screen under Robolectric: phone and code checks, the countdown on requesting a
 * code, and sign-in that is stored across relaunches and cleared by logout. The companion's
 * toLogin and signIn are shared by the home and wallet tests. signIn takes the code from the
 * server's log through Host.smsCode, so a sign-in needs the server started by Host.launch.
 */
package com.obvomex.renpet

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obvomex.renpet.Host.tap
import com.obvomex.renpet.activity.LoginActivity
import com.obvomex.renpet.activity.MainActivity
import com.obvomex.renpet.dialog.InfoDialog
import com.obvomex.renpet.dialog.ShengmingDialog
import com.obvomex.renpet.dialog.TipLoginDialog
import com.obvomex.renpet.dialog.YinsiDialog
import com.obvomex.renpet.util.UserConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Unlike the helper in HomeTest, this returns the TextView itself, so tests can assign its
     * text.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun requestCodeNeedsElevenCharactersThenCountsDown() {
        val login = toLogin()
        login.text(R.id.etPhone).text = "1380000"
        tap(login.text(R.id.sendCode))
        // Seven digits are refused before any request, and the button keeps its label.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertEquals("发送验证码", login.text(R.id.sendCode).text.toString())

        login.text(R.id.etPhone).text = "13800000101"
        tap(login.text(R.id.sendCode))
        // A valid number starts the countdown at once at 59s, and after 2000 ms of looper time it
        // is at most 57.
        assertEquals("59s", login.text(R.id.sendCode).text.toString())
        assertTrue(Host.waitFor { Host.smsCode("13800000101") != null })
        Host.idle(2000)
        assertTrue(login.text(R.id.sendCode).text.removeSuffix("s").toString().toInt() <= 57)
        // No code was ever logged for the short number, so that request never reached the server.
        assertNull(Host.smsCode("1380000"))
    }

    @Test
    fun signInChecksAgreementFieldsAndCode() {
        val login = toLogin()
        tap(login.text(R.id.start))
        // The checks run in order: agreement, phone, code, then the server's verdict on the code.
        assertEquals("请先阅读并同意《隐私条款》和《使用声明》", ShadowToast.getTextOfLatestToast())
        tap(login.findViewById(R.id.ivSelect))
        tap(login.text(R.id.start))
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        login.text(R.id.etPhone).text = "13800000102"
        tap(login.text(R.id.start))
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        login.text(R.id.etCode).text = "000000x"
        tap(login.text(R.id.start))
        assertTrue(Host.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误，请重新获取" })
        // A wrong code starts no activity.
        assertNull(Host.follow())

        // ivSelect is already ticked here, and signIn taps it only when unticked, so the agreement
        // is not toggled off.
        val home = signIn(login, "13800000102")
        assertTrue(home is MainActivity)
        assertEquals(13800000102L, UserConfig.phone)
        assertFalse(UserConfig.account.isNullOrEmpty())
    }

    @Test
    fun launchWithStoredSignInSignsInAgainAtHome() {
        signIn(toLogin(), "13800000103").finish()
        ShadowToast.reset()
        Host.launch()
        Host.idle(4000)
        assertTrue(Host.follow() is MainActivity)
        // Signing in again from the stored account shows this welcome-back toast.
        assertTrue(Host.waitFor { ShadowToast.getTextOfLatestToast() == "欢迎回来" })
    }

    @Test
    fun logoutFromProfileOpensLoginAndForgetsSignIn() {
        val home = signIn(toLogin(), "13800000104")
        tap(home.findViewById(R.id.ivIcon))
        tap(Host.dialog<InfoDialog>()!!.findViewById(R.id.tvLogout))
        assertTrue(Host.follow() is LoginActivity)
        assertTrue(home.isFinishing)

        Host.launch()
        Host.idle(4000)
        // After logout, a relaunch lands on login, so the stored sign-in is gone.
        assertTrue(Host.follow() is LoginActivity)
    }

    @Test
    fun loginScreenShowsPolicyDialogsAndItsTipOnce() {
        val login = toLogin()
        tap(login.text(R.id.showYinsi))
        val yinsi = ShadowDialog.getLatestDialog()
        assertTrue(yinsi is YinsiDialog)
        assertEquals("隐私条款", yinsi.findViewById<TextView>(R.id.tvTitle).text.toString())
        yinsi.dismiss()
        tap(login.text(R.id.showShiyong))
        val shengming = ShadowDialog.getLatestDialog()
        assertTrue(shengming is ShengmingDialog)
        assertEquals("使用声明", shengming.findViewById<TextView>(R.id.tvTitle).text.toString())

        login.finish()
        Host.launch()
        Host.idle(4000)
        Host.follow()
        // ShadowDialog is not reset, so the ShengmingDialog shown above is still the latest: the
        // relaunch showed no TipLoginDialog after it.
        assertTrue(ShadowDialog.getLatestDialog() is ShengmingDialog)
    }

    companion object {
        /** From the launcher to the login screen, past its first-launch tip. */
        fun toLogin(): Activity {
            Host.launch()
            Host.idle(4000)
            val login = Host.follow()!!
            // On the first launch the login screen shows its tip before anything else.
            val tip = ShadowDialog.getLatestDialog()
            assertTrue(tip is TipLoginDialog)
            tap(tip.findViewById(R.id.btnOk))
            // The login screen then asks for a permission in an activity of its own, which is
            // denied here.
            Host.answer(Host.next()!!, grant = false)
            return login
        }

        /** Requests a code, reads it from the server's console, ticks the agreement and signs in. */
        fun signIn(login: Activity, phone: String): Activity {
            login.findViewById<EditText>(R.id.etPhone).setText(phone)
            tap(login.findViewById(R.id.sendCode))
            assertTrue(Host.waitFor { Host.smsCode(phone) != null })
            // smsCode gives the last code logged for this phone, so a repeated request uses the
            // newest code.
            login.findViewById<EditText>(R.id.etCode).setText(Host.smsCode(phone))
            // A tap toggles the agreement, so it is tapped only when not already ticked.
            if (!login.findViewById<View>(R.id.ivSelect).isSelected) tap(login.findViewById(R.id.ivSelect))
            tap(login.findViewById(R.id.start))
            // The next started activity within thirty seconds is home.
            return Host.next()!!
        }
    }
}
