package com.obvomex.renpet

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.obvomex.renpet.util.myDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/**
 * Android's part, played under Robolectric: starts the launcher activity as the system does, starts
 * each activity the app asks for, and runs the main looper while the app waits for its server.
 */
object Host {
    val app: RenApplication get() = RuntimeEnvironment.getApplication() as RenApplication

    /** The server stand-in, started once for the test JVM on a free loopback port. */
    private val serverLog = File("target/api-server.log")

    fun startServer() {
        if (System.getProperty("renpet.baseUrl") != null) return
        val port = ServerSocket(0).use { it.localPort }
        val java = File(System.getProperty("java.home"), "bin/java").path
        val server = ProcessBuilder(java, "stubs/server/ApiServer.java", "$port")
            .redirectErrorStream(true).redirectOutput(serverLog).start()
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        val end = System.currentTimeMillis() + 60_000
        while (!serverLog.readText().contains("api server on") && System.currentTimeMillis() < end) Thread.sleep(100)
        System.setProperty("renpet.baseUrl", "http://127.0.0.1:$port/")
    }

    /** The last code the server printed for phone, as a person reads it from its console. */
    fun smsCode(phone: String): String? =
        serverLog.readLines().lastOrNull { it.startsWith("SMS to $phone: ") }?.substringAfterLast(' ')

    /** Starts the launcher activity as the system does, in a process of its own. */
    fun launch(): Activity {
        startServer()
        // A new process: no tap counted yet, no loading dialog, permission request or event
        // observer left from another.
        Class.forName("com.cynofen.baseview.extern.UIExternKt").getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, -1_000_000L)
        myDialog = null
        (LiveEventBusCore::class.java.getDeclaredField("bus").apply { isAccessible = true }
            .get(LiveEventBusCore.get()) as MutableMap<*, *>).clear()
        Class.forName("com.yanzhenjie.permission.bridge.RequestManager").getDeclaredField("sManager")
            .apply { isAccessible = true }.set(null, null)
        // Frames come at the display's pace, so an endless animation (the loading spinner) draws
        // one frame each 16 ms instead of holding the clock.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Starts the next activity the app asked for, if its manifest declares it, and returns it. */
    fun follow(): Activity? {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return null
            if (intent.component != null && app.packageManager.resolveActivity(intent, 0) != null) return start(intent)
            println("not started here: $intent")
        }
    }

    /** The next activity the app starts within thirty seconds, as follow() starts it. */
    fun next(): Activity? {
        var next: Activity? = null
        waitFor { follow()?.also { next = it } != null }
        return next
    }

    /**
     * Android's permission dialog: answers the request pending on activity, granting the
     * permissions to the app or not, and hands the result to the activity that asked.
     */
    fun answer(activity: Activity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: return println("no permission request")
        val permissions = request.requestedPermissions
        if (grant) shadowOf(app).grantPermissions(*permissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
    }

    /** The last dialog of type T the app showed that is still showing. */
    inline fun <reified T : Dialog> dialog(): T? =
        ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?

    private var lastTap = 0L

    /** A person's tap: half a second after the last, past the app's guard against double taps. */
    fun tap(view: View) {
        Thread.sleep(maxOf(0L, lastTap + 520 - System.currentTimeMillis()))
        lastTap = System.currentTimeMillis()
        view.performClick()
        idle(100)
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until done() holds or thirty seconds pass; replies arrive on it. */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            idle(16)
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }
}
