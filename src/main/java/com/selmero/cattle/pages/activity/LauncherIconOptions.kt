/*
 * Supplies a Glide request option that shows the launcher icon whenever loading an image fails.
 */
package com.selmero.cattle.pages.activity

import com.bumptech.glide.request.RequestOptions
import com.yqyxm.stormvolume.R

// 首页图标配置
internal object LauncherIconOptions : (RequestOptions) -> RequestOptions {
    override fun invoke(options: RequestOptions): RequestOptions = options.error(R.mipmap.ic_launcher)
}
