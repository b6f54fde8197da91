/*
 * Shows an update prompt with the bean's description and runs a caller-supplied action when the
 * user accepts.
 */
package com.selmero.cattle.pages.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.selmero.cattle.R
import com.selmero.cattle.base.BaseDialog
import com.selmero.cattle.bean.UpdateData
import com.selmero.core.util.gone

class UpdateDialog(context: Context, val data: UpdateData.Bean) : BaseDialog(context) {
    /**
     * Assign this before the agree button is tapped; if it is null, agree only dismisses.
     */
    var block: (() -> Unit)? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.yqyxm.stormvolume.R.layout.dialog_update)
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false)

        data?.let {
            // When force is 1, the decline button and its divider are hidden. Together with the
            // ignored back press, agree is then the only way to close the dialog.
            if (it.force == 1) {
                findViewById<AppCompatTextView>(R.id.dialog_disagree).gone()
                findViewById<View>(R.id.lineView).gone()
            }
        }

        val contentTextView = findViewById<TextView>(R.id.dialog_update_content)
        contentTextView.text = data.description


        findViewById<AppCompatTextView>(R.id.dialog_disagree).setOnClickListener {
            dismiss()
        }

        findViewById<AppCompatTextView>(R.id.dialog_update_agree).setOnClickListener {
            // The action runs before dismiss.
            block?.invoke()
            dismiss()
        }

    }

    // Back press is ignored so the dialog is closed only through its buttons
    override fun onBackPressed() {
    }
}
