/*
 * Builds the about screen in initView: version and app name from PackageUtils, text links that
 * open WebViewActivity, and a filing label that opens the public filing site in an outside
 * browser. Five taps on the app icon open the info screen registered in ActivityList.
 */
package com.elmemex.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elmemex.base.ActivityList
import com.elmemex.base.BaseConstant
import com.elmemex.base.WebViewActivity
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.util.PackageUtils
import com.elmemex.measure.R

class AboutUsActivity : BaseActivity() {
    // Taps on the app icon; the fifth tap opens the app info screen
    var counts = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun isActionBar(): Boolean {
        return true
    }

    override fun initView() {
        setTitleText(R.string.aboutApp)
        findViewById<TextView>(R.id.appVersion).text = PackageUtils.getVersionName(this)
        findViewById<TextView>(R.id.appName).text = PackageUtils.getAppName(this)
        findViewById<ImageView>(R.id.iv_appIcon).setOnClickListener {
            counts++
            if (counts == 5) {
                startActivity(Intent(this, ActivityList.AppInfoActivity.cls))
            }
        }
        // The match is exact, so the link shows only when the channel is exactly "_vivo"; the
        // click listener below is attached either way.
        if (!listOf("_vivo").contains(BaseConstant.channel)) {
            findViewById<TextView>(R.id.kefu).visibility = View.GONE
        }
        findViewById<TextView>(R.id.kefu).setOnClickListener {
            var intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url_key", "https://TENANT_ID.kefu.easemob.com/webim/im.html?configId=CONFIG_ID")
            startActivity(intent)
        }
        findViewById<TextView>(R.id.user_private_info_list).setOnClickListener {
            var intent = Intent(this, WebViewActivity::class.java)
            // These two links pass type_key, 5 here and 4 below, instead of a url_key.
            intent.putExtra("type_key", 5)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.sdk_list).setOnClickListener {
            var intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("type_key", 4)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.beian).also {
            // Package names not listed get empty text, though the label stays clickable.
            it.text = when(packageName){
                "com.elmemex.measure"->"粤ICP备18161391号-7A"
                "com.newfeisu.measure"->"粤ICP备18161391号-38A"
                "com.newfeisukj.measure"->"粤ICP备18161391号-22A"
                else -> ""
            }
            it.setOnClickListener {
                // Every package uses the same address, and it opens in an outside app through
                // ACTION_VIEW rather than in WebViewActivity.
                val uri =
                    Uri.parse("https://beian.miit.gov.cn")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                this.startActivity(intent)
            }
        }
    }
}
