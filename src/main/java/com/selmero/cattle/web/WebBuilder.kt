/*
 * Collects the settings for opening WebActivity, packs them into an Intent under fixed string keys
 * and reads them back from such an Intent. Callers chain setters from newBuilder() and finish with
 * show(). The receiving side rebuilds the builder with transIntentToBuilder, so the key names and
 * defaults there must match getIntent.
 */
package com.selmero.cattle.web

import android.content.Context
import android.content.Intent
import android.text.TextUtils

class WebBuilder {

  var url: String? = null
    private set
  var title: String? = null
    private set
  var isFixTitle: Boolean = false
    private set
  var isCanCollect: Boolean = false
    private set
  var isCanShare: Boolean = false
    private set
  /**
   * Defaults to true, the same default transIntentToBuilder uses; the other flags default to
   * false.
   */
  var isNeedTitle: Boolean = true
    private set

  fun getIntent(context: Context): Intent {
    val intent = Intent(context, WebActivity::class.java)
    intent.putExtra("url", this.url)
    intent.putExtra("title", this.title)
    intent.putExtra("fixTitle", this.isFixTitle)
    intent.putExtra("canCollect", this.isCanCollect)
    intent.putExtra("needTitle", this.isNeedTitle)
    intent.putExtra("canShare", isCanShare)
    return intent
  }

  fun setCanCollect(canCollect: Boolean): WebBuilder {
    this.isCanCollect = canCollect
    return this
  }

  fun setCanShare(canShare: Boolean): WebBuilder {
    this.isCanShare = canShare
    return this
  }

  fun setFixTitle(fixTitle: Boolean): WebBuilder {
    this.isFixTitle = fixTitle
    return this
  }

  fun setNeedTitle(needTitle: Boolean): WebBuilder {
    this.isNeedTitle = needTitle
    return this
  }

  fun setTitle(title: String?): WebBuilder {
    this.title = title
    return this
  }

  fun setUrl(url: String?): WebBuilder {
    this.url = url
    return this
  }

  /**
   * Throws RuntimeException rather than starting anything when context is null or url is null or
   * empty.
   */
  fun show(context: Context?) {
    if (context == null) {
      throw RuntimeException("you need set a Context")
    } else if (TextUtils.isEmpty(this.url)) {
      throw RuntimeException("if you want open a web, you need set a valid url")
    } else {
      context.startActivity(getIntent(context))
    }
  }

  companion object WebBuilderFactory {
    fun newBuilder(): WebBuilder {
      return WebBuilder()
    }

    fun transIntentToBuilder(intent: Intent?): WebBuilder? {
      if (intent == null) {
        return null
      } else {
        val urlExtra = intent.getStringExtra("url")
        // An Intent with no non-empty url gives null, the same url check show() makes before
        // starting.
        return if (!TextUtils.isEmpty(urlExtra)) {
          WebBuilder()
            .setUrl(urlExtra)
            .setFixTitle(intent.getBooleanExtra("fixTitle", false))
            .setCanCollect(intent.getBooleanExtra("canCollect", false))
            .setTitle(intent.getStringExtra("title"))
            .setNeedTitle(intent.getBooleanExtra("needTitle", true))
            .setCanShare(intent.getBooleanExtra("canShare", false))
        } else null
      }
    }
  }
}
