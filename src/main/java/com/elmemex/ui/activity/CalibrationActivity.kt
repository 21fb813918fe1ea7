package com.elmemex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elmemex.measure.R

/**
 * Chooses how the ruler is calibrated: "default" answers 111, "bank card" opens
 * BankProofreadActivity and answers 321 with the pixels per centimetre it measured.
 */
class CalibrationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calibration)

        findViewById<TextView>(R.id.defaultCalibration).setOnClickListener {
            // 111 and 321 are the codes the caller tells apart; neither is RESULT_OK.
            setResult(111)
            finish()
        }
        findViewById<TextView>(R.id.bankCalibration).setOnClickListener {
            // 456 is matched in onActivityResult.
            startActivityForResult(Intent(this, BankProofreadActivity::class.java), 456)
        }
        // Finishing without setResult answers RESULT_CANCELED with no data.
        findViewById<TextView>(R.id.goBack).setOnClickListener {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // BankProofreadActivity answers RESULT_CANCELED with the length attached; without it the
        // user cancelled.
        if (requestCode == 456 && data?.hasExtra(proofreadResultKey) == true) {
            // Passes the measured pixels per centimetre on under the same key.
            setResult(321, Intent().putExtra(proofreadResultKey, data.getFloatExtra(proofreadResultKey, 0F)))
            finish()
        }
    }

    companion object {
        const val proofreadResultKey = "proofread_result"
    }
}
