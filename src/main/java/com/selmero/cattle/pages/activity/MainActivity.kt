/*
 * Drives the farm home screen. onCreate binds clicks, observes the user and task list, preloads
 * the reward video and starts the ad-preload and piggy timers. It resumes the speed timer when a
 * speed-all was recorded, then logs in. Login reuses the stored user or makes a device login
 * before loadData requests the user, cattle, notices, tasks and update info together. Up to nine
 * CattleRole views sit on fixed seats and are reused on each rebind. Timers, observers and
 * callbacks are built with this activity, and public methods such as checkerAd, onConfirmed and
 * onCoinReceived are left for them to call. onDestroy cancels every timer.
 */
package com.selmero.cattle.pages.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.selmero.cattle.R
import com.selmero.cattle.ad.reward.RewardAdManager
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.base.BaseActivity
import com.selmero.cattle.bean.CattleEntity
import com.selmero.cattle.bean.NotifyListBean
import com.selmero.cattle.bean.TaskListBean
import com.selmero.cattle.bean.TaskTakeResultBean
import com.selmero.cattle.bean.UpdateData
import com.selmero.cattle.extension.MoneyVideo
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.http.Api
import com.selmero.cattle.pages.dialogs.CoinNotEnoughDialog
import com.selmero.cattle.pages.dialogs.PiggyTakeDialog
import com.selmero.cattle.pages.dialogs.TakeResultDialog
import com.selmero.cattle.pages.dialogs.UpdateDialog
import com.selmero.cattle.pages.dialogs.PrivacyDialog
import com.selmero.cattle.pages.dialogs.UserCenterDialog
import com.selmero.cattle.pages.dialogs.getIcon
import com.selmero.cattle.pages.dialogs.getRewardCount
import com.selmero.cattle.pages.dialogs.task.TaskCenterModule
import com.selmero.cattle.user.User
import com.selmero.cattle.user.UserCenter
import com.selmero.cattle.user.setLoginData
import com.selmero.cattle.views.game.CattleRole
import com.selmero.cattle.views.game.Script
import com.selmero.core.util.gone
import com.selmero.core.util.load
import com.selmero.core.util.showToast
import com.selmero.core.util.startScaleAnimation
import com.selmero.core.util.visible
import com.selmero.core.utils.DeviceUtils
import com.selmero.core.utils.Timer
import com.selmero.core.utils.installApk
import java.io.File
import com.yqyxm.stormvolume.R as YR

/**
 * 首页：农场、奶牛和各个入口
 */
class MainActivity : BaseActivity() {

    companion object {
        // daily caps of the fruit tree and the scene red packet
        const val FRUIT_MAX = 5
        const val SCENE_RED_MAX = 10

        // cattle seats, in 1080-wide units: below the fruit tree, left of the 48dp entry column
        private val SEATS = listOf(
            Script.Action(9, 670), Script.Action(318, 670), Script.Action(627, 670),
            Script.Action(9, 1000), Script.Action(318, 1000), Script.Action(627, 1000),
            Script.Action(9, 1330), Script.Action(318, 1330), Script.Action(627, 1330)
        )
    }

    val delayTime = 500L
    val requestInter by lazy(RequestInterSetFactory)
    var notifyItems: List<NotifyListBean.ItemEntity>? = null

    private val adCheckerTimer by lazy(AdCheckerTimerInitializer(this))
    private val adPreloadTimer by lazy(AdPreloadTimerInitializer(this))
    private val aniTimer by lazy(AniTimerInitializer(this))
    private val aniCoinTimer by lazy(AniTimerCoinInitializer(this))
    private val notifyTimer by lazy(NotifyTimerProvider(this))
    private val piggyTimer by lazy(PiggyTimerProvider(this))
    private val sceneRedTimer by lazy(SceneRedTimerProvider)
    private val speedTimerFactory = SpeedTimer(this)
    /**
     * The running speed countdown, kept so startSpeedTimer can cancel it before speedTimerFactory
     * makes a new one.
     */
    private var speedTimer: Timer? = null
    /**
     * Its callback starts sceneRedTimer; while that timer is started, the red-packet click only
     * shows the not-ready toast instead of calling this request again.
     */
    private val sceneRedRequest = SceneRedRequest(this) { sceneRedTimer.start() }
    private val cattleRoles = mutableListOf<CattleRole>()

    /**
     * Left of the 2-minute speed-all cool-down; <= 0 once over.
     */
    val speedColdTime: Long
        get() = SpeedColdTime() - (System.currentTimeMillis() - AppSettings.lastSpeedTime)

    /**
     * Type 0 is a gold change and anything else a coin change. For example, (role, 0, true)
     * animates gold and also requests the level-up fishMoney reward, while (role, 1, null) only
     * animates coins.
     */
    private val cattleListener: (CattleRole, Int, Boolean?) -> Unit = { _, type, levelUp ->
        if (type == 0) {
            updateGoldView()
            if (levelUp == true) Api.fishMoney("升级奖励").observe(this, LevelUpdateObserver(this))
        } else {
            updateCoinView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(YR.layout.activity_main)
        bindClicks()
        // Bound to the user state rather than called directly, so login and later balance changes
        // all refresh the header views.
        UserCenter.observe(this) { bindUser(it) }
        findViewById<View>(R.id.taskView).startScaleAnimation(toX = 1.1f, toY = 1.1f, config = PulseAnimationConfig)
        TaskCenterModule.taskList.observe(this) { bindTasks(it) }
        MoneyVideo.preload()
        adPreloadTimer.start()
        piggyTimer.start()
        // A lastSpeedTime above zero means a speed-all was recorded, so its countdown resumes on
        // start.
        if (AppSettings.lastSpeedTime > 0) startSpeedTimer()
        // Runs after the timers start; the cattle, notices and update check wait until a user
        // exists.
        login()
        if (AppSettings.showPrivacyGuide) PrivacyDialog(this).show()
    }

    override fun onResume() {
        super.onResume()
        findViewById<View>(R.id.fruitGroup).visible()
        // Repeated on every resume, so the fruit label follows fruitTakeCount after returning from
        // other screens.
        refreshFruitState()
    }

    override fun onDestroy() {
        // Listing the lazy timers reads each delegate, so a timer never used before is created
        // here only to be cancelled.
        listOf(adCheckerTimer, adPreloadTimer, aniTimer, aniCoinTimer, notifyTimer, piggyTimer, sceneRedTimer).forEach { it.cancel() }
        speedTimer?.cancel()
        super.onDestroy()
    }

    private fun bindClicks() {
        findViewById<View>(R.id.headView).setOnClickListener { UserCenterDialog(this).show() }
        findViewById<View>(R.id.addCoinView).setOnClickListener { CoinNotEnoughDialog(this, BindClickCoinCallback(this)).show() }
        findViewById<View>(R.id.boxView).setOnClickListener {
            showLoading("开宝箱中...")
            Api.openBox().observe(this, OpenBoxObserver(this))
        }
        findViewById<View>(R.id.taskView).setOnClickListener {
            findViewById<View>(R.id.taskGroup).visible()
            TaskCenterModule.freshTask()
        }
        findViewById<View>(R.id.taskCloseView).setOnClickListener { findViewById<View>(R.id.taskGroup).gone() }
        findViewById<View>(R.id.piggyEnterView).setOnClickListener {
            PiggyTakeDialog(this) { gold, _ ->
                updateGoldView()
                UserCenter.setUserData(gold)
            }.show()
        }
        findViewById<View>(R.id.clockOffView).setOnClickListener { startActivity(Intent(this, ClockOffActivity::class.java)) }
        findViewById<View>(R.id.cardView).setOnClickListener { startActivity(Intent(this, CollectCardActivity::class.java)) }
        findViewById<View>(R.id.fruitGroup).setOnClickListener {
            // With fruitTakeCount at 5 or more, the tap only shows a toast. At 4 it asks the
            // server, and FruitResultObserver handles the answer.
            if (AppSettings.fruitTakeCount >= FRUIT_MAX) {
                "今天的摇钱树已经摘完了".showToast(this)
            } else {
                Api.fishMoney("摇钱树").observe(this, FruitResultObserver(this))
            }
        }
        findViewById<View>(R.id.sceneRedView).setOnClickListener {
            // The timer is checked first, so a running timer shows the not-ready toast even when
            // the count has also reached SCENE_RED_MAX.
            when {
                sceneRedTimer.isStarted -> "红包还没准备好，稍后再来".showToast(this)
                AppSettings.sceneRedTakeCount >= SCENE_RED_MAX -> "今天的红包已经领完了".showToast(this)
                else -> sceneRedRequest()
            }
        }
        findViewById<View>(R.id.speedAllView).setOnClickListener {
            // lastSpeedTime 0 means no speed-all yet, so the video is offered at once. Otherwise,
            // take the 2-minute cool-down and a last speed 30 s ago: speedColdTime is 120000 -
            // 30000 = 90000, and the tap only shows a toast.
            if (AppSettings.lastSpeedTime > 0 && speedColdTime > 0) {
                "加速冷却中".showToast(this)
            } else {
                MoneyVideo.show(this, callback = BindClickFlagCallback(this))
            }
        }
    }

    private fun bindUser(user: User?) {
        // A null user shows zero balances and level 1. The head image loads only for a non-blank
        // URL; otherwise the view keeps its current image.
        findViewById<TextView>(R.id.goldView).text = (user?.gold ?: 0).toString()
        findViewById<TextView>(R.id.coinView).text = (user?.coin ?: 0L).toString()
        findViewById<TextView>(R.id.levelView).text = "Lv.${user?.level?.level ?: 1}"
        findViewById<TextView>(R.id.piggyGoldView).text = (user?.pippyBank?.gold ?: 0).toString()
        user?.head?.takeIf { it.isNotBlank() }?.let { findViewById<ImageView>(R.id.headView).load(it, LauncherIconOptions) }
    }

    /**
     * The stored user, else a device login; then the rest of the page is loaded.
     */
    private fun login() {
        if (UserCenter.isLogin()) {
            loadData()
            return
        }
        // When the login payload is missing, loadData is never called, so the cattle, notices and
        // update check are skipped for this activity's life.
        Api.loginTemp().observe(this) { resp ->
            resp.data?.data?.user_info?.let {
                UserCenter.user = User().apply { setLoginData(it) }
                loadData()
            } ?: resp.messageWord("登录失败").showToast(this)
        }
    }

    private fun loadData() {
        // Fills the stored user in place, or a new User when none exists, and stores it back.
        Api.updateUserInfo().observe(this) { resp ->
            resp.data?.data?.user_info?.let { UserCenter.user = (UserCenter.user ?: User()).apply { setLoginData(it) } }
        }
        Api.cattleList().observe(this) { resp ->
            resp.data?.data?.list?.let { bindCattle(it) } ?: resp.messageWord("获取奶牛失败").showToast(this)
        }
        Api.notifyList().observe(this) { resp ->
            notifyItems = resp.data?.data?.list?.takeIf { it.isNotEmpty() }
            // Started for any response, so the notice timer runs even when the request failed and
            // notifyItems is null.
            notifyTimer.start()
        }
        TaskCenterModule.freshTask()
        Api.update().observe(this) { resp ->
            val versionCode = DeviceUtils.getVersionCode(this)
            // Only a strictly higher server versionCode opens the dialog; server 12 against
            // installed 12 shows nothing.
            resp.data?.data?.takeIf { it.versionCode > versionCode }?.let { showUpdate(it) }
        }
    }

    private fun bindCattle(list: List<CattleEntity>, speed: Boolean = false) {
        // Lists longer than SEATS are cut to nine entries. Roles match entities by index and are
        // created only for new indexes. For example, a first list of 6 adds 6 roles, and a later
        // list of 9 reuses them and adds 3.
        list.take(SEATS.size).forEachIndexed { i, entity ->
            val role = cattleRoles.getOrNull(i) ?: CattleRole(this).also { role ->
                role.actionListener = cattleListener
                // The side is 300 times the role's scale, so scale 0.8 gives 240 px. The role is
                // added at 0,0 and then moved to its seat.
                val size = (300 * role.scale).toInt()
                findViewById<AbsoluteLayout>(R.id.gameLayout).addView(role, AbsoluteLayout.LayoutParams(size, size, 0, 0))
                role.move(SEATS[i])
                cattleRoles += role
            }
            role.mData = entity
            // The speed animation starts before freshStatus runs on the new data.
            if (speed) role.doSpeedAnimation()
            role.freshStatus()
        }
    }

    private fun bindTasks(list: List<TaskListBean.ItemEntity>?) {
        val listView = findViewById<LinearLayout>(R.id.taskListView)
        // Rebuilt from scratch each time the task list emits; a null list leaves it empty.
        listView.removeAllViews()
        list?.forEach { entity ->
            val item = LayoutInflater.from(this).inflate(YR.layout.item_main_task, listView, false)
            item.findViewById<ImageView>(R.id.taskIcon).setImageResource(getIcon(entity.mold ?: ""))
            item.findViewById<TextView>(R.id.taskTitle).text = "${entity.title}(${entity.progress}/${entity.target})"
            item.findViewById<TextView>(R.id.taskCount).text = "+${getRewardCount(entity)}"
            item.findViewById<TextView>(R.id.taskTakeButton).apply {
                // hasTaken is checked first, so a taken task shows the taken label whatever its
                // progress. An untaken 3/3 shows the claim label, and 2/3 shows the unfinished
                // one.
                text = when {
                    entity.hasTaken -> "已领取"
                    entity.progress >= entity.target -> "领取"
                    else -> "未完成"
                }
                setOnClickListener { view ->
                    // one take request at a time
                    if (!entity.hasTaken && requestInter.add("task")) {
                        Api.takeTaskReward(entity.source).observe(this@MainActivity, BindClickObserver(entity, this@MainActivity, view))
                    }
                }
            }
            listView.addView(item)
        }
    }

    private fun showUpdate(bean: UpdateData.Bean) {
        UpdateDialog(this, bean).apply {
            block = { download(bean.url ?: "") }
        }.show()
    }

    private fun download(url: String) {
        // The external app files dir is preferred, with internal storage as fallback. The file
        // name is fixed, so every update downloads to the same path.
        val path = File(getExternalFilesDir(null) ?: filesDir, "update.apk").absolutePath
        FileDownloader.getImpl().create(url).setPath(path).setListener(object : FileDownloadSampleListener() {
            override fun completed(task: BaseDownloadTask) {
                // Installs from the path FileDownloader reports for the finished task.
                installApk(this@MainActivity, task.targetFilePath)
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                "下载失败".showToast(this@MainActivity)
            }
        }).start()
    }

    private fun startSpeedTimer() {
        // Any previous countdown is cancelled first, so speedTimer holds just the newest one.
        speedTimer?.cancel()
        speedTimer = speedTimerFactory().start()
    }

    fun checkerAd() {
        val ready = RewardAdManager.isPreloadSuccess(MoneyVideo.POS_ID)
        findViewById<View>(R.id.speedVideoIcon).visibility = if (ready) View.VISIBLE else View.GONE
        // A ready video shows the icon and starts the checker timer; otherwise the icon hides and
        // preloading is scheduled again.
        if (ready) adCheckerTimer.start() else adPreloadTimer.start()
    }

    fun onCoinReceived() {
        playSound(YR.raw.gold)
        updateCoinView()
    }

    /**
     * The speed-all video was watched: every growing cattle is sped up and the cool-down starts.
     */
    fun onConfirmed() {
        Api.speedAllCattle().observe(this) { resp ->
            resp.data?.data?.list?.let {
                // The cool-down timestamp and counter change only when a list comes back, so a
                // failed request leaves the speed-all button available.
                AppSettings.lastSpeedTime = System.currentTimeMillis()
                AppSettings.speedAllCount++
                bindCattle(it, true)
                startSpeedTimer()
            } ?: resp.messageWord("加速失败").showToast(this)
        }
    }

    fun showTaskResult(result: TaskTakeResultBean.DataEntity) {
        // Any mold other than "coin" counts as gold. Mold "coin" shows updateCoin and animates
        // coins; null or any other value shows updateGold.
        val coin = result.mold == "coin"
        TakeResultDialog(this, if (coin) result.updateCoin else result.updateGold, icon = getIcon(result.mold ?: ""), message = "任务奖励").show()
        if (coin) updateCoinView() else updateGoldView()
    }

    fun updateGoldView() {
        aniTimer.start()
    }

    fun refreshGoldDisplay() {
        updateGoldView()
    }

    fun updateCoinView() {
        aniCoinTimer.start()
    }

    /**
     * A card came out of the box: the card page shows it among the others.
     */
    fun openCard(id: Int) {
        // Ids of zero or less open nothing, and the id itself is not passed to the card page.
        if (id > 0) startActivity(Intent(this, CollectCardActivity::class.java))
    }

    fun refreshFruitState() {
        val done = AppSettings.fruitTakeCount >= FRUIT_MAX
        // Uses the same FRUIT_MAX check as the fruit click, so the label and the tap agree.
        findViewById<ImageView>(R.id.fruitWord).setImageResource(if (done) YR.mipmap.fruit_tree_unclick_able else YR.mipmap.fruit_tree_word)
    }

    fun resetNotifyTextView() {
        findViewById<TextView>(R.id.notifyTextView).apply {
            clearAnimation()
            text = ""
        }
    }

    fun restartNotifyTimer() {
        notifyTimer.start()
    }

    fun startPiggyTimer(millis: Long) {
        // The length is set before start so this run uses it; resetPiggyTimer sets 5000 ms
        // instead.
        piggyTimer.mMillisInFuture = millis
        piggyTimer.start()
    }

    fun resetPiggyTimer() {
        piggyTimer.mMillisInFuture = 5000
        piggyTimer.start()
    }

    fun onSpeedTimerFinished() {
        // Sets the button label back to its idle text when the speed countdown finishes.
        findViewById<TextView>(R.id.speedAllTime).text = "一键加速"
    }
}
