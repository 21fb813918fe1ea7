/*
 * Shows a consent screen where the user must tick a selection image before continuing. The open
 * button checks that tick, saves the agreement flag through SPUtil under key, then starts the home
 * activity and closes this one. Without the tick it only shows a toast. Two text links open
 * WebViewActivity with a type_key of 1 or 0 to show documents.
 */
package com.elmemex.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.elmemex.base.util.SPUtil
import com.gyf.immersionbar.ImmersionBar

class AgreementActivity : AppCompatActivity() {
    companion object {
        val key = "agreement"
    }

    /**
     * Set on the first accepted tap so that a repeat tap, made before finish takes effect, does
     * not start the home activity again.
     */
    private var isToAct = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement_base)
        ImmersionBar.with(this)
                .statusBarColor("#00000000")
                .statusBarDarkFont(true)
                .init()
        // Flips the view's selected state, which the open handler reads as the consent tick.
        findViewById<ImageView>(R.id.imageSelect).setOnClickListener { it.isSelected = !it.isSelected }
        findViewById<TextView>(R.id.open).setOnClickListener {
            if (findViewById<ImageView>(R.id.imageSelect).isSelected) {
                SPUtil.getInstance().putBoolean(key, true)
                if (!isToAct){
                    startActivity(Intent(this@AgreementActivity, ActivityList.RulerHomeActivity.cls))
                    finish()
                }
                isToAct = true
            } else{
                Toast.makeText(this@AgreementActivity, "请先勾选同意隐私政策", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.xieyi).setOnClickListener {
            val intent = Intent(this@AgreementActivity, WebViewActivity::class.java)
            intent.putExtra("type_key", 1)
            startActivity(intent)
        }
        // Under this package name the fuwu link and the he text beside it are hidden.
        if (packageName == "com.elmemex.measure") {
            findViewById<TextView>(R.id.fuwu).visibility = View.GONE
            findViewById<TextView>(R.id.he).visibility = View.GONE
        }
        findViewById<TextView>(R.id.fuwu).setOnClickListener {
            val intent = Intent(this@AgreementActivity, WebViewActivity::class.java)
            intent.putExtra("type_key", 0)
            startActivity(intent)
        }
    }
}
