/*
 * Collects drama card options from switches, a spinner and a width field, then opens
 * DramaCardActivity with them. Each switch listener writes its field and updates a matching label,
 * and each switch is then set to its field's starting value. The fields keep the latest choices
 * until the enter button passes them all to DramaCardActivity.start.
 */
package com.bytedance.djx.drama

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.djx.R
import com.kyleduo.switchbutton.SwitchButton

class DramaCardConfigActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_activity_card_config)
        viewSizeEditor = findViewById(R.id.item_et_view_width)
        findViewById<SwitchButton>(R.id.item_btn_hide_speaker).apply {
            // The switch means shown, so the stored flag is its inverse: switching it on sets
            // hideSoundButton to false.
            setOnCheckedChangeListener { _, isChecked ->
                hideSoundButton = !isChecked
                this@DramaCardConfigActivity.findViewById<TextView>(R.id.item_tv_hide_speaker).text = if (isChecked) "显示" else "隐藏"
            }
            // Because hideSoundButton defaults to false, the switch starts on.
            isChecked = !hideSoundButton
        }
        findViewById<SwitchButton>(R.id.item_btn_hide_replay).apply {
            setOnCheckedChangeListener { _, isChecked ->
                hideReplayButton = !isChecked
                this@DramaCardConfigActivity.findViewById<TextView>(R.id.item_tv_hide_replay).text = if (isChecked) "显示" else "隐藏"
            }
            isChecked = !hideReplayButton
        }
        findViewById<SwitchButton>(R.id.item_btn_close_default_mute).apply {
            setOnCheckedChangeListener { _, isChecked ->
                isMuteDefault = isChecked
                this@DramaCardConfigActivity.findViewById<TextView>(R.id.item_tv_close_default_mute).text = if (isChecked) "开启" else "关闭"
            }
            isChecked = isMuteDefault
        }
        findViewById<SwitchButton>(R.id.item_btn_open_looping).apply {
            setOnCheckedChangeListener { _, isChecked ->
                isLooping = isChecked
                this@DramaCardConfigActivity.findViewById<TextView>(R.id.item_tv_open_looping).text = if (isChecked) "开启" else "关闭"

            }
            isChecked = isLooping
        }
        findViewById<SwitchButton>(R.id.item_btn_close_auto_play).apply {
            setOnCheckedChangeListener { _, isChecked ->
                isAutoPlay = isChecked
                this@DramaCardConfigActivity.findViewById<TextView>(R.id.item_tv_close_auto_play).text = if (isChecked) "开启" else "关闭"
            }
            isChecked = isAutoPlay
        }
        val spinner : Spinner = findViewById(R.id.item_sp_click_event)
        // Spinner entries come from a string array resource, whose order must match the positions
        // handled below.
        ArrayAdapter.createFromResource(
                this,
                R.array.drama_click_event_planets_array,
                R.layout.drama_spinner_item
        ).also { adapter ->
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Apply the adapter to the spinner
            spinner.adapter = adapter
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions 0, 1 and 2 map to NONE, PLAY_CONTROL and ENTER; any other position
                // keeps the previous value.
                when (position) {
                    0 -> clickEvent = DramaCardActivity.ClickEvent.NONE
                    1 -> clickEvent = DramaCardActivity.ClickEvent.PLAY_CONTROL
                    2 -> clickEvent = DramaCardActivity.ClickEvent.ENTER
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                clickEvent = DramaCardActivity.ClickEvent.NONE
            }
        }
        findViewById<View>(R.id.btn_enter_drama_card).setOnClickListener {
            // Removes every character that is not an ASCII letter or digit, so the input "1 50"
            // becomes "150"; empty input falls back to a width of 100.
            val viewWidth = viewSizeEditor.text.toString().replace(Regex("[^A-Za-z0-9]"), "")
            DramaCardActivity.start(
                    this, if (viewWidth.isEmpty()) 100 else viewWidth.toInt(),
                    hideSoundButton, hideReplayButton, isMuteDefault, isLooping, isAutoPlay, clickEvent
            )
        }
    }
    /**
     * These field defaults match the fallbacks DramaCardActivity uses for missing extras.
     */
    private lateinit var viewSizeEditor: EditText
    private var hideSoundButton = false
    private var hideReplayButton = false
    private var isMuteDefault = true
    private var isLooping = false
    private var isAutoPlay = true
    private var clickEvent = DramaCardActivity.ClickEvent.NONE
}
