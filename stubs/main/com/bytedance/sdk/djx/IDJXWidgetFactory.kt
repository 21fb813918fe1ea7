// Stand-in for the content SDK's widget factory (com.bytedance.sdk.djx), DJXSdk.factory().
package com.bytedance.sdk.djx

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

interface IDJXWidgetFactory {
    fun createDramaHome(params: DJXWidgetDramaHomeParams): IDJXWidget
    fun createDramaDetail(params: DJXWidgetDramaDetailParams): IDJXWidget
    fun createDraw(params: DJXWidgetDrawParams): IDJXWidget
    /** Answers on the main thread: an element for a drama of the catalogue, an error otherwise. */
    fun loadDramaCard(params: DJXWidgetDramaCardParams, dramaId: Int, callback: Callback)

    interface Callback {
        fun onSuccess(element: IDJXElement?)
        fun onError(error: DJXError)
    }
}
