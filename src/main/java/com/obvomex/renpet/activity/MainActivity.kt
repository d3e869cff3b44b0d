/*
 * The home screen of a pet-feeding game. On start it either re-checks the stored login or, when
 * opened straight after login, only refreshes the wallet. It then fills the header from
 * UserConfig, fetches config, news, banner and stage data, and starts the pet timers. Every server
 * call builds a body with a request*Req helper, posts it through RetrofitApi.requestInterface and
 * hands an onRequest callback to toRequestBack; results are saved into UserConfig or ConfigUtil
 * before views change. Feeding runs showGoodAd, then a dialog action, then getMoney; the
 * group-gift flow depends on giftPinId, which initConfig sets.
 */
package com.obvomex.renpet.activity

import android.Manifest
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import com.bytedance.applog.AppLog
import com.obvomex.renpet.R
import com.obvomex.renpet.bean.BindData
import com.obvomex.renpet.bean.ConfigData
import com.obvomex.renpet.bean.NewsData
import com.obvomex.renpet.bean.PinGiftData
import com.obvomex.renpet.bean.PinItemData
import com.obvomex.renpet.bean.StageData
import com.obvomex.renpet.bean.UserData
import com.obvomex.renpet.bean.WalletData
import com.obvomex.renpet.bean.URL_BIND
import com.obvomex.renpet.bean.URL_CHANGE_AVATAR
import com.obvomex.renpet.bean.URL_CHANGE_NAME
import com.obvomex.renpet.bean.URL_CONFIG
import com.obvomex.renpet.bean.URL_GETMONEY
import com.obvomex.renpet.bean.URL_GET_BIND
import com.obvomex.renpet.bean.URL_LOGIN
import com.obvomex.renpet.bean.URL_NEWS
import com.obvomex.renpet.bean.URL_PIN_BASE
import com.obvomex.renpet.bean.URL_PIN_JOIN
import com.obvomex.renpet.bean.URL_PIN_MY
import com.obvomex.renpet.bean.URL_WALLET
import com.obvomex.renpet.bean.formatMeili
import com.obvomex.renpet.bean.getStageUrl
import com.obvomex.renpet.bean.listFood
import com.obvomex.renpet.bean.listHouse
import com.obvomex.renpet.bean.listKuaizi
import com.obvomex.renpet.bean.listMeili
import com.obvomex.renpet.bean.listPlant
import com.obvomex.renpet.bean.requestBindReq
import com.obvomex.renpet.bean.requestChangeAvatarReq
import com.obvomex.renpet.bean.requestChangeNameReq
import com.obvomex.renpet.bean.requestConfigReq
import com.obvomex.renpet.bean.requestGetMoneyReq
import com.obvomex.renpet.bean.requestLoginReq
import com.obvomex.renpet.bean.requestNewsReq
import com.obvomex.renpet.bean.requestPinBaseReq
import com.obvomex.renpet.bean.requestPinJoinReq
import com.obvomex.renpet.bean.requestPinMyReq
import com.obvomex.renpet.bean.requestStageReq
import com.obvomex.renpet.bean.requestWalletReq
import com.obvomex.renpet.dialog.HelpDialog
import com.obvomex.renpet.dialog.InfoDialog
import com.obvomex.renpet.dialog.InfoListener
import com.obvomex.renpet.dialog.MeiliDialog
import com.obvomex.renpet.dialog.NewsDialog
import com.obvomex.renpet.dialog.PinDialog
import com.obvomex.renpet.dialog.RelationDialog
import com.obvomex.renpet.dialog.TipEatDialog
import com.obvomex.renpet.util.AdUtil
import com.obvomex.renpet.util.ConfigUtil
import com.obvomex.renpet.util.MaidianUtil
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.Util
import com.obvomex.renpet.util.dismissLoading
import com.obvomex.renpet.util.getEatPet
import com.obvomex.renpet.util.getRandomPet
import com.obvomex.renpet.util.setAvatar
import com.obvomex.renpet.util.showLoading
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.RetrofitApi
import com.cynofen.basenet.onRequest
import com.cynofen.basenet.toRequestBack
import com.cynofen.baseutil.registerFireEvent
import com.cynofen.baseutil.registerMeiliEvent
import com.cynofen.baseutil.sendFireEvent
import com.cynofen.baseview.extern.click
import com.cynofen.baseview.ui.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_home.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MainActivity : BaseActivity() {

    override fun setLayout(): Int {
        return R.layout.activity_home
    }

    /**
     * Latest gift state, written by requestPinGift and requestJoinPin and read by initPinTimer and
     * requestPinMyGift.
     */
    private var pinGift: PinGiftData?=null
    /**
     * Stays null unless initPinTimer found more than one second left on the gift; onDestroy
     * cancels it only when it is set.
     */
    var pinTimer: CountDownTimer?=null

    override fun initViews() {
        // A null intent or a missing or false "login" extra all compare unequal to true, so the
        // stored credentials are validated with the server; only an explicit true skips straight
        // to the wallet refresh.
        if(intent?.getBooleanExtra("login",false)!=true){
            checkLogin()
        }else{
            requestWallet()
        }
        // Runs at once with cached UserConfig values so the header is filled before login returns;
        // checkLogin calls initBase again after saving fresh data.
        initBase()
        initListener()
        initConfig()
        initNews()
        initBanner()
        initWallet()
        initStage()
        // When the registered meili event fires, the stage is re-fetched so the meili line and
        // stage images follow the change.
        registerMeiliEvent {
            requestStage()
        }
        requestStage()
        checkNewUse()
        // Uses the cached config for now; initConfig sets this visibility again once fresh config
        // arrives.
        ivFire.visibility = if(ConfigUtil.showAd) View.VISIBLE else View.GONE
    }

    private fun checkLogin() {
        // A missing phone is sent as "0", so the server decides whether the cached account is
        // still valid.
        val call = RetrofitApi.requestInterface?.post(URL_LOGIN, requestLoginReq((UserConfig.phone?:0L).toString(),UserConfig.account))
        showLoading()
        val request = object : onRequest<UserData>(){
            override fun onSuccess(model: BaseModel<UserData>?) {
                dismissLoading()
                // A reply without data is handled like onError and onFail: this screen finishes
                // and LoginActivity opens.
                if(model?.data!=null){
                    toast("欢迎回来")
                    model.data?.let {
                        // Saved before initBase so the redrawn header reads the new user values.
                        UserConfig.save(it)
                    }
                    initBase()
                    requestWallet()
                    AppLog.setUserUniqueID(model.data!!.phone.toString())
                }else{
                    toast("登录异常，请重新登录")
                    finish()
                    startActivity<LoginActivity>()
                }
            }

            override fun onError(code: Int, msg: String) {
                dismissLoading()
                toast("登录异常，请重新登录")
                finish()
                startActivity<LoginActivity>()
            }

            override fun onFail(msg: String) {
                dismissLoading()
                toast("登录异常，请重新登录")
                finish()
                startActivity<LoginActivity>()
            }

        }
        call?.enqueue(toRequestBack(request))
    }

    private fun initBase() {
        ivIcon.setAvatar(UserConfig.avatar)
        tvName.text = "昵称："+ UserConfig.name
        setLevel()
        ivPet.getRandomPet()
        timer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        eatTimer.cancel()
        pinTimer?.cancel()
    }

    /**
     * Runs in the background with no loading indicator; failures are ignored and success only
     * updates UserConfig, with no view redrawn here.
     */
    private fun requestWallet() {
        val call = RetrofitApi.requestInterface?.post(URL_WALLET, requestWalletReq(UserConfig.phone.toString()))
        val request = object : onRequest<WalletData>(){
            override fun onSuccess(model: BaseModel<WalletData>?) {
                model?.data?.let { UserConfig.save(it) }
            }

            override fun onError(code: Int, msg: String) {

            }

            override fun onFail(msg: String) {

            }
        }
        call?.enqueue(toRequestBack(request))
    }

    /**
     * UserConfig.level holds total experience, 1000 points per level; for 2350 this shows
     * "350/1000  Lv3" (2350 % 1000 = 350, 2350 / 1000 + 1 = 3).
     */
    private fun setLevel() {
        val level = (UserConfig.level?:0L)/1000
        tvInfo.text = "经验："+((UserConfig.level?:0L)%1000).toString()+"/1000  Lv"+(level+1).toString()
    }


    private fun initListener() {
        ivIcon.click { showInfo() }
        tvName.click { showInfo() }
        tvInfo.click { showInfo() }
        ivPlant.click {
            showGoodAd()
        }
        tvTime.click {
            showGoodAd()
        }
        ivRelation.click {
            showRelation()
        }
        ivPin.click {
            requestPinGift()
        }
        ivXian.click(block = PermissionTipClickListener(this))
        ivPet.click { ivPet.getRandomPet() }
        ivHelp.click { HelpDialog(mContext!!,R.style.Dialog).show() }
        ivTip.click { MeiliDialog(mContext!!,R.style.Dialog).show() }
        ivFire.click {
            // Without storage permission ask for it first
            if(isLimit) check() else FireTipClickListener(this)(ivFire)
        }
        // Fire events are handled by GoodAdListener; getMoney with isAuto posts FireEventTask on a
        // Handler 10 seconds after a successful feed.
        registerFireEvent(GoodAdListener(this))
    }

    /**
     * 显示个人资料弹框
     */
    private fun showInfo() {
        // Nothing is shown while mContext is null; ShowInfoListener receives this activity so the
        // dialog can call requestChangeAvatar and requestChangeName.
        mContext?.let {
            InfoDialog(it,R.style.Dialog,ShowInfoListener(it,this)).show()
        }
    }

    /**
     * UserConfig.avatar changes only after the server accepts the change; ivIcon is not redrawn by
     * this method.
     */
    fun requestChangeAvatar(avatar:String) {
        val call = RetrofitApi.requestInterface?.post(URL_CHANGE_AVATAR, requestChangeAvatarReq(UserConfig.phone.toString(), avatar))
        val request = object : onRequest<String>(){
            override fun onSuccess(model: BaseModel<String>?) {
                toast("更新头像成功")
                UserConfig.avatar = avatar
            }

            override fun onError(code: Int, msg: String) {
                toast(msg)
            }

            override fun onFail(msg: String) {
                toast(msg)
            }

        }
        call?.enqueue(toRequestBack(request))
    }

    /**
     * UserConfig.name changes only after the server accepts the change; tvName keeps its old text
     * until initBase runs again.
     */
    fun requestChangeName(name:String) {
        val call = RetrofitApi.requestInterface?.post(URL_CHANGE_NAME, requestChangeNameReq(UserConfig.phone.toString(), name))
        val request = object : onRequest<String>(){
            override fun onSuccess(model: BaseModel<String>?) {
                toast("更新昵称成功")
                UserConfig.name = name
            }

            override fun onError(code: Int, msg: String) {
                toast(msg)
            }

            override fun onFail(msg: String) {
                toast(msg)
            }

        }
        call?.enqueue(toRequestBack(request))
    }

    private fun showGoodAd() {
        // UserConfig.checkTodayGet with today's key decides whether feeding is still allowed;
        // getMoney records each successful feed under the same key through setTodayGet.
        if(UserConfig.checkTodayGet(Util.todayKey)){
            TipEatDialog(mContext!!,R.style.Dialog,GoodAdAction(this)).show()
        }else{
            toast("今天喂了足够多了，请明天再试吧")
        }
    }

    /**
     * Config is saved to ConfigUtil first, so the ConfigUtil.showAd check below reads the new
     * values.
     */
    private fun initConfig() {
        val call = RetrofitApi.requestInterface?.post(URL_CONFIG, requestConfigReq())
        val request = object : onRequest<ConfigData>(){
            override fun onSuccess(model: BaseModel<ConfigData>?) {
                model?.data?.let { ConfigUtil.save(it) }
                model?.data?.let {
                    ivRank.visibility = if(it.showrank ==1) View.VISIBLE else View.GONE
                    // A missing pinid becomes 0, which makes every requestPinGift call return at
                    // once.
                    giftPinId = it.pinid ?: 0L
                    // false loads the gift quietly, only to start its countdown, without opening
                    // the dialog.
                    requestPinGift(false)
                    if(it.showrank ==1) initRank()
                    ivFire.visibility = if(ConfigUtil.showAd) View.VISIBLE else View.GONE
                }
                // The banner is only ever made visible here; initBanner hides it, so a banner
                // stays hidden unless config sets showbanner to 1.
                if(model?.data?.showbanner==1){
                    banner.visibility = View.VISIBLE
                }
            }

            override fun onError(code: Int, msg: String) {

            }

            override fun onFail(msg: String) {

            }

        }
        call?.enqueue(toRequestBack(request))
    }

    /**
     * 0 means no gift is configured; initConfig replaces it with the server's pinid.
     */
    private var giftPinId = 0L

    /**
     * With showDialog the user's own entry is fetched next and the dialog opens; without it only
     * the countdown starts.
     */
    private fun requestPinGift(showDialog:Boolean = true) {
        if(giftPinId==0L) return
        showLoading()
        val call = RetrofitApi.requestInterface?.post(URL_PIN_BASE, requestPinBaseReq(giftPinId.toString()))
        val request = object : onRequest<PinGiftData>(){
            override fun onSuccess(model: BaseModel<PinGiftData>?) {
                dismissLoading()
                model?.data?.let {
                    pinGift = it
                    if(showDialog) requestPinMyGift() else initPinTimer()
                }
            }
            override fun onError(code: Int, msg: String) {
                dismissLoading()
                toast(msg)
            }
            override fun onFail(msg: String) {
                dismissLoading()
                toast(msg)
            }
        }
        call?.enqueue(toRequestBack(request))
    }

    private fun initPinTimer(){
        // endtime is compared with System.currentTimeMillis(); a missing endtime counts as 0, so
        // leftTime is negative and no timer starts.
        val leftTime = (pinGift?.endtime?:0L)-System.currentTimeMillis()
        if(leftTime>1000){
            pinTimer = PinCountDownTimer(this, leftTime, leftTime, 1000).start()
        }
    }

    /**
     * Formats milliseconds as h:mm:ss with hours neither padded nor wrapped; 3,725,000 ms gives
     * 3725 s, so seconds 5 become "05", minutes 62 % 60 = 2 become "02", hours 1, giving
     * "1:02:05".
     */
    fun formatLeftTime(time:Long):String{
        val second = ((time/1000)%60)
        val second10 = if(second>=10) second.toString() else  "0"+second.toString()
        val minute = (time/1000/60)%60
        val minute10 = if(minute>=10) minute.toString() else  "0"+minute.toString()
        val hour =(time/1000/60/60)
        return "$hour:$minute10:$second10"
    }

    /**
     * The loading shown by requestPinGift is dismissed again in these callbacks; the dialog opens
     * only when pinGift is still set and the reply has data.
     */
    private fun requestPinMyGift() {
        val call = RetrofitApi.requestInterface?.post(URL_PIN_MY, requestPinMyReq(UserConfig.phone.toString(), giftPinId.toString()))
        val request = object : onRequest<PinItemData>(){
            override fun onSuccess(model: BaseModel<PinItemData>?) {
                dismissLoading()
                model?.data?.let {
                    pinGift?.let { gift -> showPinDialog(gift,it) }
                }
            }
            override fun onError(code: Int, msg: String) {
                dismissLoading()
                toast(msg)
            }
            override fun onFail(msg: String) {
                dismissLoading()
                toast(msg)
            }
        }
        call?.enqueue(toRequestBack(request))
    }

    private fun showPinDialog(gift: PinGiftData, my: PinItemData) {
        // ShowPinDialogAction gets the gift so the dialog's actions can reach requestJoinPin on
        // this activity.
        PinDialog(mContext!!,R.style.Dialog,gift,my,ShowPinDialogAction(this,gift)).show()
    }

    /**
     * On success the returned gift replaces pinGift; a money value of 0 skips the wallet refresh.
     */
    fun requestJoinPin(id: Long, money: Int) {
        showLoading()
        val call = RetrofitApi.requestInterface?.post(URL_PIN_JOIN, requestPinJoinReq(UserConfig.phone.toString(), id.toString(), money.toString()))
        val request = object : onRequest<PinGiftData>(){
            override fun onSuccess(model: BaseModel<PinGiftData>?) {
                dismissLoading()
                MaidianUtil.onEvent(mContext!!,"pin",giftPinId.toString())
                toast("参与成功，参加次数越多中奖概率越大哦~")
                model?.data?.let {
                    pinGift= it
                }
                if(money!=0){
                    requestWallet()
                }
            }
            override fun onError(code: Int, msg: String) {
                dismissLoading()
                toast(msg)
            }
            override fun onFail(msg: String) {
                dismissLoading()
                toast(msg)
            }
        }
        call?.enqueue(toRequestBack(request))
    }

    fun getMoney(money: Int,isAuto:Boolean=false) {
        showLoading()
        // The signature is Util.encrypt over UUID, the fixed text and the amount joined together;
        // a null result is sent as an empty string.
        val encrypt = Util.encrypt(UserConfig.UUID + "SALT_PLACEHOLDER" + money)?:""
        val call = RetrofitApi.requestInterface?.post(URL_GETMONEY, requestGetMoneyReq(UserConfig.phone.toString(), money.toString(),encrypt))
        val request = object : onRequest<String>(){
            override fun onSuccess(model: BaseModel<String>?) {
                dismissLoading()
                // On success the local balance, food image, timers, pet image, experience, today's
                // mark and food value all change together, and setLevel redraws the experience
                // line last.
                UserConfig.setMoneyAdd(money)
                toast("喂食成功，获得${money}萌币")
                ivFood.visibility=View.VISIBLE

                // Cancelling before start makes the 2-minute cycle begin again from this feed, so
                // the food stays visible for a full cycle; eatTimer then counts 60 seconds down in
                // tvTime.
                timer.cancel()
                timer.start()
                eatTimer.start()
                ivPet.getEatPet()
                // Experience grows by half the amount with integer division, so 15 adds 7.
                UserConfig.setLevelAdd(money/2)
                UserConfig.setTodayGet(Util.todayKey)
                // Math.random() is in [0, 1), so the food value falls between 160 and 209.
                ConfigUtil.setFood(160+(Math.random()*50).toInt())
                setLevel()
                MaidianUtil.onEvent(
                    mContext!!,
                    if(ConfigUtil.showAd) "eat_ad" else "eat_nad",
                    (money/2).toString()
                )

                // Only automatic feeds schedule FireEventTask 10 seconds later.
                if(isAuto){
                    Handler().postDelayed(FireEventTask,10000)
                }

            }

            override fun onError(code: Int, msg: String) {
                dismissLoading()
                toast(msg)
            }

            override fun onFail(msg: String) {
                dismissLoading()
                toast(msg)
            }
        }
        call?.enqueue(toRequestBack(request))
    }

    /**
     * The loading started here and the reply are both left to RelationRequestListener, which
     * receives this activity.
     */
    private fun showRelation(){
        showLoading()
        val call = RetrofitApi.requestInterface?.post(URL_GET_BIND, requestBindReq(UserConfig.phone.toString()))
        call?.enqueue(toRequestBack(RelationRequestListener(this)))
    }

    /**
     * Reuses the requestBindReq builder from showRelation, adding the target id to the body.
     */
    fun requestBind(id: Long) {
        showLoading()
        val call = RetrofitApi.requestInterface?.post(URL_BIND, requestBindReq(UserConfig.phone.toString(),id.toString()))
        val request = object : onRequest<String>(){
            override fun onSuccess(model: BaseModel<String>?) {
                dismissLoading()
                toast("绑定成功")
                MaidianUtil.onEvent(mContext!!,"guanlian",id.toString())
            }
            override fun onError(code: Int, msg: String) {
                dismissLoading()
                toast(msg)
            }
            override fun onFail(msg: String) {
                dismissLoading()
                toast(msg)
            }
        }
        call?.enqueue(toRequestBack(request))
    }

    private fun initNews() {
        val call = RetrofitApi.requestInterface?.post(URL_NEWS, requestNewsReq())
        val request = object : onRequest<NewsData>(){
            override fun onSuccess(model: BaseModel<NewsData>?) {
                model?.data?.let {
                    // An empty or missing message hides the whole news strip.
                    if(it.message.isNullOrEmpty()){
                        layoutNew.visibility= View.GONE
                    }else{
                        layoutNew.visibility= View.VISIBLE
                        tvNews.text = it.message?:""
                    }
                    // The dialog text is shown at most as ConfigUtil.isShowNewsDialog allows for
                    // its dialogcode; a missing code counts as 0.
                    if(!it.dialog.isNullOrEmpty())
                        showNewDialog(it.dialogcode?.toInt()?:0,it.dialog?:"")
                }
            }

            override fun onError(code: Int, msg: String) {

            }

            override fun onFail(msg: String) {

            }

        }
        call?.enqueue(toRequestBack(request))
    }

    private fun showNewDialog(key:Int,content:String){
        if(ConfigUtil.isShowNewsDialog(key))
            NewsDialog(mContext!!,R.style.Dialog,content).show()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the onPause call below so the analytics agent can measure time spent on this
        // screen.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Stays true until check() gets both storage permissions, so every ivFire tap asks for them
     * again until they are granted.
     */
    private var isLimit = true

    private fun initBanner() {
        banner.visibility = View.GONE
        // The ad loads into a hidden banner; initConfig alone decides whether it becomes visible.
        AdUtil.getBannerAd(this,banner)
    }

    private fun initWallet() {
        ivWallet.click {
            startActivity<WalletActivity>()
        }
    }

    /**
     * A 2-minute loop: onFinish picks a new pet image, hides the food and calls start() to run
     * again; ticks are ignored.
     */
    private var timer = object : CountDownTimer(120000, 1000) {
        override fun onFinish() {
            ivPet.getRandomPet()
            start()
            ivFood.visibility=View.GONE
        }
        override fun onTick(millisUntilFinished: Long) {

        }
    }

    /**
     * Shows the remaining time in tvTime every second, then resets the label and hides the food
     * after 60 seconds.
     */
    private var eatTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tvTime.text = "点我喂食"
            ivFood.visibility=View.GONE
        }
        override fun onTick(millisUntilFinished: Long) {
            tvTime.text = Util.run { millisUntilFinished.formatTime() }
        }
    }

    /**
     * Also writes the version name and code into tvVersion before asking for permissions.
     */
    private fun check() {
        tvVersion.text = "当前版本：V"+Util.getVersionName(this)+"("+Util.getVersionCode(this)+")"
        val list = ArrayList<String>()
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AndPermission.with(this)
            .runtime()
            .permission(list.toTypedArray())
            .onGranted(object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    // Granting clears isLimit, so the next ivFire tap goes straight to
                    // FireTipClickListener and the ivXian hint is hidden.
                    isLimit = false
                    ivXian.visibility = View.GONE
                }
            }).onDenied(object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    isLimit = true
                    ivXian.visibility = View.VISIBLE
                }
            })
            .start()
    }

    /**
     * Stage items start hidden or with default images until requestStage says which are owned.
     */
    private fun initStage() {
        ivSun.visibility = View.GONE
        ivCloud.visibility = View.GONE
        ivHouse.visibility = View.GONE
        ivKuaizi.visibility = View.GONE
        ivPlant.setImageResource(R.mipmap.plant)
        ivFood.setImageResource(R.mipmap.liangshi)
    }

    private fun requestStage() {
        // A missing phone is sent as "0".
        val call = RetrofitApi.requestInterface?.post(getStageUrl, requestStageReq((UserConfig.phone?:"0").toString()))
        val request = object : onRequest<StageData>(){
            override fun onSuccess(model: BaseModel<StageData>?) {
                model?.data?.let {
                    UserConfig.save(it)
                }
                // The target is listMeili at meiliLevel + 1, the threshold for the next level;
                // level 2 shows listMeili[3], and a missing level uses listMeili[1].
                tvMeili.text = "魅力："+(model?.data?.meiliProgress?: formatMeili(0))+
                        "/"+ formatMeili(listMeili[(model?.data?.meiliLevel?:0)+1])+"  Lv"+(model?.data?.meiliLevel?:0)
                // let is called without ?. so the block also runs on null, and the null check then
                // chooses visibility; a failed or empty reply hides the item.
                model?.data?.sunId.let {
                    ivSun.visibility = if(it!=null) View.VISIBLE else View.GONE
                }
                model?.data?.cloudId.let {
                    ivCloud.visibility = if(it!=null) View.VISIBLE else View.GONE
                }
                model?.data?.houseId.let {
                    ivHouse.visibility = if(it!=null) {
                        // itemLevel is clamped to 1..size and shifted to a 0-based index: with 5
                        // images level 7 gives index 4, and level 0 or missing gives index 0.
                        val min = Math.min(it.itemLevel?:0,listHouse.size)
                        val index = Math.max(1,min)-1
                        ivHouse.setImageResource(listHouse[index])
                        View.VISIBLE
                    } else View.GONE
                }
                model?.data?.kuaiziId.let {
                    ivKuaizi.visibility = if(it!=null){
                        val min = Math.min(it.itemLevel?:0,listKuaizi.size)
                        val index = Math.max(1,min)-1
                        ivKuaizi.setImageResource(listKuaizi[index])
                        View.VISIBLE
                    } else View.GONE
                }
                // Unlike sun, cloud, house and kuaizi, a missing plant or food keeps its current
                // image instead of being hidden.
                model?.data?.plantId.let {
                    if(it!=null){
                        val min = Math.min(it.itemLevel?:0,listPlant.size)
                        val index = Math.max(1,min)-1
                        ivPlant.setImageResource(listPlant[index])
                    }
                }
                model?.data?.foodId.let {
                    if(it!=null){
                        val min = Math.min(it.itemLevel?:0,listFood.size)
                        val index = Math.max(1,min)-1
                        ivFood.setImageResource(listFood[index])
                    }

                }
            }

            override fun onError(code: Int, msg: String) {

            }

            override fun onFail(msg: String) {

            }

        }
        call?.enqueue(toRequestBack(request))
    }

    private fun checkNewUse() {
        // ConfigUtil.isFirstHome decides whether the first-use guide runs on this visit.
        if(ConfigUtil.isFirstHome()){
            // Wait for layout before showing the first-use guide
            ivRelation.post(NewUseRunnable(this))
        }
    }

    /**
     * Only called when config sets showrank to 1, the same case in which ivRank is made visible.
     */
    private fun initRank(){
        ivRank.click(block = RankImageClick(this))
    }
}
