/*
 * Tests the wallet screen under Robolectric. Each test reaches home through HomeTest.toHome,
 * credits coins by calling MainActivity.getMoney directly, then opens the wallet from its icon.
 * Tests exchange prizes, edit the address, send gifts and upgrade stage items, checking toasts,
 * labels and list sizes. List rows are read through row(), which binds a fresh view holder, so a
 * row can be tapped even when it is not laid out. Coin amounts are chosen against the prices the
 * tests reveal, such as 3000 for prize 6.
 */
package com.obvomex.renpet

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.renpet.Host.dialog
import com.obvomex.renpet.Host.tap
import com.obvomex.renpet.HomeTest.Companion.toHome
import com.obvomex.renpet.activity.MainActivity
import com.obvomex.renpet.activity.WalletActivity
import com.obvomex.renpet.dialog.EditAddressDialog
import com.obvomex.renpet.dialog.TipChangeDialog
import com.obvomex.renpet.dialog.TipLevelDialog
import com.obvomex.renpet.dialog.TipSendDialog
import com.obvomex.renpet.util.UserConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    /**
     * Set by toWallet and read again after the wallet closes, to check the home charm label.
     */
    private lateinit var home: MainActivity
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun toast(text: String) = Host.waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** Signs in, earns coins through feeds of the given sizes, and opens the wallet from home. */
    private fun toWallet(phone: String, vararg feeds: Int): Activity {
        home = toHome(phone) as MainActivity
        feeds.forEach {
            home.getMoney(it)
            // Each credit is awaited through its toast, so all feeds have landed before the wallet
            // opens.
            assertTrue(toast("喂食成功，获得${it}萌币"))
        }
        tap(home.findViewById(R.id.ivWallet))
        val wallet = Host.follow()!!
        assertTrue(wallet is WalletActivity)
        // The address label is filled only once the wallet's data arrives, so it serves as the
        // sign that the screen is loaded.
        assertTrue(Host.waitFor { wallet.text(R.id.tvAddress).isNotEmpty() })
        return wallet
    }

    /** Row pos of a list as the adapter builds and binds it. */
    private fun row(wallet: Activity, list: Int, pos: Int): View {
        Host.waitFor { (wallet.findViewById<RecyclerView>(list).adapter?.itemCount ?: 0) > pos }
        val adapter = wallet.findViewById<RecyclerView>(list).adapter!!
        @Suppress("UNCHECKED_CAST")
        val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The holder is created with view type 0 and bound to pos, so its click handlers act on
        // that item even though the view belongs to no list.
        val holder = typed.createViewHolder(wallet.findViewById(list), 0)
        typed.bindViewHolder(holder, pos)
        return holder.itemView
    }

    private fun exchange(wallet: Activity, pos: Int) {
        tap(row(wallet, R.id.listPrize, pos).findViewById(R.id.tvChange))
        tap(dialog<TipChangeDialog>()!!.findViewById(R.id.btnOk))
    }

    @Test
    fun balanceAddsLinkMoneyAndAddressStartsEmpty() {
        val wallet = toWallet("13800000301", 300)
        assertEquals("300", wallet.text(R.id.tvMoney))
        // With no address saved, the label shows the placeholder for none.
        assertEquals("收获地址：无", wallet.text(R.id.tvAddress))
    }

    @Test
    fun editAddressRefusesEmptyAndShowsTheSavedOne() {
        val wallet = toWallet("13800000302")
        tap(wallet.findViewById(R.id.ivEdit))
        val edit = dialog<EditAddressDialog>()!!
        tap(edit.findViewById(R.id.confirm))
        assertEquals("收获地址不能为空", ShadowToast.getTextOfLatestToast())
        // An empty address is refused and the dialog stays open for a retry.
        assertTrue(edit.isShowing)
        edit.findViewById<EditText>(R.id.tvName).setText("北京市海淀区1号")
        tap(edit.findViewById(R.id.confirm))
        assertTrue(toast("修改成功"))
        assertEquals("收获地址：北京市海淀区1号", wallet.text(R.id.tvAddress))
    }

    @Test
    fun prizeListShowsOnSaleAndMarksOwnedStageItems() {
        val wallet = toWallet("13800000303", 4000)
        val prizes = wallet.findViewById<RecyclerView>(R.id.listPrize)
        // Every row is laid out, those below the screen too, since the wallet scrolls as a whole.
        assertTrue(Host.waitFor { prizes.adapter!!.itemCount == 9 && prizes.childCount == 9 })
        // Prize 5 is a stage item. Once owned, its row shows ivBuy, and a second exchange is
        // refused.
        exchange(wallet, 5)
        assertTrue(Host.waitFor { row(wallet, R.id.listPrize, 5).findViewById<View>(R.id.ivBuy).visibility == View.VISIBLE })
        tap(row(wallet, R.id.listPrize, 5).findViewById(R.id.tvChange))
        assertEquals("该物品已经兑换，请到包裹里进行升级", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun exchangeChecksCoinsAndStockThenReloads() {
        val wallet = toWallet("13800000304", 4000)
        exchange(wallet, 7)
        // Prize 7 costs more than 4000 coins.
        assertEquals("您得萌币还不够，请多存点再来把我带走吧~", ShadowToast.getTextOfLatestToast())
        exchange(wallet, 8)
        // Prize 8 is out of stock.
        assertEquals("货品太火爆了，等下再来看看吧", ShadowToast.getTextOfLatestToast())
        exchange(wallet, 6)
        assertTrue(toast("兑换成功"))
        // Prize 6 costs 3000: 4000 - 3000 leaves the 1000 shown once the wallet reloads, and the
        // item joins the goods list.
        assertTrue(Host.waitFor { wallet.text(R.id.tvMoney) == "1000" })
        assertTrue(Host.waitFor { wallet.findViewById<RecyclerView>(R.id.listGood).adapter!!.itemCount == 1 })
    }

    @Test
    fun sendingAGiftNeedsAnAddress() {
        // 3000 coins buy prize 6 exactly, leaving the goods list with one item to send.
        val wallet = toWallet("13800000305", 3000)
        exchange(wallet, 6)
        assertTrue(toast("兑换成功"))
        tap(row(wallet, R.id.listGood, 0).findViewById(R.id.tvChange))
        // Sending is refused until an address is saved.
        assertEquals("请先完善收获地址", ShadowToast.getTextOfLatestToast())

        tap(wallet.findViewById(R.id.ivEdit))
        dialog<EditAddressDialog>()!!.findViewById<EditText>(R.id.tvName).setText("上海市1号")
        tap(dialog<EditAddressDialog>()!!.findViewById(R.id.confirm))
        assertTrue(toast("修改成功"))
        tap(row(wallet, R.id.listGood, 0).findViewById(R.id.tvChange))
        tap(dialog<TipSendDialog>()!!.findViewById(R.id.cancel))
        Host.idle(500)
        // Cancelling the send keeps the item.
        assertEquals(1, wallet.findViewById<RecyclerView>(R.id.listGood).adapter!!.itemCount)
        tap(row(wallet, R.id.listGood, 0).findViewById(R.id.tvChange))
        tap(dialog<TipSendDialog>()!!.findViewById(R.id.submit))
        assertTrue(toast("发货已提交，客服会在2个工作日内后与您联系"))
        // Submitting removes it from the goods list.
        assertTrue(Host.waitFor { wallet.findViewById<RecyclerView>(R.id.listGood).adapter!!.itemCount == 0 })
    }

    @Test
    fun upgradingAStageItemRaisesCharmHereAndAtHome() {
        // Two feeds give 8000 coins, enough for prize 5 and one upgrade but not two.
        val wallet = toWallet("13800000306", 4000, 4000)
        exchange(wallet, 5)
        assertTrue(Host.waitFor { wallet.text(R.id.tvLink) == "3,999" })
        tap(row(wallet, R.id.listStage, 0).findViewById(R.id.tvChange))
        tap(dialog<TipLevelDialog>()!!.findViewById(R.id.btnOk))
        // One upgrade adds another 3,999 to the 3,999 shown after purchase, giving 7,998, which
        // UserConfig.meili also holds.
        assertTrue(Host.waitFor { wallet.text(R.id.tvLink) == "7,998" })
        assertEquals(7998, UserConfig.meili)

        tap(row(wallet, R.id.listStage, 0).findViewById(R.id.tvChange))
        tap(dialog<TipLevelDialog>()!!.findViewById(R.id.btnOk))
        assertEquals("您得萌币还不够，请多存点再来把我带走吧~", ShadowToast.getTextOfLatestToast())

        tap(wallet.findViewById(R.id.ivBack))
        assertTrue(wallet.isFinishing)
        // Home shows the new charm once the wallet closes. At 7998 it is still below the 10,000
        // threshold, so it stays at Lv0.
        assertTrue(Host.waitFor { home.text(R.id.tvMeili) == "魅力：7998/10,000  Lv0" })
    }
}
