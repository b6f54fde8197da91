/*
 * Response wrapping a single nullable fishId string inside data.
 */
package com.selmero.cattle.http

class FishIdBean {
    var data: DataEntity? = null

    class DataEntity {
        var fishId: String? = null
    }
}
