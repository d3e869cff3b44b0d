package com.obvomex.renpet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Android's part, played under Robolectric: starts the launcher activity as the system does, starts
 * each activity the app asks for, and runs the main looper while the app waits for its server.
 */
object Host {
    val app: RenApplication get() = RuntimeEnvironment.getApplication() as RenApplication

    fun launch(): Activity {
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

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until done() holds or ten seconds pass; replies arrive on it. */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }
}
