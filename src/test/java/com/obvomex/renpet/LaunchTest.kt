/*
 * Checks that, with no stored sign-in, the launcher's splash activity finishes within four seconds
 * of looper time and the app then starts LoginActivity.
 */
package com.obvomex.renpet

import com.obvomex.renpet.activity.LoginActivity
import com.obvomex.renpet.activity.SplanshActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherOpensLoginWithoutStoredSignIn() {
        val splash = Host.launch()
        assertTrue(splash is SplanshActivity)
        Host.idle(4000)
        assertTrue(splash.isFinishing)
        assertTrue(Host.follow() is LoginActivity)
    }
}
