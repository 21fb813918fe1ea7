package com.bytedance.djx.main

import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

/** The SDK's draw feed of short videos as a page (the demo's video tab and the app's video tab). */
class MyVideoDrawFragment : MyDramaDrawFragment() {
    /**
     * Only the content type differs; init and the start handling come from MyDramaDrawFragment.
     */
    override val contentType = DJXWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_VIDEO
}
