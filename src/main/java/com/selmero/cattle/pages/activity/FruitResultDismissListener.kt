/*
 * When the fruit reward dialog closes, this stops the fruit animations and hides the fruit group.
 * It then refreshes the activity's gold display and stores the entity's gold in UserCenter.
 */
package com.selmero.cattle.pages.activity

import android.content.DialogInterface
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.selmero.cattle.R
import com.selmero.cattle.bean.FishMoneyBean
import com.selmero.cattle.user.UserCenter
import com.selmero.cattle.views.game.UnMoveAbleRole
import com.selmero.core.util.gone

class FruitResultDismissListener(
    private val entity: FishMoneyBean.DataEntity,
    private val owner: FruitResultObserver
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        owner.activity.run {
            // The views are looked up again on the owning observer's activity each time, so they
            // are expected to be in that activity's layout when the dialog closes.
            findViewById<ImageView>(R.id.fruitWord).clearAnimation()
            findViewById<LottieAnimationView>(R.id.fruitLottieView).pauseAnimation()
            findViewById<UnMoveAbleRole>(R.id.fruitGroup).gone()
        }
        owner.activity.refreshGoldDisplay()
        UserCenter.setUserData(entity.gold)
    }
}
