package com.selmero.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts the text on the clipboard; false when the clipboard can't be had or refuses it.
 */
fun clip(context: Context, text: String): Boolean {
    return try {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return false
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
        true
    } catch (e: Exception) {
        false
    }
}
