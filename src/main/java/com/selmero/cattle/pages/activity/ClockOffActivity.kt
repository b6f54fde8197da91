/*
 * Shows how many videos are left before today's check-in and a list of cash tiers unlocked by
 * consecutive check-in days. requestInfo loads the config into mData and bindData fills the list
 * and the daily progress. The UserCenter observer copies the latest ad and check-in counts into
 * mData and binds again. Each Holder reads mData.clockCount to choose its button state. cash
 * requests one tier, marks it taken, refreshes the list and pushes the returned gold and check-in
 * count to UserCenter.
 */
package com.selmero.cattle.pages.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmero.cattle.R
import com.selmero.cattle.base.BaseActivity
import com.selmero.cattle.base.BaseHolderSelfBind
import com.selmero.cattle.base.SimpleBaseAdapter
import com.selmero.cattle.bean.CashConfigBean
import com.selmero.cattle.extension.MoneyVideo
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.http.Api
import com.selmero.cattle.pages.dialogs.CashSuccessDialog
import com.selmero.cattle.user.UserCenter
import com.selmero.cattle.views.StrokeText
import com.selmero.cattle.views.TaskProgressView
import com.selmero.core.loading.LoadingDialog
import com.selmero.core.util.setOnClickListener
import com.selmero.core.util.showLongToast
import com.selmero.core.util.showCenterToast
import com.selmero.core.util.subZeroAndDot
import kotlin.math.min

class ClockOffActivity : BaseActivity() {

    /**
     * The list adapter builds a Holder for every row and is filled from mData.configs in bindData.
     */
    val mAdapter by lazy {
        object : SimpleBaseAdapter<CashConfigBean.ConfigItemEntity>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)
        }
    }

    /**
     * One dialog is shared by all cash requests, so cash can use isShowing to tell that a request
     * is still pending.
     */
    val loding by lazy {
        LoadingDialog(this@ClockOffActivity).apply {
            setMessage("提现申请中，请等待...")
        }
    }

    /**
     * This stays null until cashConfigInfo returns data, and the observer below drops user updates
     * until then.
     */
    var mData: CashConfigBean.DataEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.yqyxm.stormvolume.R.layout.activity_clock_off)
        playSound(com.yqyxm.stormvolume.R.raw.cash_intro)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@ClockOffActivity.mAdapter
            layoutManager = LinearLayoutManager(this@ClockOffActivity)
        }
        // This patches only the two counts the screen shows, and it does nothing while the config
        // has not loaded.
        UserCenter.observe(this) {
            it?.apply {
                mData?.apply {
                    todayAdCount = it.todayAdCount
                    clockCount = it.clockCount
                    bindData()
                }
            }
        }
        requestInfo()
        // A single listener covers all three views and finds the tapped one by comparing the
        // receiver with each view.
        setOnClickListener(
            findViewById<ImageView>(R.id.backView),
            findViewById<ImageView>(R.id.viewVideo),
            findViewById<ImageView>(R.id.cashButton)
        ) {
            // the receiver is the clicked view
            when {
                this == this@ClockOffActivity.findViewById<ImageView>(R.id.backView) -> finish()
                // The header cash button never starts a request; it only shows the level-not-met
                // toast.
                this == this@ClockOffActivity.findViewById<ImageView>(R.id.cashButton) -> "未满足等级条件，快去收钱提高等级".showCenterToast(this@ClockOffActivity)
                this == this@ClockOffActivity.findViewById<ImageView>(R.id.viewVideo) -> {
                    // The video callback is empty, so this screen takes no direct action when the
                    // video ends.
                    MoneyVideo.show(this@ClockOffActivity, callback = {})
                }
            }
        }
    }

    private fun bindData() {
        mData?.apply {
            mAdapter.addData(configs, true)
            // This is the share of today's required videos already watched, for example 3 of 5
            // gives 0.6, and 7 of 5 is clamped to 1.
            var p = todayAdCount * 1.0F / needAdCount
            if (p > 1) {
                p = 1f
            }
            findViewById<TaskProgressView>(R.id.todayProgress).setProgress(p)
            // When the day is complete, the counter shows need/need, so extra views never show as
            // 7/5.
            if (p == 1f) {
                findViewById<TextView>(R.id.todayClockOffCount)
                    .text = "今日打卡已完成"
                findViewById<StrokeText>(R.id.todayProgressText)
                    .text = "$needAdCount/$needAdCount"
            } else {
                findViewById<TextView>(R.id.todayClockOffCount)
                    .text = "今日再看${needAdCount - todayAdCount}次视频打卡"
                findViewById<StrokeText>(R.id.todayProgressText)
                    .text = "$todayAdCount/$needAdCount"
            }
        }
    }

    /**
     * The holder is inner so it can read the activity's mData and call cash.
     */
    inner class Holder(viewGroup: ViewGroup) :
        BaseHolderSelfBind<CashConfigBean.ConfigItemEntity>(viewGroup, com.yqyxm.stormvolume.R.layout.holder_cash_item) {
        var cashCountView = itemView.findViewById<TextView>(com.yqyxm.stormvolume.R.id.cashCountView)
        var signDayView = itemView.findViewById<TextView>(com.yqyxm.stormvolume.R.id.signDayView)
        var clockItemProgress = itemView.findViewById<TaskProgressView>(com.yqyxm.stormvolume.R.id.clockItemProgress)
        var clockItemProgressText = itemView.findViewById<TextView>(com.yqyxm.stormvolume.R.id.clockItemProgressText)
        var cashButton = itemView.findViewById<ImageView>(com.yqyxm.stormvolume.R.id.cashButton)
        override fun bindData(t: CashConfigBean.ConfigItemEntity?, position: Int) {
            t?.apply {
                // The check-in count defaults to 0 when the config is missing, which shows every
                // untaken tier as locked.
                val clockCount = mData?.clockCount ?: 0
                // A taken tier is checked first, so it shows as complete even when the count still
                // qualifies.
                if (t.hasTaken) {
                    cashButton.setImageResource(com.yqyxm.stormvolume.R.mipmap.clock_off_cash_complete)
                    // A holder bound before keeps no listener for another or a taken tier.
                    cashButton.setOnClickListener(null)
                } else if (clockCount >= t.clockCount) {
                    cashButton.setImageResource(com.yqyxm.stormvolume.R.mipmap.clock_off_cash)
                    setOnClickListener(cashButton) {
                        cash(t)
                    }
                } else {
                    cashButton.setImageResource(com.yqyxm.stormvolume.R.mipmap.clock_off_uncomplete)
                    cashButton.setOnClickListener(null)
                }
                signDayView.text = "连续打卡 ${t.clockCount} 天"
                cashCountView.text = money.toString().subZeroAndDot()
                // The fill is the share of the tier reached, for example 2 of 7 days gives about
                // 0.29, and 9 of 7 is capped at 1.
                clockItemProgress.setProgress(min(1f, clockCount * 1F / t.clockCount))
                clockItemProgressText.text = "$clockCount/${t.clockCount}"
            }
        }
    }

    fun cash(t: CashConfigBean.ConfigItemEntity) {
        // A second tap while a request is pending is ignored.
        if(loding.isShowing) return
        loding.show()
        Api.cashSign(t.id).observe(this@ClockOffActivity) {
            loding.dismiss()
            val data = it?.data?.data
            // The request counts as a success only when the nested data is non-null.
            if (data != null) {
                CashSuccessDialog(this).show()
                // Setting the flag locally lets the rebind show the complete image without
                // fetching the config again.
                t.hasTaken = true
                mAdapter.notifyDataSetChanged()
                UserCenter.setUserData(
                    data.gold,
                    clockCount = data.clockCount
                )
            } else {
                // On failure this shows the text messageWord builds from the response, passing the
                // failure text as its argument.
                it.messageWord("提现失败").showCenterToast(this)
            }
        }
    }

    private fun requestInfo() {
        Api.cashConfigInfo().observe(this) {
            mData = it?.data?.data
            if (mData == null) {
                it.messageWord("获取打卡信息失败").showLongToast(this)
            }
            // This binds even after a failed load, and bindData does nothing while mData is null.
            bindData()
        }
    }
}
