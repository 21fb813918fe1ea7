// Stand-in for the content SDK's drama home page (com.bytedance.sdk.djx): a plain list of the catalogue's
// dramas; a tap reports the drama to the home listener.
package com.bytedance.sdk.djx.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams

class DJXHomeFragment : Fragment() {
    internal var params: DJXWidgetDramaHomeParams? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { text = "剧场"; textSize = 20f })
        DJXSdk.catalogue().forEachIndexed { position, drama ->
            list.addView(TextView(inflater.context).apply {
                text = "${drama.title} · 共${drama.total}集"
                textSize = 16f
                setPadding(0, 16, 0, 16)
                setOnClickListener { params?.listener?.onItemClick(drama, mutableMapOf<String, Any>("position" to position)) }
            })
        }
        return list
    }
}
