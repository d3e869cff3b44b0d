/*
 * Runs the base library under Robolectric against a local HTTP server. It covers event
 * registration, the key-value store, unit conversions and locale helpers, click throttling, base
 * screen helpers, image loading and the network layer. Before each test, startServer opens a fresh
 * loopback server whose handler logs every request into seen and answers by path. The system
 * property it sets points RetrofitApi at that server, and the network test reads seen afterwards
 * to check each call's method, path and query. UI tests build a PlainActivity or ScreenActivity,
 * act on it, and idle or poll through Host before asserting.
 */
package com.cynofen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.RetrofitApi
import com.cynofen.basenet.jsonToModel
import com.cynofen.basenet.onRequest
import com.cynofen.basenet.toRequestBack
import com.cynofen.baseutil.GlideEntity
import com.cynofen.baseutil.MMKVUtil
import com.cynofen.baseutil.RegexEmail
import com.cynofen.baseutil.changeLanguage
import com.cynofen.baseutil.closeSoftKeyboard
import com.cynofen.baseutil.dip2px
import com.cynofen.baseutil.formatNumber
import com.cynofen.baseutil.getLanguageCode
import com.cynofen.baseutil.getVersion
import com.cynofen.baseutil.getVersionCode
import com.cynofen.baseutil.loadCircle
import com.cynofen.baseutil.loadUrl
import com.cynofen.baseutil.px2dip
import com.cynofen.baseutil.px2sp
import com.cynofen.baseutil.registerFireEvent
import com.cynofen.baseutil.registerForgetSuccess
import com.cynofen.baseutil.registerMeiliEvent
import com.cynofen.baseutil.registerMoneyEvent
import com.cynofen.baseutil.registerPaySuccess
import com.cynofen.baseutil.registerRefund
import com.cynofen.baseutil.registerRegistSuccess
import com.cynofen.baseutil.registerShopEvent
import com.cynofen.baseutil.sendFireEvent
import com.cynofen.baseutil.sendForgetSuccess
import com.cynofen.baseutil.sendMeili
import com.cynofen.baseutil.sendMoney
import com.cynofen.baseutil.sendPaySuccess
import com.cynofen.baseutil.sendRefund
import com.cynofen.baseutil.sendRegistSuccess
import com.cynofen.baseutil.sendShopEvent
import com.cynofen.baseutil.sp2px
import com.cynofen.baseview.extern.click
import com.cynofen.baseview.ui.BaseActivity
import com.cynofen.baseview.ui.BaseFragment
import com.cynofen.baseview.view.UnderLineTextView
import com.obvomex.renpet.Host
import com.obvomex.renpet.R
import com.obvomex.renpet.bean.RankItemData
import com.obvomex.renpet.bean.UserData
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale

/**
 * A bare AppCompatActivity, giving tests a host activity with no layout of its own.
 */
class PlainActivity : AppCompatActivity()

/**
 * The smallest BaseActivity: it reuses the splash layout, which the fragment test expects to
 * contain R.id.container, and sets up no views.
 */
class ScreenActivity : BaseActivity() {
    override fun setLayout() = R.layout.activity_splansh
    override fun initViews() {}
}

/**
 * The matching BaseFragment on the same layout, used as a swappable child in the fragment test.
 */
class PartFragment : BaseFragment() {
    override fun setLayout() = R.layout.activity_splansh
    override fun initViews(view: View) {}
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BaseLibTest {
    private val context: Context get() = Host.app
    private lateinit var server: HttpServer
    /**
     * Each handled request adds one line, method then URI then body, which the network test checks
     * after its calls.
     */
    private val seen = mutableListOf<String>()

    /** A loopback server of the test's own, standing where the app's server would. */
    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // property is set.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seen += "${exchange.requestMethod} ${exchange.requestURI} $body"
            // Replies by path: /ok and /form echo the raw query as data, or the body when there is
            // no query. /err sends resultCode 3, /html sends a page that is not JSON, /upload
            // echoes the multipart filename, and any other path gets an empty body.
            val reply = when (exchange.requestURI.path) {
                "/ok", "/form" -> """{"resultCode":1,"resultMessage":"ok","data":"${exchange.requestURI.rawQuery ?: body}"}"""
                "/err" -> """{"resultCode":3,"resultMessage":"bad"}"""
                "/html" -> "<html><body>502 Bad Gateway</body></html>"
                "/upload" -> """{"resultCode":1,"data":"${Regex("filename=\"([^\"]+)\"").find(body)!!.groupValues[1]}"}"""
                else -> ""
            }.toByteArray()
            // For an empty reply, -1 tells HttpServer there is no body, so the unknown path yields
            // a 200 with zero bytes; otherwise the exact length is declared.
            exchange.sendResponseHeaders(200, if (reply.isEmpty()) -1 else reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        // RetrofitApi reads this property only when its object is first initialized, so it has to
        // be set before requestInterface is first touched.
        System.setProperty("renpet.baseUrl", "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun eachEventReachesItsRegister() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the view-less fragment at once, so registerShopEvent runs on a
        // fragment that is already added.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val got = mutableListOf<Any>()
        fragment.registerShopEvent { got += "shop:$it" }
        activity.registerPaySuccess { got += "pay:$it" }
        activity.registerRegistSuccess { got += "regist:$it" }
        activity.registerForgetSuccess { got += "forget:$it" }
        activity.registerRefund { got += "refund:$it" }
        activity.registerMeiliEvent { got += "meili:$it" }
        activity.registerMoneyEvent { got += "money:$it" }
        activity.registerFireEvent { got += "fire:$it" }
        // The sends with no argument are expected to arrive as true, the others with the value
        // passed.
        sendShopEvent("s1"); sendPaySuccess(); sendRegistSuccess(); sendForgetSuccess(); sendRefund()
        sendMeili(12); sendMoney(34L); sendFireEvent(56)
        Host.idle(100)
        // Expects each register to see exactly its own event once, in send order, with nothing
        // crossing between the fragment and the activity.
        assertEquals(listOf("shop:s1", "pay:true", "regist:true", "forget:true", "refund:true", "meili:12", "money:34", "fire:56"), got)
    }

    @Test
    fun storeKeepsValuesPerIdAndParcelables() {
        // The store needs init before any get or set in this test.
        MMKVUtil.init(Host.app)
        MMKVUtil.set("k", 5); MMKVUtil.set("s", "v"); MMKVUtil.set("d", 1.5)
        // Writes k under "shop" with id 2; the asserts below read it back with the id and, after
        // clearAllDef(), also without it.
        MMKVUtil.set("shop", 2, "k", 7L)
        MMKVUtil.set("shop", "b", true)
        assertEquals(5, MMKVUtil.get("k", 0)); assertEquals("v", MMKVUtil.get("s", "")); assertEquals(1.5, MMKVUtil.get("d", 0.0)!!, 0.0)
        assertEquals(7L, MMKVUtil.get("shop", 2, "k", 0L)); assertEquals(true, MMKVUtil.get("shop", "b", false))
        assertEquals(0, MMKVUtil.get("missing", 0))
        val user = UserData().apply { id = 9; phone = 13800000000; name = "豆丁" }
        MMKVUtil.set("user", user)
        // UserData goes in whole and comes back as a Parcelable, compared by id, phone and name.
        val back = MMKVUtil.decodeParcelable("user", UserData::class.java)!!
        assertEquals(listOf(9L, 13800000000L, "豆丁"), listOf(back.id, back.phone, back.name))
        // remove works both for a plain key and for a key under "shop", after which each reads as
        // its default.
        MMKVUtil.remove("k"); MMKVUtil.remove("shop", "b")
        assertEquals(0, MMKVUtil.get("k", 0)); assertEquals(false, MMKVUtil.get("shop", "b", false))
        // With no argument only the default store is expected to be cleared: "s" reads empty while
        // the "shop" value stays 7.
        MMKVUtil.clearAllDef()
        assertEquals("", MMKVUtil.get("s", "")); assertEquals(7L, MMKVUtil.get("shop", "k", 0L))
        // Clearing "shop" by name erases that group's values too.
        MMKVUtil.clearAllDef("shop")
        assertEquals(0L, MMKVUtil.get("shop", "k", 0L))
    }

    @Test
    fun conversionsLanguageAndFormats() {
        val density = context.resources.displayMetrics.density
        // For positive x, (x + 0.5).toInt() equals Math.round(x), which is why the expected values
        // use Math.round with the live density.
        assertEquals(Math.round(31 / density).toFloat(), px2dip(context, 31f), 0.001f)
        assertEquals(Math.round(10 * density).toFloat(), dip2px(context, 10f), 0.001f)
        // A null context gives density 0 in dip2px, so 0 comes out, and scale 1 in px2sp, so 20
        // stays 20.
        assertEquals(0f, dip2px(null, 10f), 0.001f)
        assertEquals(20f, px2sp(null, 20f), 0.001f)
        assertEquals(Math.round(10 * context.resources.displayMetrics.scaledDensity).toFloat(), sp2px(context, 10f), 0.001f)
        // Locale.setDefault changes the JVM-wide default that getLanguage reads, so the result
        // follows the last call.
        Locale.setDefault(Locale.CHINA)
        assertEquals(0, getLanguageCode())
        Locale.setDefault(Locale.ENGLISH)
        assertEquals(1, getLanguageCode())
        // Passes because the pattern allows spaces around the address and dots and dashes in the
        // local part.
        assertTrue(RegexEmail(" a.b-c@mail.example.com "))
        // Fails because the domain must end in a dot followed by letters.
        assertFalse(RegexEmail("a@b"))
        // DOWN truncation: 3.456 becomes 3.45, and 0.5 formats as .50 before the leading zero is
        // added.
        assertEquals("3.45", formatNumber(3.456))
        assertEquals("0.50", formatNumber(0.5))
        assertEquals("1.0", context.getVersion())
        assertEquals(1, context.getVersionCode())

        val typing = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        val field = EditText(typing)
        typing.setContentView(field)
        // closeSoftKeyboard acts only when the activity reports a focused view, so focus is set by
        // hand.
        shadowOf(typing).setCurrentFocus(field)
        val manager = typing.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Showing the keyboard first makes the later false a real change.
        manager.showSoftInput(field, 0)
        val keyboard = shadowOf(manager)
        assertTrue(keyboard.isSoftInputVisible)
        closeSoftKeyboard(typing)
        assertFalse(keyboard.isSoftInputVisible)

        // changeLanguage reads and writes tag_language through the store, so the store is
        // initialized first.
        MMKVUtil.init(Host.app)
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        // The first call finds the tag unset, read as empty, so it switches to Chinese and stores
        // zh; the second call turns zh into en.
        activity.changeLanguage()
        assertEquals("zh", MMKVUtil.get("tag_language", ""))
        activity.changeLanguage()
        assertEquals("en", MMKVUtil.get("tag_language", ""))
        // Checks the locale in the configuration that updateConfiguration changed on the
        // activity's resources.
        assertEquals(Locale.ENGLISH, activity.resources.configuration.locale)
    }

    @Test
    fun clickAcceptsOneTapPerHalfSecondAcrossViews() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        val taps = mutableListOf<String>()
        val a = View(activity).apply { click(100) { taps += "a" } }
        val b = View(activity).apply { click { taps += "b" } }
        // Waits just over half a second so that no earlier accepted tap still blocks.
        Thread.sleep(520)
        // Only the first tap is expected to count. b's tap and a's second tap both fall in the
        // window a's tap opened, so the window is shared across views, and click(100) on a does
        // not let its own second tap through.
        a.performClick(); b.performClick(); a.performClick()
        assertEquals(listOf("a"), taps)
        // Another half second later the window has closed, so b's tap counts.
        Thread.sleep(520)
        b.performClick()
        assertEquals(listOf("a", "b"), taps)
    }

    @Test
    fun baseActivityAndFragmentToastAndSwapFragments() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        // Both an empty text and a null text are expected to show no toast at all.
        activity.showToast("")
        activity.showToast(null as String?)
        assertNull(ShadowToast.getTextOfLatestToast())
        // A string resource id is expected to be resolved to its text before the toast shows.
        activity.showToast(R.string.shiyong_title)
        assertEquals("使用声明", ShadowToast.getTextOfLatestToast())
        val first = PartFragment()
        val second = PartFragment()
        // Fragment changes are asserted only after idling, since the test does not expect them to
        // commit at once.
        activity.addFragment(R.id.container, first)
        Host.idle(100)
        assertTrue(first.isAdded)
        // replaceFragment is expected to remove the fragment already in the container and add the
        // new one.
        activity.replaceFragment(R.id.container, second)
        Host.idle(100)
        assertFalse(first.isAdded); assertTrue(second.isAdded)
        second.showToast("片段")
        assertEquals("片段", ShadowToast.getTextOfLatestToast())
        val child = PartFragment()
        second.addFragment(R.id.container, child)
        Host.idle(100)
        assertTrue(child.isAdded)
        second.replaceFragment(R.id.container, PartFragment())
        Host.idle(100)
        assertFalse(child.isAdded)
        activity.removeFragment(R.id.container, second)
        Host.idle(100)
        assertFalse(second.isAdded)
    }

    @Test
    fun underLineTextViewDrawsUnderlinedSmoothText() {
        val flags = UnderLineTextView(context).paint.flags
        // Both the underline flag and the anti-alias flag are expected to be set on the paint.
        assertTrue(flags and Paint.UNDERLINE_TEXT_FLAG != 0)
        assertTrue(flags and Paint.ANTI_ALIAS_FLAG != 0)
    }

    @Test
    fun glideLoadsWithDefaultImageStrokeAndCorners() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        val circle = ImageView(activity)
        val corner = ImageView(activity)
        // Both image views get a fixed 64 by 64 size, the second pushed right so the two don't
        // overlap.
        activity.setContentView(FrameLayout(activity).apply {
            addView(circle, FrameLayout.LayoutParams(64, 64))
            addView(corner, FrameLayout.LayoutParams(64, 64).apply { leftMargin = 100 })
        })
        // Idles so layout runs and both views have their size before the loads start.
        Host.idle(100)
        // The test expects a circle crop with a red ring, red at the top centre and transparent in
        // the corner outside the circle.
        circle.loadCircle(GlideEntity(R.mipmap.icon_prize_default, R.mipmap.avatar1, 4f, "#FF0000"))
        // With a null first argument a bitmap is still expected, and cornerDP 8 is expected to
        // clear the top-left pixel.
        corner.loadUrl(GlideEntity(null, R.mipmap.icon_select, cornerDP = 8f))
        assertTrue(Host.waitFor { circle.drawable is BitmapDrawable && corner.drawable is BitmapDrawable })
        val ring: Bitmap = (circle.drawable as BitmapDrawable).bitmap
        // OR-ing in 0xFF000000 forces full alpha, so only the colour channels are compared with
        // Color.RED.
        assertEquals(Color.RED, ring.getPixel(ring.width / 2, 1) or 0xFF000000.toInt())
        assertEquals(Color.TRANSPARENT, ring.getPixel(0, 0))
        val cornered = (corner.drawable as BitmapDrawable).bitmap
        assertEquals(Color.TRANSPARENT, cornered.getPixel(0, 0))
    }

    @Test
    fun modelsRepliesAndDeclaredCalls() {
        // jsonToModel is expected to fill BaseModel and its typed data from JSON; here data is an
        // object.
        val item = """{"resultCode":1,"resultMessage":"ok","data":{"name":"豆丁","scores":"9"}}""".jsonToModel<RankItemData>()!!
        assertEquals(listOf(1, "豆丁", "9"), listOf(item.resultCode, item.data!!.name, item.data!!.scores))
        // The same call with a List type parses a JSON array into RankItemData entries.
        val items = """{"resultCode":1,"data":[{"name":"豆丁"}]}""".jsonToModel<List<RankItemData>>()!!
        assertEquals("豆丁", items.data!![0].name)

        val outcomes = mutableListOf<String>()
        val listener = object : onRequest<String>() {
            override fun onSuccess(model: BaseModel<String>?) { outcomes += "success:${model!!.data}" }
            override fun onError(code: Int, msg: String) { outcomes += "error:$code:$msg" }
            override fun onFail(msg: String) { outcomes += "fail" }
        }
        val api = RetrofitApi.requestInterface!!
        // The map goes into the query string, as the later check of seen shows, and /ok echoes it,
        // so data is a=1.
        api.post("ok", hashMapOf("a" to "1")).toRequestBack(listener)
        // Each call waits for its outcome before the next one starts, which keeps outcomes in send
        // order.
        assertTrue(Host.waitFor { outcomes.size == 1 })
        api.post("err", hashMapOf()).toRequestBack(listener)
        assertTrue(Host.waitFor { outcomes.size == 2 })
        // Uses the Callback form of toRequestBack with enqueue; the empty body is expected to end
        // in fail.
        api.post("empty", hashMapOf()).enqueue(toRequestBack(listener))
        assertTrue(Host.waitFor { outcomes.size == 3 })
        // The HTML page can't be parsed as JSON, so it is also expected to end in fail.
        api.post("html", hashMapOf()).toRequestBack(listener)
        assertTrue(Host.waitFor { outcomes.size == 4 })
        // resultCode 1 leads to success, and resultCode 3 leads to error carrying the server's
        // code and message.
        assertEquals(listOf("success:a=1", "error:3:bad", "fail", "fail"), outcomes)
        assertTrue(seen.first().startsWith("POST /ok?a=1"))
        // execute runs synchronously, so by the next line seen.last is this GET.
        api.getRequest3("ok", hashMapOf("b" to 2)).execute()
        assertTrue(seen.last().startsWith("GET /ok?b=2"))

        // toBlocking().first() waits for the Observable's single reply; with no query, the form
        // body x=2 comes back as data.
        val form = api.postForm("form", mapOf("x" to "2")).toBlocking().first()
        assertEquals(listOf(1, "x=2"), listOf(form.resultCode, form.data))
        // A two-byte PNG part named a.png, which the /upload handler finds through its filename.
        val part = MultipartBody.Part.createFormData("file", "a.png", RequestBody.create(MediaType.parse("image/png"), byteArrayOf(1, 2)))
        val upload = api.uploadImage(part).execute().body()!!
        assertEquals("a.png", upload.data)
        // This two-part upload is checked on the server side: it must be a POST to /upload whose
        // body names a.png.
        api.upload("upload", RequestBody.create(MediaType.parse("text/plain"), "hi"), part).execute()
        assertTrue(seen.last().startsWith("POST /upload ") && seen.last().contains("filename=\"a.png\""))
    }
}
