// Stand-in for the content SDK's data service (com.bytedance.sdk.djx), DJXSdk.service().
package com.bytedance.sdk.djx

import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers

interface IDJXService {
    /** Answers on the main thread with the dramas of these ids, or an error when the catalogue lacks one. */
    fun requestDrama(ids: List<Long>, callback: IDJXCallback<MutableList<DJXDrama?>?>)
    fun uploadDramaHomeLog(log: DJXDramaLog)

    interface IDJXCallback<T> {
        fun onSuccess(data: T, others: DJXOthers?)
        fun onError(code: DJXError)
    }
}
