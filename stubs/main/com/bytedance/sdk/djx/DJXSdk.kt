// Stand-in for the drama/video content SDK (com.bytedance.sdk.djx, Pangrowth DJX), not served.
// It starts at once and reports through its callback; its widgets are plain placeholder fragments and
// views showing the drama they hold (title, episode); its data comes from the catalogue file
// djx_catalogue.json in the app's assets.
package com.bytedance.sdk.djx

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.bytedance.sdk.djx.widget.DJXCardElement
import com.bytedance.sdk.djx.widget.DJXHomeFragment
import com.bytedance.sdk.djx.widget.DJXPlayerFragment
import com.google.gson.Gson

object DJXSdk {
    private const val TAG = "DJXSdk"
    private val main = Handler(Looper.getMainLooper())
    private var context: Context? = null
    @Volatile
    private var started = false

    fun interface StartListener {
        fun onStartComplete(isSuccess: Boolean, message: String)
    }

    @JvmStatic
    fun init(context: Context, settingsName: String) {
        this.context = context.applicationContext
        Log.i(TAG, "init with $settingsName")
    }

    /** Reports on the main thread; it fails only when init was not called. */
    @JvmStatic
    fun start(listener: StartListener) {
        main.post {
            started = context != null
            listener.onStartComplete(started, if (started) "success" else "init not called")
        }
    }

    @JvmStatic
    fun isStartSuccess(): Boolean = started

    @JvmStatic
    fun getVersion(): String = "1.1.0.0"

    @JvmStatic
    fun factory(): IDJXWidgetFactory = Factory

    @JvmStatic
    fun service(): IDJXService = Service

    /** A fresh copy of the catalogue's dramas each time, since callers change them. */
    internal fun catalogue(): List<DJXDrama> {
        val ctx = context ?: return emptyList()
        return ctx.assets.open("djx_catalogue.json").reader().use {
            Gson().fromJson(it, Array<DJXDrama>::class.java).toList()
        }
    }

    private object Factory : IDJXWidgetFactory {
        override fun createDramaHome(params: DJXWidgetDramaHomeParams): IDJXWidget {
            val fragment = DJXHomeFragment().also { it.params = params }
            return IDJXWidget { fragment }
        }

        override fun createDramaDetail(params: DJXWidgetDramaDetailParams): IDJXWidget {
            val fragment = DJXPlayerFragment().also {
                it.drama = params.drama
                it.config = params.detailConfig
                it.freeSet = params.detailConfig.freeSet
            }
            return IDJXWidget { fragment }
        }

        override fun createDraw(params: DJXWidgetDrawParams): IDJXWidget {
            val dramas = catalogue()
            val fragment = DJXPlayerFragment().also {
                it.drama = dramas.firstOrNull { d -> d.id == params.topDramaId } ?: dramas.firstOrNull()
                it.config = params.detailConfig
                it.freeSet = params.dramaFree
                it.draw = params
            }
            return IDJXWidget { fragment }
        }

        override fun loadDramaCard(params: DJXWidgetDramaCardParams, dramaId: Int, callback: IDJXWidgetFactory.Callback) {
            val ctx = context
            val drama = catalogue().firstOrNull { it.id == dramaId.toLong() }
            main.post {
                if (ctx == null || drama == null) callback.onError(DJXError(-1, "no drama $dramaId"))
                else callback.onSuccess(DJXCardElement(ctx, drama, params))
            }
        }
    }

    private object Service : IDJXService {
        override fun requestDrama(ids: List<Long>, callback: IDJXService.IDJXCallback<MutableList<DJXDrama?>?>) {
            val dramas = catalogue()
            val found = ids.map { id -> dramas.firstOrNull { it.id == id } }
            main.post {
                if (found.any { it == null }) callback.onError(DJXError(-1, "no drama among $ids"))
                else callback.onSuccess(found.toMutableList(), DJXOthers())
            }
        }

        /**
         * Here the event is only written to the device log and nothing is sent, unlike the content
         * SDK, which uploads it.
         */
        override fun uploadDramaHomeLog(log: DJXDramaLog) {
            Log.i(TAG, "uploadDramaHomeLog ${log.event} drama=${log.drama?.id}")
        }
    }
}
