/*
 * Shows the user's profile, level progress and a music switch, and sends taps on its menu items to
 * other dialogs, web pages or activities. Profile fields are filled only when UserCenter holds a
 * user. The switch is set from AppSettings before the shared MusicSwitchListener is attached, so
 * setting the initial state does not post an event. Logging out goes through UserCenter before the
 * dialog is dismissed.
 */
package com.selmero.cattle.pages.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.base.BaseDialog
import com.selmero.cattle.pages.activity.AboutMeActivity
import com.selmero.cattle.user.UserCenter
import com.selmero.cattle.web.WebBuilder
import com.selmero.core.util.setOnClickListener
import com.selmero.core.util.load
import com.selmero.core.util.showCenterToast
import com.selmero.core.utils.clip
import kotlinx.android.synthetic.main.dialog_user_center.*

class UserCenterDialog(context: Context) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_center)
        UserCenter.user?.let { user ->
            headView.load(user.head ?: "") {
                error(R.mipmap.ic_launcher)
            }
            userNickName.text = user.name
            userIdView.text = "ID:${user.id}"
            val count = user.level?.count ?: 0
            val nextCount = user.level?.nextCount ?: 0
            // Progress is the fraction of the way from the current level's count to the next
            // level's. For example, count 100, nextCount 300 and harvestTotal 150 give 50 / 200 =
            // 0.25.
            val current = user.harvestTotal - count
            val total = nextCount - count
            levelProgress.apply {
                // This avoids dividing by zero when both counts are missing or equal.
                if (total == 0) {
                    setProgress(0f)
                } else {
                    setProgress(current * 1f / total)
                }
            }
        }

        musicSwitcher.isChecked = AppSettings.openMusic
        musicSwitcher.setOnCheckedChangeListener(MusicSwitchListener)
        setOnClickListener(
            closeButton,
            loginOutButton,
            item1, item3, item4, item5, item6
        ) {
            when (this) {
                closeButton -> dismiss()
                loginOutButton -> {
                    UserCenter.logOut()
                    dismiss()
                }
                item1 -> {
                    CashHistoryDialog(context).show()
                }
                item3 -> {
                    // The toast appears only when clip reports that the copy succeeded.
                    if (clip(context, "123456789")) {
                        "复制QQ群号成功".showCenterToast(context)
                    }
                }
                item4 -> {
                    WebBuilder.newBuilder()
                        .setFixTitle(false)
                        .setTitle("用户协议")
                        .setUrl("http://h5.app.example/userAgreement.html").show(context)
                }
                item5 -> {
                    WebBuilder.newBuilder()
                        .setFixTitle(false)
                        .setTitle("隐私政策")
                        .setUrl("http://h5.app.example/privacyPolicy.html").show(context)
                }
                item6 -> {
                    context.startActivity(Intent(context, AboutMeActivity::class.java))
                }
            }
        }
    }
}
