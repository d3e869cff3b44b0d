/*
 * Drives the home screen end to end under Robolectric against the server process Host starts once
 * per JVM, so accounts last between tests and each test signs in with its own phone number. A test
 * reaches home through SignInTest's toLogin and signIn or this file's toHome, acts through
 * Host.tap, and checks views, dialogs, toasts and UserConfig. Replies arrive on the main looper,
 * so every check that depends on the server goes through Host.waitFor. WalletTest reuses toHome.
 */
package com.obvomex.renpet

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.renpet.Host.dialog
import com.obvomex.renpet.Host.tap
import com.obvomex.renpet.SignInTest.Companion.signIn
import com.obvomex.renpet.SignInTest.Companion.toLogin
import com.obvomex.renpet.activity.MainActivity
import com.obvomex.renpet.dialog.AvatarDialog
import com.obvomex.renpet.dialog.BindDialog
import com.obvomex.renpet.dialog.EditNameDialog
import com.obvomex.renpet.dialog.HelpDialog
import com.obvomex.renpet.dialog.InfoDialog
import com.obvomex.renpet.dialog.MeiliDialog
import com.obvomex.renpet.dialog.NewsDialog
import com.obvomex.renpet.dialog.PinDialog
import com.obvomex.renpet.dialog.RankDialog
import com.obvomex.renpet.dialog.RelationDialog
import com.obvomex.renpet.dialog.TipEatDialog
import com.obvomex.renpet.dialog.TipFireDialog
import com.obvomex.renpet.dialog.TipHomeDialog
import com.obvomex.renpet.dialog.TipQuanxianDialog
import com.obvomex.renpet.util.ConfigUtil
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Runs the main looper for up to thirty seconds until the latest toast reads exactly text, and
     * gives false on timeout, so each use sits inside assertTrue.
     */
    private fun toast(text: String) = Host.waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun arrivalShowsUserStageConfigNewsAndBanner() {
        val home = signIn(toLogin(), "13800000201")
        // This is waited on, not asserted at once, since the screen fills in only while the looper
        // runs.
        assertTrue(Host.waitFor { home.findViewById<View>(R.id.ivRank).visibility == View.VISIBLE })
        assertEquals("昵称：用户${UserConfig.id}", home.text(R.id.tvName))
        // A new account starts at 0 of 1000 experience, level 1. Its charm starts at 0 of 10,000,
        // level 0, the same 10,000 that MeiliDialog lists as the first charm level.
        assertEquals("经验：0/1000  Lv1", home.text(R.id.tvInfo))
        assertTrue(Host.waitFor { home.text(R.id.tvMeili) == "魅力：0/10,000  Lv0" })
        assertEquals(View.GONE, home.findViewById<View>(R.id.ivSun).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.banner).visibility)
        assertEquals(1, home.findViewById<ViewGroup>(R.id.banner).childCount)
        assertTrue(Host.waitFor { home.text(R.id.tvNews).isNotEmpty() })
        assertTrue(Host.waitFor { dialog<NewsDialog>() != null })

        // Finishing home and clearing Robolectric's list of shown dialogs means
        // dialog<NewsDialog>() can only find a dialog shown after the relaunch.
        home.finish()
        ShadowDialog.reset()
        // The sign-in is stored, so the splash (4000 ms, as in LaunchTest) leads straight back to
        // home, where the news dialog must not show again.
        Host.launch()
        Host.idle(4000)
        Host.follow()
        Host.idle(1000)
        assertNull(dialog<NewsDialog>())
    }

    @Test
    fun firstVisitGuideStepsThroughAndShowsOnce() {
        signIn(toLogin(), "13800000202")
        assertTrue(Host.waitFor { dialog<TipHomeDialog>() != null })
        val guide = dialog<TipHomeDialog>()!!
        // Three taps step through the guide and close it, after which ConfigUtil no longer reports
        // a first visit.
        repeat(3) { tap(guide.findViewById(R.id.layoutRoot)) }
        assertFalse(guide.isShowing)
        assertFalse(ConfigUtil.isFirstHome())
    }

    @Test
    fun feedingGoesThroughAnAdAndCountsDown() {
        val home = toHome("13800000203")
        tap(home.findViewById(R.id.ivPlant))
        val eat = dialog<TipEatDialog>()!!
        assertTrue(eat.findViewById<TextView>(R.id.tvContent).text.contains("今日剩余次数45/45"))
        // One feed credits 200 coins and sets the level field to 100.
        tap(eat.findViewById(R.id.btnAdd))
        assertTrue(toast("喂食成功，获得200萌币"))
        assertEquals(200L, UserConfig.money)
        assertEquals(100L, UserConfig.level)
        // The feed starts a one-minute countdown. After this 2000 ms plus the looper time spent by
        // the tap and the toast wait, it reads 00 : 57 or 00 : 58.
        Host.idle(2000)
        assertTrue(home.text(R.id.tvTime).matches(Regex("00 : 5[78]")))

        // Forty-five calls for today's key use up the 45 daily feeds, so the next tap on the
        // countdown is refused.
        repeat(45) { UserConfig.setTodayGet(Util.todayKey) }
        tap(home.findViewById(R.id.tvTime))
        assertTrue(toast("今天喂了足够多了，请明天再试吧"))
    }

    @Test
    fun autoFeedAsksPermissionThenFeedsAgainTenSecondsLater() {
        val home = toHome("13800000204")
        // The first tap asks for a permission in an activity of its own, which Host.next starts
        // and Host.answer grants. After that, the icon ivXian hides.
        tap(home.findViewById(R.id.ivFire))
        Host.answer(Host.next()!!, grant = true)
        assertTrue(Host.waitFor { home.findViewById<View>(R.id.ivXian).visibility == View.GONE })
        tap(home.findViewById(R.id.ivFire))
        tap(dialog<TipFireDialog>()!!.findViewById(R.id.btnOk))
        assertTrue(toast("喂食成功，获得200萌币"))
        // Every feed toasts the same text, so clearing the toast here means the wait below can
        // only match a toast from a later feed.
        ShadowToast.reset()
        // This is the 10 s between automatic feeds plus a 500 ms margin.
        Host.idle(10_500)
        assertTrue(Host.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("喂食成功") == true })
        assertTrue(UserConfig.money!! > 200L)
    }

    @Test
    fun permissionIconOpensTheAppSettingsPage() {
        val home = toHome("13800000205")
        tap(home.findViewById(R.id.ivXian))
        tap(dialog<TipQuanxianDialog>()!!.findViewById(R.id.btnOk))
        // The intent is read straight from the application's queue of started activities, because
        // the check is on the intent itself.
        val intent: Intent = shadowOf(Host.app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:com.obvomex.renpet", intent.data.toString())
    }

    @Test
    fun profileRenamesAndChangesAvatarOnTheServer() {
        val home = toHome("13800000206")
        tap(home.findViewById(R.id.tvName))
        val info = dialog<InfoDialog>()!!
        assertEquals("昵称：用户${UserConfig.id}\nID：${UserConfig.id}", info.findViewById<TextView>(R.id.info).text.toString())
        tap(info.findViewById(R.id.tvEdit))
        val edit = dialog<EditNameDialog>()!!
        // ivChange fills the name field itself, so the test reads back whatever it chose and
        // expects UserConfig and the home label to carry it.
        tap(edit.findViewById(R.id.ivChange))
        val name = edit.findViewById<EditText>(R.id.tvName).text.toString()
        tap(edit.findViewById(R.id.confirm))
        assertTrue(toast("更新昵称成功"))
        assertEquals(name, UserConfig.name)
        assertEquals("昵称：$name", home.text(R.id.tvName))

        tap(info.findViewById(R.id.icon))
        tap(dialog<AvatarDialog>()!!.findViewById(R.id.avatar3))
        assertTrue(toast("更新头像成功"))
        assertEquals("3", UserConfig.avatar)
    }

    @Test
    fun bindingSendsTheTypedIdAndShowsTheFriend() {
        // This creates the friend's account first and keeps its id. The second sign-in goes
        // through toLoginAgain, since this test has already passed the login tip.
        toHome("13800000207").finish()
        val friendId = UserConfig.id
        UserConfig.logout()
        val home = signIn(toLoginAgain(), "13800000208")
        dismissDialogs()
        tap(home.findViewById(R.id.ivRelation))
        val relation = Host.run { waitFor { dialog<RelationDialog>() != null }; dialog<RelationDialog>()!! }
        assertEquals("0位", relation.findViewById<TextView>(R.id.tvNumber).text.toString())
        tap(relation.findViewById(R.id.tvBind))
        // Confirming with an empty id gives no success toast.
        tap(dialog<BindDialog>()!!.findViewById(R.id.confirm))
        Host.idle(500)
        assertFalse(ShadowToast.getTextOfLatestToast() == "绑定成功")
        tap(relation.findViewById(R.id.tvBind))
        // A 21-digit id closes the bind dialog on confirm.
        dialog<BindDialog>()!!.findViewById<EditText>(R.id.etType).setText("123456789012345678901")
        tap(dialog<BindDialog>()!!.findViewById(R.id.confirm))
        assertTrue(dialog<BindDialog>() == null)

        tap(relation.findViewById(R.id.tvBind))
        val bind = dialog<BindDialog>()!!
        bind.findViewById<EditText>(R.id.etType).setText("$friendId")
        tap(bind.findViewById(R.id.confirm))
        assertTrue(toast("绑定成功"))
        tap(home.findViewById(R.id.ivRelation))
        assertTrue(Host.waitFor { dialog<RelationDialog>()?.findViewById<TextView>(R.id.tvName)?.text == "用户$friendId\nID:$friendId" })
    }

    @Test
    fun lotteryJoinsFreeAfterAnAdAndRefusesWithoutCoins() {
        val home = toHome("13800000209")
        // The lottery countdown shows hours, then two-digit minutes and seconds, as in 5:03:09.
        assertTrue(Host.waitFor { home.text(R.id.tvTimePin).matches(Regex("\\d+:\\d\\d:\\d\\d")) })
        tap(home.findViewById(R.id.ivPin))
        assertTrue(Host.waitFor { dialog<PinDialog>() != null })
        val pin = dialog<PinDialog>()!!
        assertEquals("参与：0次", pin.findViewById<TextView>(R.id.tvCount).text.toString())
        tap(pin.findViewById(R.id.btnAdd))
        assertTrue(toast("参与成功，参加次数越多中奖概率越大哦~"))

        tap(home.findViewById(R.id.ivPin))
        assertTrue(Host.waitFor { dialog<PinDialog>() != null })
        assertEquals("参与：1次", dialog<PinDialog>()!!.findViewById<TextView>(R.id.tvCount).text.toString())
        // This account has no coins, so the free entry is refused.
        tap(dialog<PinDialog>()!!.findViewById(R.id.btnFree))
        assertEquals("请攒一些萌币后再来参与吧~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rankIconShowsTheRankListFromRankOne() {
        var home = toHome("13800000210")
        // These are Longs, since the numbers exceed Int. With the first account this makes four,
        // enough for the four rows awaited below.
        for (phone in 13800000212..13800000214) {
            home.finish()
            UserConfig.logout()
            home = signIn(toLoginAgain(), "$phone")
        }
        assertTrue(Host.waitFor { home.findViewById<View>(R.id.ivRank).visibility == View.VISIBLE })
        tap(home.findViewById(R.id.ivRank))
        assertTrue(Host.waitFor { dialog<RankDialog>() != null })
        val rank = dialog<RankDialog>()!!
        assertEquals("魅力排行榜", rank.findViewById<TextView>(R.id.tvTitle).text.toString())
        val rows = rank.findViewById<RecyclerView>(R.id.listRank)
        // A childCount above zero means rows are laid out, so the holder at position 0 exists.
        assertTrue(Host.waitFor { (rows.adapter?.itemCount ?: 0) >= 4 && rows.childCount > 0 })
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvRank)
        // Rank one shows no number. The icon_rank1 background takes its place.
        assertEquals("", first.text.toString())
        assertEquals(R.mipmap.icon_rank1, shadowOf(first.background).createdFromResId)
        // Row 3 may lie below the screen, so it is scrolled into view before its holder is read.
        rows.scrollToPosition(3)
        assertTrue(Host.waitFor { rows.findViewHolderForAdapterPosition(3) != null })
        assertEquals("4", rows.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.tvRank).text.toString())
    }

    @Test
    fun helpAndCharmLevelsOpenTheirDialogs() {
        val home = toHome("13800000211")
        tap(home.findViewById(R.id.ivHelp))
        assertTrue(dialog<HelpDialog>()!!.findViewById<TextView>(R.id.tvContent).text.startsWith("点击植物"))
        dialog<HelpDialog>()!!.dismiss()
        tap(home.findViewById(R.id.ivTip))
        assertEquals("10,000", dialog<MeiliDialog>()!!.findViewById<TextView>(R.id.level1).text.toString())
    }

    companion object {
        fun dismissDialogs() = ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        /**
         * This is SignInTest.toLogin without its TipLoginDialog step, for a later launch in a test
         * that has already passed that tip. The permission request is still denied.
         */
        fun toLoginAgain(): Activity {
            Host.launch()
            Host.idle(4000)
            val login = Host.follow()!!
            Host.answer(Host.next()!!, grant = false)
            return login
        }

        /** Signs in and waits until the home screen has its replies, with its dialogs closed. */
        fun toHome(phone: String): Activity {
            val home = signIn(toLogin(), phone)
            // WalletTest casts the result to MainActivity.
            assertTrue(home is MainActivity)
            // Both the guide dialog and the charm label must be in before dismissDialogs runs,
            // since a dialog shown after it would stay open.
            assertTrue(Host.waitFor { dialog<TipHomeDialog>() != null && home.findViewById<TextView>(R.id.tvMeili).text.isNotEmpty() })
            dismissDialogs()
            return home
        }
    }
}
