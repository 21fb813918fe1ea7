/*
 * Shows a scrolling ruler whose tick spacing comes from a saved pixels-per-centimetre value, or
 * from the display's millimetre metrics when none is saved. onCreate configures the ruler and
 * wires the buttons. The calibration button opens CalibrationActivity, whose result
 * onActivityResult saves before re-spacing the ticks.
 */
package com.elmemex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.elmemex.base.BaseConstant
import com.elmemex.base.util.SPUtil
import com.elmemex.measure.R
import com.elmemex.widget.MyRuleView3
import kotlinx.android.synthetic.main.activity_ruler.*

class RulerActivity  : AppCompatActivity() {
    private var isDividingScroll = false
    private val PX_KEY = "px_key"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ruler)

        // The saved value is pixels per 10 mm; 0 means nothing was saved, so the display metrics
        // supply it instead.
        var px = SPUtil.getInstance().getFloat(PX_KEY, 0F)
        if (px == 0F)
            px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, 10F,
                BaseConstant.application.resources.displayMetrics);
        // Dividing by 10 gives pixels per millimetre tick; the range 0..10000 is in millimetres,
        // and the callback converts to centimetres, e.g. 125 becomes " 12.5CM".
        scroll_dividing_rule_view.setScaleMargin(px / 10).setTextLineMargin(30)
            .bindData(0, 1000 * 10, 1) {
                isDividingScroll = true
                resultBtn.text = String.format("%5.1fCM", it / 10F)
            }

        goBack.setOnClickListener {
            finish()
        }

        calibration.setOnClickListener {
            startActivityForResult(Intent(this, CalibrationActivity::class.java), 123)
        }

        resetBtn.setOnClickListener {
            scroll_dividing_rule_view.toReSet()
        }

        continueBtn.setOnClickListener {
            if (scroll_dividing_rule_view.canContinue()) {
                scroll_dividing_rule_view.toNowScale()
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 123 matches the launch above; result 321 carries a calibrated value, while 111
        // restores the display default.
        if (requestCode == 123 && resultCode == 321) {
            if (data == null) return
            val px =
                data.getFloatExtra(CalibrationActivity.proofreadResultKey, 0F)
            SPUtil.getInstance().putFloat(PX_KEY, px)
            scroll_dividing_rule_view.setScaleMargin(px / 10).invalidate()
        } else if (requestCode == 123 && resultCode == 111) {
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, 10F,
                BaseConstant.application.resources.displayMetrics
            );
            SPUtil.getInstance().putFloat(PX_KEY, px)
            scroll_dividing_rule_view.setScaleMargin(px / 10).invalidate()
        }
    }

}
