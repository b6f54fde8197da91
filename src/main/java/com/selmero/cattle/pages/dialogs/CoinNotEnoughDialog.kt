/*
 * Offers a reward video when coins run short. The video button dismisses the dialog and shows
 * MoneyVideo. Only a verified view calls Api.fishCoin: its coin value goes to callback, and
 * otherwise a toast shows the message. Closing the dialog or an unverified video calls nothing.
 */
package com.selmero.cattle.pages.dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseDialog
import com.selmero.cattle.extension.MoneyVideo
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.http.Api
import com.selmero.core.util.showToast

/**
 * Not enough coins: a verified reward video earns coins through Api.fishCoin, and the callback
 * gets the new coin total.
 */
class CoinNotEnoughDialog(
    private val activity: FragmentActivity,
    private val callback: (coin: Int) -> Unit
) : BaseDialog(activity, R.style.AnswerResultDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_coin_not_enough)
        findViewById<View>(R.id.coinVideoButton).setOnClickListener {
            // The dialog is gone before the video starts, so everything after this uses activity,
            // both as the observer's owner and as the context for the toast.
            dismiss()
            MoneyVideo.show(activity) { verified ->
                if (verified) {
                    Api.fishCoin("金币不足").observe(activity) {
                        val data = it.body?.data
                        if (data != null) {
                            // callback receives the total returned by the server, not an amount
                            // added to the current balance.
                            callback(data.coin)
                        } else {
                            it.messageWord("领取金币失败").showToast(activity)
                        }
                    }
                }
            }
        }
        findViewById<View>(R.id.closeButton).setOnClickListener { dismiss() }
    }
}
