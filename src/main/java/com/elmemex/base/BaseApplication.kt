package com.elmemex.base

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import com.bytedance.djx.PangrowthApplication
import com.elmemex.base.bean.locate.City
import com.elmemex.base.db.gen.DaoMaster
import com.elmemex.base.db.gen.DaoSession
import com.elmemex.base.baseclass.ForegroundObserver

/**
 * The app's application base: keeps itself and the launch state where every screen can reach
 * them, and the main-thread handler that delayed work is posted to.
 */
open class BaseApplication : PangrowthApplication() {

    override fun onCreate() {
        super.onCreate()
        application = this
        BaseConstant.application = this
        // Registered once here, so ForegroundObserver sees every activity of the process.
        registerActivityLifecycleCallbacks(ForegroundObserver())
    }

    companion object {
        /**
         * Reading it before onCreate throws.
         */
        lateinit var application: BaseApplication

        /**
         * Main-looper handler: work posted here runs on the UI thread.
         */
        @JvmField
        val handler = Handler(Looper.getMainLooper())

        // True while the launch (splash) screen runs, so the foreground ad is not shown over it.
        var isFromStart = false

        var channel: String? = null

        // The city the weather screen last located (an empty City until then).
        var locateCity = City()

        /**
         * Opened on first use, not at start-up, and needs application, so only after onCreate.
         */
        private val session: DaoSession by lazy {
            DaoMaster(DaoMaster.DevOpenHelper(application, "weather.db").writableDb).newSession()
        }

        /** The greenDAO session of the weather cities' database. */
        @JvmStatic
        fun getDaoSession(): DaoSession = session

        /**
         * Stores the device identifier sent with registration as oaid. No MSA (OAID) SDK is
         * available here, so the platform's ANDROID_ID stands for it.
         */
        @SuppressLint("HardwareIds")
        fun addOaid() {
            // An unavailable id is stored as an empty string.
            BaseConstant.oaid = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        }
    }
}
