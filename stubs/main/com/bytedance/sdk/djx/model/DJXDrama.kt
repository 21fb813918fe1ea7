// Stand-in for the content SDK's model (com.bytedance.sdk.djx): a drama of the catalogue
// (stubs/main catalogue file djx_catalogue.json, read from the app's assets).
package com.bytedance.sdk.djx.model

class DJXDrama {
    var id: Long = 0
    var title: String = ""
    var total: Int = 0
    /** The episode to play, from 1. */
    var index: Int = 1

    override fun toString() = "DJXDrama(id=$id, title=$title, total=$total, index=$index)"
}
