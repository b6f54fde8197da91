/*
 * Decides what a tap on a cattle does, in fixed order: a pending action runs and ends the tap; a
 * locked cattle unlocks only if allowed; status 0 buys it; a finished one opens the cure dialog
 * when sick or the harvest dialog otherwise; an unfinished one offers feeding, or the coin dialog
 * when coins run short. The shared CattleRole holds all state and does the work.
 */
package com.selmero.cattle.views.game

import android.view.View
import com.selmero.cattle.pages.dialogs.CattleSickDialog
import com.selmero.cattle.pages.dialogs.CoinNotEnoughDialog
import com.selmero.cattle.pages.dialogs.FeedOneDialog
import com.selmero.cattle.pages.dialogs.ResultDialog
import com.selmero.cattle.user.UserCenter

/**
 * 奶牛点击事件处理
 */
//如果有动作，就执行动作，
//    如果没有动作，看看是否解锁，没解锁就点击解锁,
//    如果解锁了，状态为0时购买，
//    成熟了看看是否是生病的，
//    如果生病就喝药cure，
//    没有生病就摘取，
//    没成熟就喂养，金币不够就提示

class CattleClickHandler(private val role: CattleRole) : (View) -> Unit {
    override fun invoke(view: View) {
        if (role.pendingAction != null) {
            role.pendingAction!!.invoke()
            return
        }
        role.activity ?: return
        role.mData ?: return

        if (role.isLocked()) {
            if (role.canUnLock()) {
                role.unlock()
            }
            return
        }

        if (role.mData!!.status == 0) {
            role.buyCattle()
            return
        }

        if (role.mData!!.isFinish) {
            if (role.mData!!.isSick) {
                CattleSickDialog(role.activity) {
                    role.cure(role.mData!!)
                }.show()
            } else {
                ResultDialog(role.activity) { role.onResult(it)}.show()
            }

        } else {
            val coin = UserCenter.user?.coin ?: 0L
            // Feeding costs half of seconds: with seconds 600 the user needs 300 coins, so 299
            // coins opens the coin dialog instead.
            if (coin >= role.mData!!.seconds / 2) {
                FeedOneDialog(role.activity, (role.mData!!.seconds / 2).toInt(), {
                    role.feed()
                }).show()
            } else {
                CoinNotEnoughDialog(role.activity) {
                    UserCenter.setUserData(coin = it)
                    role.actionListener?.invoke(role, 1, null)
                }.show()
            }
        }
    }
}
