/*
 * Full-screen calibration screen with two toggles that choose whether bankProofread measures by
 * card width or by card height. Cancel closes the screen. OK attaches bankProofread.unitCMLength
 * to the result under CalibrationActivity's key, then closes the screen.
 */
package com.elmemex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_bank_proofread_cjy.*

class BankProofreadActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elmemex.measure.R.layout.activity_bank_proofread_cjy)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Width starts selected before any click.
        bankCardWidth.isSelected = true

        initClick()
    }

    private fun initClick() {
        bankCardWidth.setOnClickListener {
            it.isSelected = true
            // it.isSelected was set to true just above, so this always clears the other toggle and
            // exactly one stays selected.
            bankCardHeight.isSelected = !it.isSelected
            bankProofread.setWidth(true)
        }
        bankCardHeight.setOnClickListener {
            it.isSelected = true
            bankCardWidth.isSelected = !it.isSelected
            bankProofread.setWidth(false)
        }
        cancel.setOnClickListener {

            finish()
        }
        ok.setOnClickListener {
            val intent = Intent()
            // The caller reads the value back under this shared key.
            intent.putExtra(CalibrationActivity.proofreadResultKey, bankProofread.unitCMLength)
            setResult(RESULT_CANCELED, intent)
            finish()
        }
    }
}
