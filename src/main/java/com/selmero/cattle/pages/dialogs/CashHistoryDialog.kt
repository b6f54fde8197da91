/*
 * Shows the user's cash-out records in a list dialog. onCreate connects the RecyclerView to
 * mAdapter, then observes Api.cashRecord once and fills the adapter from the answer's list. Each
 * Holder row binds one record: its amount, time and status. The empty-state TextView also serves
 * as the error line, so its text is set first and its visibility is then decided from the
 * adapter's count.
 */
package com.selmero.cattle.pages.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseDialog
import com.selmero.cattle.base.BaseHolderSelfBind
import com.selmero.cattle.base.SimpleBaseAdapter
import com.selmero.cattle.bean.CashRecordBean
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.http.Api
import com.selmero.core.util.subZeroAndDot

/**
 * Lists the user's cash-outs from Api.cashRecord; with none, or when the request fails, a line
 * says so instead.
 */
class CashHistoryDialog(context: Context) : BaseDialog(context) {

    private val mAdapter = object : SimpleBaseAdapter<CashRecordBean.ItemEntity>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cash_history)
        findViewById<RecyclerView>(R.id.cashHistoryList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        val emptyView = findViewById<TextView>(R.id.cashHistoryEmpty)
        findViewById<View>(R.id.closeButton).setOnClickListener { dismiss() }
        Api.cashRecord().observe(Observer {
            // A null list means the request or its body failed. An empty list is a successful
            // answer with no records, and it still takes the else branch.
            val list = it.body?.data?.list
            if (list == null) {
                emptyView.text = it.messageWord("获取提现记录失败")
            } else {
                emptyView.text = "暂无提现记录"
                mAdapter.addData(ArrayList(list), true)
            }
            // Visibility is checked after adding. An empty answer therefore shows 暂无提现记录, and a
            // failure shows the server's message or the fallback text.
            emptyView.visibility = if (mAdapter.itemCount == 0) View.VISIBLE else View.GONE
        })
    }

    class Holder(parent: ViewGroup) :
        BaseHolderSelfBind<CashRecordBean.ItemEntity>(parent, R.layout.holder_cash_record) {
        private val moneyView = itemView.findViewById<TextView>(R.id.recordMoneyView)
        private val timeView = itemView.findViewById<TextView>(R.id.recordTimeView)
        private val statusView = itemView.findViewById<TextView>(R.id.recordStatusView)

        override fun bindData(t: CashRecordBean.ItemEntity?, position: Int) {
            // A null item returns early and leaves the row's previous texts in place.
            t ?: return
            // The amount's string form goes through subZeroAndDot before the 元 suffix is added.
            moneyView.text = "${t.money.toString().subZeroAndDot()}元"
            timeView.text = t.time
            statusView.text = t.status
        }
    }
}
