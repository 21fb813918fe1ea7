/*
 * Fills the shared ActivityList registry with concrete screen classes when the process starts, so
 * code elsewhere can open a screen through its entry; AboutUsActivity, for example, launches
 * ActivityList.AppInfoActivity.cls.
 */
package com.elmemex.moduleproject

import android.util.Log
import com.elmemex.ad.SplashActivityAD
import com.elmemex.base.ActivityList
import com.elmemex.base.BaseApplication
import com.elmemex.main.activity.HomeActivity
import com.elmemex.moduleproject.appinfo.AppInfoActivity
import com.elmemex.ui.RulerHomeTabActivity
import com.lorvetro.module.ui.activity.WeatherActivity

class AppApplication : BaseApplication() {

    override fun onCreate() {
        Log.e("AppApplication", "AppApplication")
        super.onCreate()

        ActivityList.SplashActivityAD.cls = SplashActivityAD::class.java
        ActivityList.RulerHomeTabActivity.cls = RulerHomeTabActivity::class.java
        ActivityList.WeatherActivity.cls = WeatherActivity::class.java
        // The HouseActivity entry points to HomeActivity, so a launch through it opens that class.
        ActivityList.HouseActivity.cls = HomeActivity::class.java
        // RulerHomeTabActivity is the home screen; AgreementActivity opens it through this entry.
        ActivityList.RulerHomeActivity.cls=RulerHomeTabActivity::class.java
        ActivityList.AppInfoActivity.cls=AppInfoActivity::class.java
    }

}
