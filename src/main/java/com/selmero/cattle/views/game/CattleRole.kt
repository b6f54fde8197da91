/*
 * Shows one cattle slot in the game view and drives its server actions. Unlock, buy (through
 * feed), feed, cure, harvest and the video speed-up each call Api with the slot's number, replace
 * mData with the returned cattle and redraw through freshStatus. freshStatus chooses the picture
 * and label from mData and, for a growing cattle, starts timer counting down. Clicks go to
 * CattleClickHandler, and a long press on a growing cattle offers a reward video that calls
 * speedOne. Changes other views need are passed on through actionListener.
 */
package com.selmero.cattle.views.game

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.selmero.cattle.R
import com.selmero.cattle.bean.CattleEntity
import com.selmero.cattle.extension.MoneyVideo
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.http.Api
import com.selmero.cattle.pages.activity.MainActivity
import com.selmero.cattle.user.UserCenter
import com.selmero.core.util.gone
import com.selmero.core.util.showToast
import com.selmero.core.util.startScaleAnimation
import com.yqyxm.stormvolume.R as YR

/**
 * 奶牛：按数据显示状态，点击由 CattleClickHandler 处理，长按看视频加速
 */
class CattleRole(context: Context) : UnMoveAbleRole(context, null) {

    var pendingAction: (() -> Unit)? = null

    /**
     * This is null unless the context is a MainActivity. The long press checks it, but the Api
     * calls below expect it to be set.
     */
    val activity: MainActivity? = context as? MainActivity

    var mData: CattleEntity? = null

    /**
     * (role, 0, levelUp) after a harvest, (role, 1, null) after the coins changed.
     */
    var actionListener: ((CattleRole, Int, Boolean?) -> Unit)? = null

    /**
     * Built on first use from TimerProvider(this). freshStatus cancels and restarts it, and
     * detaching from the window cancels it.
     */
    private val timer by lazy(TimerProvider(this))
    private val cattleView: ImageView
    private val statusView: ImageView
    private val timeView: TextView

    init {
        LayoutInflater.from(context).inflate(YR.layout.view_cattle_role, this)
        cattleView = findViewById(R.id.cattleImage)
        statusView = findViewById(R.id.cattleStatus)
        timeView = findViewById(R.id.cattleTime)
        setOnClickListener(CattleClickHandler(this))
        setOnLongClickListener {
            // a growing cattle can be sped up once by a reward video
            if (activity != null && mData?.status == 1 && mData?.isFinish == false) {
                MoneyVideo.show(activity) { if (it) speedOne() }
            }
            true
        }
    }

    fun isLocked(): Boolean = mData?.locked == true

    /**
     * A missing user level and a missing unlockLevel both count as 0. For example, level 3 against
     * unlockLevel 5 gives false.
     */
    fun canUnLock(): Boolean = (UserCenter.user?.level?.level ?: 0) >= (mData?.unlockLevel ?: 0)

    fun unlock() {
        val data = mData ?: return
        // On success the returned cattle replaces mData and the view is redrawn. When no cattle
        // comes back, the message or the fallback text is shown as a toast.
        Api.unlockCattle(data.number).observe(activity!!) { resp ->
            resp.data?.data?.cattle?.let {
                mData = it
                freshStatus()
            } ?: resp.messageWord("解锁失败").showToast(context)
        }
    }

    /**
     * An empty slot is bought by feeding it: the server starts a new cattle growing.
     */
    fun buyCattle() {
        feed()
    }

    fun cure(data: CattleEntity) {
        // Uses the number of the data passed in rather than mData, but the answer still replaces
        // mData.
        Api.healthCattle(data.number).observe(activity!!) { resp ->
            resp.data?.data?.cattle?.let {
                mData = it
                freshStatus()
            } ?: resp.messageWord("治疗失败").showToast(context)
        }
    }

    /**
     * isAd: the harvest was doubled by a video.
     */
    fun onResult(isAd: Boolean) {
        val data = mData ?: return
        // The answer is handled by HarvestObserver, which receives this role.
        Api.harvestCattle(data.number, isAd).observe(activity!!, HarvestObserver(this))
    }

    fun feed() {
        val data = mData ?: return
        Api.feedCattle(data.number).observe(activity!!) { resp ->
            resp.data?.data?.let {
                // The coin total is stored first, so UserCenter observers and actionListener's
                // code 1 both see the new balance. mData is replaced only when a cattle comes
                // back, but the view is redrawn either way.
                UserCenter.setUserData(coin = it.coin)
                it.cattle?.let { cattle -> mData = cattle }
                freshStatus()
                actionListener?.invoke(this, 1, null)
            } ?: resp.messageWord("喂养失败").showToast(context)
        }
    }

    private fun speedOne() {
        val data = mData ?: return
        Api.speedOneCattle(data.number).observe(activity!!) { resp ->
            resp.data?.data?.let {
                // Both steps are posted to run after this callback, in the order they were posted:
                // the speed-up update runs first and the redraw follows it.
                post(SpeedOneUpdateTask(it, this))
                post { freshStatus() }
            } ?: resp.messageWord("加速失败").showToast(context)
        }
    }

    /**
     * Shows the state of mData; a growing cattle counts down to ripe, then shows again.
     */
    fun freshStatus() {
        val data = mData ?: return
        // Any running countdown and pulse are stopped first, so a redraw never leaves an old timer
        // or animation running. statusView stays hidden unless the ripe branch shows it.
        timer.cancel()
        statusView.clearAnimation()
        statusView.gone()
        // The order of the branches decides the case: locked comes before status 0, and an empty
        // slot comes before isFinish. For example, a locked slot with unlockLevel 5 reads 5级解锁.
        when {
            data.locked -> {
                cattleView.setImageResource(YR.mipmap.pic_tudi_locked)
                timeView.text = "${data.unlockLevel}级解锁"
            }
            data.status == 0 -> {
                cattleView.setImageResource(YR.mipmap.pic_tudi_un_locked)
                timeView.text = "领养奶牛"
            }
            data.isFinish -> {
                cattleView.setImageResource(YR.mipmap.cattle)
                statusView.setImageResource(if (data.isSick) YR.mipmap.cattle_sick_icon else YR.mipmap.cattle_red_icon)
                // Sick and ripe each get their own pulse configuration, and both pulse until the
                // next freshStatus clears them.
                statusView.startScaleAnimation(toX = 1.2f, toY = 1.2f, config = if (data.isSick) FreshStatusSickPulse() else FreshStatusRipePulse())
                timeView.text = if (data.isSick) "生病了" else "可收获"
            }
            else -> {
                cattleView.setImageResource(YR.mipmap.cattle)
                // Shows the remaining time at once, before the timer's first tick.
                onTimerTick()
                // seconds is > 0 here (not ripe), so the timer never finishes at once
                if (data.seconds > 0) {
                    // The timer's span is the remaining seconds in milliseconds; for example, 90 s
                    // becomes 90000.
                    timer.mMillisInFuture = data.seconds * 1000
                    timer.start()
                }
            }
        }
    }

    fun onTimerTick() {
        val seconds = mData?.seconds ?: 0
        // Splits the seconds into hours, minutes and seconds; for example, 3725 becomes 01:02:05.
        timeView.text = String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    fun doSpeedAnimation() {
        cattleView.startScaleAnimation(toX = 1.3f, toY = 1.3f, config = SpeedAnimationConfig())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown once the view leaves the window.
        timer.cancel()
    }
}
