/*
 * Shows a consent dialog whose message embeds two tappable phrases, each opening a page in the
 * in-app web view through WebBuilder. The init block builds the spanned message and routes both
 * buttons to the dialog's own onClick. The two nested span classes handle the link taps and
 * recolour the link text.
 */
package com.selmero.cattle.pages.dialogs

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseDialog
import com.selmero.cattle.web.WebBuilder

class PrivacyDialog(context: Context) : BaseDialog(context, R.style.AnswerResultDialog), View.OnClickListener {

    private val agreeView: View
    private val disagreeView: TextView

    init {
        setContentView(R.layout.dialog_privacy)
        // The view with the title id holds the whole consent message, not just a heading.
        val contentTextView = findViewById<TextView>(R.id.dialog_privacy_title)
        agreeView = findViewById(R.id.dialog_privacy_agree)
        disagreeView = findViewById(R.id.dialog_privacy_disagree)
        agreeView.setOnClickListener(this)
        disagreeView.setOnClickListener(this)

        val privacyString =
            SpannableStringBuilder("在您使用App前，请认真阅读")
        // Appending with SPAN_INCLUSIVE_EXCLUSIVE ties the span to exactly the appended phrase, so
        // the plain text appended after it stays unclickable.
        privacyString.append("《用户协议》", UserAgreementSpan(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        privacyString.append("和")
        privacyString.append("《隐私政策》", PrivacyPolicySpan(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        privacyString.append("全部条款，您同意并接受条款后再开始使用我们的服务。")
        //设置部分文字点击事件
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
        //设置文本内容
        contentTextView.text = privacyString
    }


    /**
     * Buttons are told apart by comparing the clicked view with the stored fields.
     */
    override fun onClick(v: View) {
        if (v == agreeView) {
            dismiss()

        } else if (v == disagreeView) {
            dismiss()
        }
    }

    internal class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // The widget's context is used, so the page is launched from the TextView's Context;
            // the title is passed with setFixTitle(false).
            WebBuilder.newBuilder()
                .setFixTitle(false)
                .setTitle("用户协议")
                .setUrl("http://h5.docs-host.example/app/userAgreement.html")
                .show(widget.context)
        }

        override fun updateDrawState(ds: TextPaint) {
            // The super call applies the default link colour and underline, and the next line
            // replaces only the colour with a fixed value.
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FF7900D3")
        }
    }

    internal class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            WebBuilder.newBuilder()
                .setFixTitle(false)
                .setTitle("隐私协议")
                .setUrl("http://h5.docs-host.example/app/privacyPolicy.html")
                .show(widget.context)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FF7900D3")
        }
    }
}
