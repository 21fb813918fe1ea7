// Stand-in for the content SDK's params (com.bytedance.sdk.djx): the draw (full-screen feed) widget.
package com.bytedance.sdk.djx.params

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig

class DJXWidgetDrawParams private constructor() {
    /** DRAW_CHANNEL_TYPE_RECOMMEND or DRAW_CHANNEL_TYPE_RECOMMEND_THEATER. */
    var drawChannelType = DRAW_CHANNEL_TYPE_RECOMMEND_THEATER
    var drawContentType = DRAW_CONTENT_TYPE_ONLY_DRAMA
    var hideLikeButton = false
    var hideFavorButton = false
    var hideDramaInfo = false
    var hideDramaEnter = false
    /** Free episodes of each drama in the feed. */
    var dramaFree = 1
    /** Drama shown first, -1 for none. */
    var topDramaId = -1L
    var detailConfig: DJXDramaDetailConfig? = null

    fun drawChannelType(type: Int) = apply { drawChannelType = type }
    fun drawContentType(type: Int) = apply { drawContentType = type }
    fun hideLikeButton(hide: Boolean) = apply { hideLikeButton = hide }
    fun hideFavorButton(hide: Boolean) = apply { hideFavorButton = hide }
    fun hideDramaInfo(hide: Boolean) = apply { hideDramaInfo = hide }
    fun hideDramaEnter(hide: Boolean) = apply { hideDramaEnter = hide }
    fun dramaFree(count: Int) = apply { dramaFree = count }
    fun topDramaId(id: Long) = apply { topDramaId = id }
    fun detailConfig(config: DJXDramaDetailConfig?) = apply { detailConfig = config }

    companion object {
        const val DRAW_CHANNEL_TYPE_RECOMMEND = 1
        const val DRAW_CHANNEL_TYPE_RECOMMEND_THEATER = 2
        const val DRAW_CONTENT_TYPE_ONLY_DRAMA = 1
        const val DRAW_CONTENT_TYPE_ONLY_VIDEO = 2

        @JvmStatic
        fun obtain() = DJXWidgetDrawParams()
    }
}
