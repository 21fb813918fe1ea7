// Stand-in for the content SDK's drama player and draw feed (com.bytedance.sdk.djx): shows the drama's
// title and episode; "下一集" goes on, and reaching an episode past the free count runs the unlock listener.
package com.bytedance.sdk.djx.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

class DJXPlayerFragment : Fragment() {
    internal var drama: DJXDrama? = null
    internal var config: DJXDramaDetailConfig? = null
    internal var freeSet = 1
    /** Set for the draw feed, null for the drama player. */
    internal var draw: DJXWidgetDrawParams? = null

    /** Episodes 1..unlocked can be played. */
    private var unlocked = 0
    private lateinit var titleView: TextView
    private lateinit var episodeView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val root = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        draw?.let { p ->
            val channel = if (p.drawChannelType == DJXWidgetDrawParams.DRAW_CHANNEL_TYPE_RECOMMEND) "推荐" else "推荐+剧场"
            val content = if (p.drawContentType == DJXWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_VIDEO) "小视频" else "短剧"
            root.addView(TextView(ctx).apply { text = "$channel · $content" })
        }
        titleView = TextView(ctx).apply { textSize = 20f }
        episodeView = TextView(ctx)
        root.addView(titleView)
        root.addView(episodeView)
        draw?.let { p ->
            if (p.hideDramaInfo) { titleView.visibility = View.GONE; episodeView.visibility = View.GONE }
            val buttons = listOfNotNull("点赞".takeUnless { p.hideLikeButton }, "收藏".takeUnless { p.hideFavorButton },
                "进入短剧".takeUnless { p.hideDramaEnter })
            if (buttons.isNotEmpty()) root.addView(TextView(ctx).apply { text = buttons.joinToString(" · ") })
        }
        root.addView(Button(ctx).apply {
            text = "下一集"
            setOnClickListener { drama?.let { if (it.index < it.total) reach(it.index + 1) } }
        })
        unlocked = freeSet
        drama?.let { reach(it.index) } ?: run { titleView.text = "暂无内容" }
        return root
    }

    /** Shows episode [episode], asking the unlock listener first when it is past the unlocked ones. */
    private fun reach(episode: Int) {
        val drama = drama ?: return
        val listener = config?.unlockListener
        if (episode > unlocked && listener != null) {
            listener.unlockFlowStart(drama, object : IDJXDramaUnlockListener.UnlockCallback {
                override fun onConfirm(info: DJXDramaUnlockInfo) {
                    if (info.cancelUnlock) {
                        listener.unlockFlowEnd(drama, IDJXDramaUnlockListener.UnlockErrorStatus.USER_CANCEL, null)
                    } else {
                        unlocked = maxOf(unlocked, episode + info.lockSet - 1)
                        listener.unlockFlowEnd(drama, null, null)
                    }
                }
            }, null)
        }
        drama.index = episode
        titleView.text = drama.title
        episodeView.text = if (episode <= unlocked) "第${episode}集" else "第${episode}集（未解锁）"
    }
}
