/*
 * Loads two drama cards into two containers and lets the first card react to clicks according to
 * options passed in the launching intent. start packs the options into extras. Once the SDK has
 * started, initView reads them into the first card's params, sizes both containers and asks the
 * SDK factory to load each card. Loaded elements are kept in elementMap by drama id, and the click
 * handler, the show report in onPause and the cleanup in onDestroy all read that map.
 */
package com.bytedance.djx.drama

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.djx.R
import com.bytedance.djx.bus.Bus
import com.bytedance.djx.bus.IBusListener
import com.bytedance.djx.bus.event.DJXStartEvent
import com.bytedance.djx.utils.DefaultDramaCardListener
import com.bytedance.djx.utils.DemoLog
import com.bytedance.djx.utils.UIUtil
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXElement
import com.bytedance.sdk.djx.IDJXWidgetFactory
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams

class DramaCardActivity : AppCompatActivity() {

    /**
     * The action chosen for a click on the first card; NONE ignores the click.
     */
    enum class ClickEvent {
        ENTER,
        PLAY_CONTROL,
        NONE
    }

    companion object {
        private const val TAG = "DramaCardActivity"
        private const val DRAMA_ID_1 = 1004
        private const val DRAMA_ID_2 = 1005
        /**
         * Height-to-width ratio for both containers: a card 100 dp wide gets 100 × 1.7777778 ≈
         * 177.8 dp of height before conversion to pixels.
         */
        private const val SIZE_SCALE = 1.7777778f

        private const val VIEW_WIDTH = "view_width"
        private const val HIDE_SPEAKER = "hide_speaker"
        private const val HIDE_REPLAYER = "hide_replayer"
        private const val IS_MUTE_DEFAULT = "is_mute_default"
        private const val IS_LOOPING = "is_looping"
        private const val IS_AUTON_PLAY = "is_auton_play"
        private const val CLICK_MODE = "click_mode"
        /**
         * Starts this screen with the card options as extras under the keys above; the enum is
         * stored as a Serializable extra and read back with getSerializableExtra.
         */
        fun start(activity: Activity, viewWidth: Int, hideSpeaker: Boolean, hideReplayer: Boolean,
                  isMuteDefault: Boolean, isLooping: Boolean, isAutonPlay: Boolean, clickEvent: ClickEvent) {
            Intent(activity, DramaCardActivity::class.java).apply {
                putExtra(VIEW_WIDTH, viewWidth)
                putExtra(HIDE_SPEAKER, hideSpeaker)
                putExtra(HIDE_REPLAYER, hideReplayer)
                putExtra(IS_MUTE_DEFAULT, isMuteDefault)
                putExtra(IS_LOOPING, isLooping)
                putExtra(IS_AUTON_PLAY, isAutonPlay)
                putExtra(CLICK_MODE, clickEvent)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.let {
                activity.startActivity(it)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_activity_card)
        // Registering before the start check means a start that finishes later still calls init,
        // and the isInited guard keeps the cards from being loaded twice.
        Bus.getInstance().addListener(listener)
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    private var isInited = false
    /**
     * Width of the first card in dp; it stays 100 unless the intent supplies another value.
     */
    private var layout1Width = 100
    private lateinit var layout1: ViewGroup
    private lateinit var layout2: ViewGroup

    private val listener = IBusListener {
        if (it is DJXStartEvent && it.isSuccess) {
            init()
        }
    }

    private fun init() {
        if (isInited) return

        initView()
        isInited = true
    }

    private fun initView() {
        layout1 = findViewById(R.id.fl_container1)
        layout2 = findViewById(R.id.fl_container2)

        val builder1 = DJXWidgetDramaCardParams.obtain()

        intent?.let {
            // Missing extras fall back to the same defaults as the config screen: width 100,
            // buttons shown, muted, not looping, autoplay on.
            layout1Width = it.getIntExtra(VIEW_WIDTH, 100)

            builder1.width(layout1Width)
            builder1.hideSoundButton(it.getBooleanExtra(HIDE_SPEAKER, false))
            builder1.hideReplayButton(it.getBooleanExtra(HIDE_REPLAYER, false))
            builder1.muteDefault(it.getBooleanExtra(IS_MUTE_DEFAULT, true))
            builder1.looping(it.getBooleanExtra(IS_LOOPING, false))
            builder1.autoPlay(it.getBooleanExtra(IS_AUTON_PLAY, true))
            builder1.clickListener {
                // Clicks that arrive before the first card has loaded find no element and are
                // ignored.
                elementMap[DRAMA_ID_1]?.let { element ->
                    when (it.getSerializableExtra(CLICK_MODE) as ClickEvent) {
                        ClickEvent.PLAY_CONTROL -> {
                            toggleCardPlayState(element)
                        }
                        ClickEvent.ENTER -> {
                            enterDramaDetail(element)
                        }
                        else -> Unit
                    }
                }
            }
        }

        builder1.listener(DefaultDramaCardListener(null))

        // The second card uses default params and a fixed width of 100 dp.
        val builder2 = DJXWidgetDramaCardParams.obtain()
        layout1.layoutParams.width = UIUtil.dp2px(layout1Width.toFloat())
        layout1.layoutParams.height = UIUtil.dp2px(layout1Width * SIZE_SCALE)

        layout2.layoutParams.width = UIUtil.dp2px(100f)
        layout2.layoutParams.height = UIUtil.dp2px(100f * SIZE_SCALE)
        createCard(builder1, DRAMA_ID_1, layout1)
        createCard(builder2, DRAMA_ID_2, layout2)
    }

    /**
     * Holds only elements whose load succeeded, keyed by drama id.
     */
    private val elementMap = mutableMapOf<Int,IDJXElement>()

    private fun createCard(builder: DJXWidgetDramaCardParams, dramaId: Int, parentLayout: ViewGroup) {
        val loadCallback = object : IDJXWidgetFactory.Callback {
            override fun onSuccess(element: IDJXElement?) {
                if (element != null) {
                    DemoLog.d(TAG, "load drama card success, drama is " + element.drama)
                    // The container is cleared only when the element has a view, so an element
                    // without a view is still stored but shows nothing.
                    element.view?.let {
                        parentLayout.removeAllViews()
                        parentLayout.addView(element.view)
                    }
                    elementMap[dramaId] = element
                } else {
                    DemoLog.e(TAG, "load drama card return is NULL")
                }
            }

            override fun onError(error: DJXError) {
                DemoLog.e(TAG,"load drama card failed code = " + error)
            }
        }

        DJXSdk.factory().loadDramaCard(
            builder,
            dramaId,
            loadCallback
        )
    }

    private fun enterDramaDetail(element: IDJXElement) {

        val intent =  Intent(this,DramaDetailActivity::class.java)

        // The drama and the entry source go through static fields on DramaDetailActivity, while
        // the group id goes as an extra.
        DramaDetailActivity.outerDrama = element.drama
        DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_CARD
        intent.putExtra(DramaDetailConfigActivity.KEY_FROM_GID, element.gid)
        startActivity(intent)
    }

    private fun toggleCardPlayState(element: IDJXElement) {
        // A null playing state leaves the card unchanged.
        element.isPlaying?.let {
            if (it) {
                element.pause()
            } else {
                element.start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(listener)
        // Each loaded element is destroyed together with the screen.
        elementMap.forEach {
            it.value.destroy()
        }
    }

    private var lastShowTime = 0L

    override fun onResume() {
        super.onResume()
        // Marks the start of a visible span that onPause measures.
        lastShowTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Elapsed milliseconds since the last onResume, reported to every loaded card; for
        // example, resuming at 10000 and pausing at 13500 gives 3500.
        val duration = System.currentTimeMillis() - lastShowTime
        elementMap.forEach {
            it.value.reportShow(duration)
        }
    }
}
