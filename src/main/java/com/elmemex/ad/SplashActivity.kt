/*
 * Runs the launch screen. On first launch it shows a consent dialog whose answer is kept in SPUtil
 * under "launchTip". Once consent exists, it starts the remote ad configuration fetch and sets up
 * the analytics, map and two ad SDKs, then shows the "start_page" ad in the splash container. The
 * config fetch runs on an IO thread and is not awaited; its sections are written to SPUtil as JSON
 * strings. In this class, leaving for the home screen goes through checkIn, reached from a failed
 * TTAdSdk init or from a resume after a pause with the ad flow running, and a LoadEvent with
 * isFinish also closes the screen.
 */
package com.elmemex.ad

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.djx.video.utils.DPHolder
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.elmemex.ad.bean.LoadEvent
import com.elmemex.ad.dialog.DisplayLaunchTipDialog
import com.elmemex.ad.manager.AdController
import com.elmemex.ad.manager.UserDataObtainController
import com.elmemex.base.ActivityList
import com.elmemex.base.BaseApplication
import com.elmemex.base.BaseConstant
import com.elmemex.base.api.AdService
import com.elmemex.base.api.VivoAdService
import com.elmemex.base.baseclass.FileAccessor
import com.elmemex.base.bean.ad.ADConstants
import com.elmemex.base.bean.ad.AdsConfig
import com.elmemex.base.retrofitnet.HttpUtils
import com.elmemex.base.util.LogUtils
import com.elmemex.base.util.SPUtil
import com.google.gson.Gson
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.SdkConfig
import com.umeng.commonsdk.UMConfigure
import com.tallano.location.MapsInitializer

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.system.exitProcess

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开屏页
 *
 */
class SplashActivity : AppCompatActivity() {

    /**
     * False until the first onResume finishes; each onPause then resets it to whether adController
     * exists, so it is true at a resume only after a pause taken with the ad flow running.
     */
    private var canJump = false
    /**
     * Latches on the first checkIn call, so the home screen is started and the activity finished
     * at most once, even if both the SDK failure callback and a resume arrive.
     */
    private var isJump = false
    /**
     * Null until requestPermission builds it; onPause uses this to tell whether the ad flow has
     * started.
     */
    private var adController: AdController? = null
    /**
     * Holds the ad config request's subscription so onDestroy can cancel it.
     */
    lateinit var compositeDisposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        compositeDisposable = CompositeDisposable()
        EventBus.getDefault().register(this)
        // Stays true for the splash session; checkIn sets it back to false when leaving for home.
        BaseApplication.isFromStart = true
        BaseApplication.channel = BaseConstant.channel
        // The default of true shows the tip dialog until the user accepts once, after which yes()
        // stores false.
        if (SPUtil.getInstance().getBoolean("launchTip", true)) {
            val dialog =
                DisplayLaunchTipDialog()
            dialog.show(
                supportFragmentManager,
                "权限提示"
            )
            dialog.setDisplayLaunchTipListener(object :
                DisplayLaunchTipDialog.DisplayLaunchTipListener {
                override fun yes() {
                    // Stored first so later launches take the else branch; only this path passes
                    // isFirst as true, which runs the OAID step.
                    SPUtil.getInstance().putBoolean("launchTip", false)
                    dialog.dismiss()
                    getAdConfig()
                    requestPermission(true)
                }

                override fun no() {
                    dialog.dismiss()
                    finish()
                    // Ends the whole process, so no SDK is set up and launchTip stays true,
                    // showing the dialog again on the next launch.
                    exitProcess(0)
                }

            })
        } else {
            // Started first but runs asynchronously; requestPermission does not wait for its
            // results.
            getAdConfig()
            requestPermission(false)
        }
    }

    private fun requestPermission(isFirst: Boolean) {
        // Records privacy display and consent for the map library before any of its use;
        // UMConfigure.init then gets the channel from BaseConstant.
        MapsInitializer.updatePrivacyShow(this, true, false)
        MapsInitializer.updatePrivacyAgree(this, true)
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            BaseConstant.channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        // Only on first consent; returning launches skip the OAID step.
        if (isFirst)
            BaseApplication.addOaid()

        // On success DPHolder is set up; on failure checkIn sends the user straight to the home
        // screen, so a failed init does not leave them on the splash screen.
        BaseApplication.application.initSdk(
            ADConstants.kTouTiaoAppKey, object : TTAdSdk.Callback {
                override fun success() {
                    DPHolder.init(BaseApplication.application)
                }

                override fun fail(code: Int, msg: String) {
                    checkIn()
                }

            }
        )

        // KsAdSDK is configured with user agreement set on the UserDataObtainController instance,
        // notifications shown and debug off; its callbacks only log.
        KsAdSDK.init(
            BaseApplication.application,
            SdkConfig.Builder()
                .appId(ADConstants.kWaiAppKey)
                .showNotification(true)
                .debug(false)
                .customController(UserDataObtainController.getInstance().setUserAgree(true))
                .setInitCallback(object : KsInitCallback {
                    override fun onSuccess() {
                        LogUtils.i("快手广告：", "init success")
                    }

                    override fun onFail(code: Int, msg: String) {
                        LogUtils.i("快手广告：", "init fail code:$code--msg:$msg")
                    }
                })
                .build()
        )
        // Turns off personalized and programmatic recommendation for KsAdSDK ads.
        KsAdSDK.setPersonalRecommend(false)
        KsAdSDK.setProgrammaticRecommend(false)
        // Builds the splash ad for the "start_page" placement inside splash_container; once this
        // is set, onPause treats the ad flow as started.
        adController =
            AdController.Builder(
                this,
                "start_page"
            )
                .setContainer(findViewById<FrameLayout>(R.id.splash_container))
                .create()
        if (adController != null) {
            adController!!.show()
        }
        // Starts KsAdSDK last, after its configuration and the recommendation switches are in
        // place.
        KsAdSDK.start()
    }

    private fun getAdConfig() {
        // Picks the Retrofit interface by package name: "com.newfeisukj.measure" uses
        // VivoAdService, and every other package uses AdService.
        val service = if (BaseConstant.packageName == "com.newfeisukj.measure") {
            HttpUtils.setServiceForFeisuConfig(VivoAdService::class.java)
        } else {
            HttpUtils.setServiceForFeisuConfig(AdService::class.java)
        }
        // Requires BaseConstant.channel to be non-null; otherwise the !! throws
        // NullPointerException before the request is made.
        service.getADConfig(
            BaseConstant.packageName,
            BaseConstant.versionName,
            BaseConstant.channel!!
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AdsConfig> {
                override fun onSubscribe(d: Disposable) {
                    // Registering the subscription lets onDestroy dispose it, so onNext does not
                    // run after the activity is gone.
                    compositeDisposable.addAll(d)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(t: AdsConfig) {
                    // Each config section is saved as JSON under a key matching its field name;
                    // when t.data or a section is null, Gson writes the string "null" for that
                    // key.
                    val gson = Gson()
                    SPUtil.getInstance()
                        .putString("start_page", gson.toJson(t.data?.start_page))
                        .putString("list_page", gson.toJson(t.data?.list_page))
                        .putString("compass", gson.toJson(t.data?.compass))
                        .putString("exit_page", gson.toJson(t.data?.exit_page))
                        .putString("weather", gson.toJson(t.data?.weather))
                        .putString("housingLoan", gson.toJson(t.data?.housingLoan))
                        .putString("decibel_meter", gson.toJson(t.data?.decibel_meter))
                        .putString("setting_page", gson.toJson(t.data?.setting_page))
                        .putString("home_page", gson.toJson(t.data?.home_page))
                        .putString("see_detail", gson.toJson(t.data?.see_detail))
                        .putString("clean_finished", gson.toJson(t.data?.clean_finished))
                        .putString("cooling_page", gson.toJson(t.data?.cooling_page))
                        .putString("cooling_finished", gson.toJson(t.data?.cooling_finished))
                        .putString(
                            "wx_qq_shortvideo_package_picture_page",
                            gson.toJson(t.data?.wx_qq_shortvideo_package_picture_page)
                        )
                        .putString(
                            "album_video_music_file_package_page",
                            gson.toJson(t.data?.album_video_music_file_package_page)
                        )
                        .putString(
                            "powersaving_page",
                            gson.toJson(t.data?.powersaving_page)
                        )
                    // The ad SDK keys are copied only when the response carries an advertisement
                    // block; otherwise previously stored keys are left as they were.
                    val advertisement = t.data?.advertisement
                    if (advertisement != null) {
                        SPUtil.getInstance().putString("kTouTiaoAppKey",advertisement.kTouTiaoAppKey)
                            .putString("kTouTiaoKaiPing",advertisement.kTouTiaoKaiPing)
                            .putString("kTouTiaoBannerKey",advertisement.kTouTiaoBannerKey)
                            .putString("kTouTiaoChaPingKey",advertisement.kTouTiaoChaPingKey)
                            .putString("kTouTiaoSeniorKey",advertisement.kTouTiaoSeniorKey)
                            .putString("kTouTiaoJiLiKey",advertisement.kTouTiaoJiLiKey)
                            .putString("kWaiAppKey",advertisement.kWaiAppKey)
                            .putString("kWaiKaiPing",advertisement.kWaiKaiPing)
                            .putString("kWaiBannerKey",advertisement.kWaiBannerKey)
                            .putString("kWaiChaPingKey",advertisement.kWaiChaPingKey)
                            .putString("kWaiJiLiKey",advertisement.kWaiJiLiKey)
                            .putString("kWaiSeniorKey",advertisement.kWaiSeniorKey)
                    }
                }

            })
    }

    /**
     * Kept once the ad flow has started, so a return from a click-through or other screen leaves in
     * onResume; cleared while the launch tip is still open.
     */
    override fun onPause() {
        super.onPause()
        canJump = adController != null
    }

    override fun onResume() {
        super.onResume()
        // False on the first resume after onCreate, so the screen stays; true on a later resume
        // after a pause once the ad flow has started, which then leaves for the home screen.
        if (canJump) {
            next()
        }
        // Set after the check, so the first resume only arms the flag and the next onPause may
        // clear it again.
        canJump = true
    }

    /**
     * Opens the home tab activity, clears the splash session flag, sets up file access, then
     * finishes; isJump turns repeat calls into no-ops.
     */
    fun checkIn() {
        if (isJump) return
        isJump = true
        startActivity(
            Intent(
                this,
                ActivityList.RulerHomeTabActivity.cls
            )
        )
        BaseApplication.isFromStart = false
        FileAccessor.initFileAccess()
        finish()
    }

    private fun next() {
        if (canJump) {
            checkIn()
        } else {
            canJump = true
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key so it cannot close the splash screen; other keys
        // get the default handling.
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    /**
     * Delivered on the main thread while registered, between onCreate and onDestroy; only an event
     * with isFinish set closes the screen, and it does so without going through checkIn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveFinish(event: LoadEvent) {
        if (event.isFinish) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // adController is null when requestPermission never ran, for example while the tip dialog
        // was still open.
        if (adController != null) {
            adController!!.destroy()
        }
        compositeDisposable.dispose()
        // Needed because EventBus keeps a reference to each registered subscriber until it is
        // unregistered.
        EventBus.getDefault().unregister(this)
    }
}
