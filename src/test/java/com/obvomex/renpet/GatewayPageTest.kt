/*
 * Runs the app with every request answered by an HTML error page, which is not JSON, and checks
 * how two screens cope. startGateway sets renpet.baseUrl before each test so the app's requests
 * reach that page. One test expects the parse exception to appear as a toast on the login screen.
 * The other expects a stored sign-in to end back at login while the wallet screen stays open.
 */
package com.obvomex.renpet

import android.content.Intent
import android.widget.EditText
import com.obvomex.renpet.Host.tap
import com.obvomex.renpet.activity.LoginActivity
import com.obvomex.renpet.activity.MainActivity
import com.obvomex.renpet.activity.WalletActivity
import com.obvomex.renpet.bean.UserData
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.myDialog
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

/** The app behind a gateway that answers every request with its HTML error page. */
@RunWith(RobolectricTestRunner::class)
class GatewayPageTest {
    @Before
    fun startGateway() {
        // If the property is already set, no server is started and requests go to the address
        // already there.
        if (System.getProperty("renpet.baseUrl") != null) return
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val page = "<html><body>502 Bad Gateway</body></html>".toByteArray()
            // Declares the exact length and then writes the page; the status is 200 even though
            // the body is an error page.
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        server.start()
        System.setProperty("renpet.baseUrl", "http://127.0.0.1:${server.address.port}/")
    }

    @Test
    fun requestingACodeShowsTheFailure() {
        val login = SignInTest.toLogin()
        login.findViewById<EditText>(R.id.etPhone).setText("13800000901")
        tap(login.findViewById(R.id.sendCode))
        // The toast is expected to begin with the name of Gson's JsonSyntaxException.
        assertTrue(Host.waitFor { ShadowToast.getTextOfLatestToast().startsWith("com.google.gson.JsonSyntaxException") })
    }

    @Test
    fun storedSignInGoesBackToLoginAndTheWalletStaysOpen() {
        // With a user saved, the test expects the launch to lead to MainActivity rather than
        // straight to login.
        UserConfig.save(UserData().apply { phone = 13800000902L; account = "a1" })
        Host.launch()
        Host.idle(4000)
        val home = Host.follow()!!
        assertTrue(home is MainActivity)
        assertTrue(Host.waitFor { ShadowToast.showedToast("登录异常，请重新登录") })
        assertTrue(home.isFinishing)
        assertTrue(Host.follow() is LoginActivity)

        val wallet = Host.start(Intent(Host.app, WalletActivity::class.java))
        // Waits until myDialog is cleared, then idles another second before checking that the
        // failed request did not finish the wallet screen.
        assertTrue(Host.waitFor { myDialog == null })
        Host.idle(1000)
        assertFalse(wallet.isFinishing)
    }
}
