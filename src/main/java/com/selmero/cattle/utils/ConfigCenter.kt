/*
 * Keeps the remote config as a JSON string in AppSettings and derives the ad and privacy flags
 * from it. updateConfig fetches the config, stores it, then calls initConfig; getConfig re-parses
 * the stored string.
 */
package com.selmero.cattle.utils

import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.wnl.core.http.HttpResp
import com.selmero.cattle.App
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.bean.ConfigBean
import com.selmero.cattle.http.Api
import com.selmero.core.utils.getChannel
import com.selmero.core.utils.DeviceUtils

object ConfigCenter {

    fun getConfig() = JSON.parseObject(AppSettings.instance.config, ConfigBean.DataEntity::class.java)

    fun initConfig(dataEntity: ConfigBean.DataEntity) {
        // closeAd is true only when the app version equals reward_close_version and the channel is
        // in close_channel; a null list gives false through == true.
        AppSettings.instance.closeAd =
            dataEntity.reward_close_version == DeviceUtils.instance.getVersion(App.APP_CONTEXT)
                    && dataEntity.close_channel?.contains(getChannel(App.APP_CONTEXT)) == true
        AppSettings.instance.showPrivacyGuide =
            dataEntity.show_privacy_channel?.contains(getChannel(App.APP_CONTEXT)) == true
    }

    fun updateConfig() {
        Api.globalConfig().observe(object : Observer<HttpResp<ConfigBean>> {
            override fun onChanged(resp: HttpResp<ConfigBean>) {
                // Failed responses leave the stored config and flags as they were.
                if (!resp.success) return
                resp.data?.let { bean ->
                    val data = bean.data
                    if (data != null) {
                        // The config is stored before initConfig runs, so getConfig returns the
                        // same data the flags were derived from.
                        AppSettings.instance.config = JSON.toJSONString(data)
                        initConfig(data)
                    }
                }
            }
        })
    }

}
