/*
 * CharSequence extensions that show the receiver as a toast: standard short or long, or centred
 * with the toast_withdraw layout.
 */
package com.selmero.core.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.selmero.core.R

fun CharSequence.showLongToast(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_LONG).show()
}

fun CharSequence.showToast(context: Context, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, this, duration).show()
}

fun CharSequence.showCenterToast(context: Context) {
    val toast = Toast(context)
    //加载布局文件
    val view = LayoutInflater.from(context).inflate(R.layout.toast_withdraw, null)
    //绑定显示的内容到View上
    view.findViewById<TextView>(R.id.textView).text = this
    //给toast设置布局文件
    toast.setGravity(Gravity.CENTER, 0, 0)
    // The inflated layout replaces the default toast view, which is why its textView is filled
    // first.
    toast.view = view
    toast.show()
}
