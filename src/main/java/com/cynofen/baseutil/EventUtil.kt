/*
 * Wraps LiveEventBus so screens can broadcast app events over string-keyed channels and react to
 * them. Each event pairs a send function, which posts a value under its key constant, with a
 * register extension on an Activity or Fragment that observes the same key. Sender and receiver
 * must agree on the value type: the shop code is a String, the success and refund events carry
 * true, meili and fire carry an Int, and money carries a Long. The register functions use
 * non-sticky observe, so a value posted before registration is not delivered to them.
 */
package com.cynofen.baseutil

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 所有的事件如下
 */


/*-----------------------------*常量区*-----------------------------*/

//商铺选择

val EVENT_SHOP_SELECTED = "event_shop_selected"

//付款成功

val EVENT_PAY_SUCCESS = "event_pay_success"

//注册成功

val EVENT_REGIST_SUCCESS = "event_regist_success"

//忘记密码成功

val EVENT_FORGET_SUCCESS = "event_forget_success"

//退款成功

val EVENT_REFUND = "event_refund"

//魅粒

val EVENT_MEILI = "event_meili"

//余额

val EVENT_MONEY = "event_money"

//焰粒

val EVENT_FIRE = "event_fire"
/*-----------------------------*方法区*-----------------------------*/

//----------------------------------商铺选择事件----------------------------------

fun sendShopEvent(code: String) {
    // Reaches each fragment that called registerShopEvent and is not yet destroyed; a fragment
    // registering later does not receive this code.
    LiveEventBus
        .get<String>(EVENT_SHOP_SELECTED)
        .post(code)
}

/**
 * The fragment itself, not its view lifecycle, is the owner, so the callback stays attached across
 * view recreation until the fragment is destroyed.
 */
fun Fragment.registerShopEvent(event: (code: String) -> Unit) {
    commonRegister(this, EVENT_SHOP_SELECTED, String::class.java) {
        event.invoke(it)
    }
}


//----------------------------------付款成功----------------------------------

fun sendPaySuccess() {
    LiveEventBus
        .get<Boolean>(EVENT_PAY_SUCCESS)
        .post(true)
}

fun AppCompatActivity.registerPaySuccess(event: (Boolean) -> Unit) {

    LiveEventBus
        .get(EVENT_PAY_SUCCESS, Boolean::class.java)
        .observe(this, Observer<Boolean> {
            // sendPaySuccess posts only true on this key, so the callback gets true; the !! makes
            // a null value throw here instead of reaching event.
            event(it!!)
        })
}

//----------------------------------注册成功----------------------------------

fun sendRegistSuccess() {
    LiveEventBus
        .get<Boolean>(EVENT_REGIST_SUCCESS)
        .post(true)
}

fun AppCompatActivity.registerRegistSuccess(event: (Boolean) -> Unit) {

    LiveEventBus
        .get(EVENT_REGIST_SUCCESS, Boolean::class.java)
        .observe(this, Observer<Boolean> {
            event(it!!)
        })
}

//----------------------------------忘记密码成功----------------------------------

fun sendForgetSuccess() {
    LiveEventBus
        .get<Boolean>(EVENT_FORGET_SUCCESS)
        .post(true)
}

fun AppCompatActivity.registerForgetSuccess(event: (Boolean) -> Unit) {

    LiveEventBus
        .get(EVENT_FORGET_SUCCESS, Boolean::class.java)
        .observe(this, Observer<Boolean> {
            event(it!!)
        })
}

//----------------------------------退款成功----------------------------------

fun sendRefund() {
    LiveEventBus
        .get<Boolean>(EVENT_REFUND)
        .post(true)
}

fun AppCompatActivity.registerRefund(event: (Boolean) -> Unit) {

    LiveEventBus
        .get(EVENT_REFUND, Boolean::class.java)
        .observe(this, Observer<Boolean> {
            event(it!!)
        })
}

//----------------------------------魅粒----------------------------------

fun sendMeili(meili: Int) {
    LiveEventBus
        .get<Int>(EVENT_MEILI)
        .post(meili)
}


fun AppCompatActivity.registerMeiliEvent(event: (Int) -> Unit) {
    // Typed Int to match sendMeili, which posts an Int on this key.
    commonRegister(this, EVENT_MEILI, Int::class.java) {
        event.invoke(it)
    }
}

//----------------------------------余额----------------------------------

fun sendMoney(money: Long) {
    LiveEventBus
        .get<Long>(EVENT_MONEY)
        .post(money)
}


fun AppCompatActivity.registerMoneyEvent(event: (Long) -> Unit) {
    // Typed Long to match sendMoney, which posts a Long on this key.
    commonRegister(this, EVENT_MONEY, Long::class.java) {
        event.invoke(it)
    }
}

//----------------------------------焰粒----------------------------------

fun sendFireEvent(money: Int) {
    LiveEventBus
        .get<Int>(EVENT_FIRE)
        .post(money)
}


fun AppCompatActivity.registerFireEvent(event: (Int) -> Unit) {
    commonRegister(this, EVENT_FIRE, Int::class.java) {
        event.invoke(it)
    }
}


/*-----------------------------*拓展方法区，写在最后面*-----------------------------*/

private fun <T : Any?> commonRegister(
    owner: LifecycleOwner,
    key: String,
    t: Class<T>,
    event: (T) -> Unit
) {
    // Shared by the Fragment and Activity registrations: observe ties the observer to owner so it
    // is removed when that lifecycle is destroyed, and each call adds a new observer, so
    // registering twice runs event twice per post.
    LiveEventBus
        .get(key, t)
        .observe(owner, Observer {
            event(it)
        })
}

private fun <T : Any?> commonBroadRegister(
    owner: LifecycleOwner,
    key: String,
    t: Class<T>,
    event: (T) -> Unit
) {
    // Unlike commonRegister, observeSticky also delivers the last value already posted on key, so
    // a component registering after the send still receives it.
    LiveEventBus
        .get(key, t)
        .observeSticky(owner, Observer {
            event(it)
        })
}
