/*
 * The about page. One text view shows the app name and the installed version as "name vX", and the
 * back view finishes the activity. As a BaseActivity it gets the transparent status bar by
 * default.
 */
package com.selmero.cattle.pages.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseActivity
import com.selmero.core.utils.DeviceUtils

/**
 * The about page: the app's name and version.
 */
class AboutMeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_me)
        findViewById<TextView>(R.id.aboutVersionView).text = "${getString(R.string.app_name)} v${DeviceUtils.getVersion(this)}"
        findViewById<View>(R.id.aboutBackView).setOnClickListener { finish() }
    }
}
