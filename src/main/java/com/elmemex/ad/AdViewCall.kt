/*
 * Callback that receives a finished View; the completion-ad loaders use it to pass each loaded ad
 * view back to the code that requested it.
 */
package com.elmemex.ad

import android.view.View

interface AdViewCall {
    fun onAdView(view: View)
}
