/*
 * Remote app config: a version string and two lists of channel names.
 */
package com.selmero.cattle.bean

class ConfigBean {
    var data: DataEntity? = null

    class DataEntity {
        var reward_close_version: String? = null
        var close_channel: List<String>? = null
        var show_privacy_channel: List<String>? = null
    }
}
