/*
 * Presents the home grid of measuring tools and routes each button to its screen. initView first
 * renews a stored login and sets the VIP badges, then wires every tool button. Some buttons open
 * their screen directly, some go through a PermissionUtils prompt, and the ruler and distance
 * tools send non-VIP users to PayActivity. The flashlight button toggles the torch in place
 * through CameraManager, and isOpen records the last state this fragment set. An AdController for
 * "home_page" is built last, and onResume repeats the badge check each time the fragment returns
 * to the foreground.
 */
package com.elmemex.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.elmemex.ad.manager.AdController
import com.elmemex.base.baseclass.BaseFragment
import com.elmemex.base.util.GetDataUtils
import com.elmemex.base.util.IntentUtils
import com.elmemex.base.util.LogUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.base.util.permission.PermissionUtils
import com.elmemex.base.util.toast
import com.elmemex.measure.R
import com.elmemex.ui.CompassActivity
import com.elmemex.ui.CycleRulerActivity
import com.elmemex.ui.HandleActivity
import com.elmemex.ui.HorizontalActivity
import com.elmemex.ui.SoundActivity
import com.elmemex.ui.activity.PayActivity
import com.elmemex.ui.activity.RangingActivity
import com.elmemex.ui.activity.RulerActivity
import com.elmemex.utils.LoginUtils

class RulerHomeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_ruler_home

    /**
     * Stays null until initView runs with an attached activity; it is assigned once per initView
     * call.
     */
    private var adController: AdController? = null

    /**
     * Starts false and is never read back from the camera, so a torch turned on or off by another
     * app is not reflected here.
     */
    var isOpen = false
    override fun initView() {
        // A login is renewed only if "islogin" is stored; "isloginbythird" then chooses the
        // third-party path over the mobile one.
        if (SPUtil.getInstance().getBoolean("islogin", false)) {
            if (SPUtil.getInstance().getBoolean("isloginbythird", false)) {
                LogUtils.e("首页第三方登录")
                LoginUtils.otherLogin()
            } else {
                LogUtils.e("首页手机登录")
                LoginUtils.loginByMobile()
            }
        }

        // The vip_2 and vip_3 badges are hidden for VIP users and shown for everyone else.
        if (GetDataUtils.isVip(true)) {
            gone(
                requireView().findViewById<ImageView>(R.id.vip_2),
                requireView().findViewById<ImageView>(R.id.vip_3)
            )
        } else {
            visible(
                requireView().findViewById<ImageView>(R.id.vip_2),
                requireView().findViewById<ImageView>(R.id.vip_3)
            )
        }

        requireView().findViewById<RelativeLayout>(R.id.rulerBtn).setOnClickListener {
            // Without VIP the tap opens PayActivity, and RulerActivity is never started.
            if (!GetDataUtils.isVip(false)) {
                val intent = Intent(context, PayActivity::class.java)
                startActivity(intent)
            } else {
                IntentUtils.toActivity(context, RulerActivity::class.java)
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.cycleRulerBtn).setOnClickListener {
            // CycleRulerActivity is launched only from the callback handed to askPermission along
            // with the CAMERA permission and the prompt text.
            PermissionUtils.askPermission(
                context = requireContext(),
                content = "该功能需要相机权限以调用摄像头来测量物体，是否前往授权？",
                permissions = listOf(android.Manifest.permission.CAMERA)
            ) {
                IntentUtils.toActivity(context, CycleRulerActivity::class.java)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.flashBtn).setOnClickListener {
            openFlashLight()
        }
        requireView().findViewById<RelativeLayout>(R.id.dbBtn).setOnClickListener {
            PermissionUtils.askPermission(
                context = requireContext(),
                content = "该功能需要录音权限以调用麦克风来测量周围声音，是否前往授权？",
                listOf(android.Manifest.permission.RECORD_AUDIO)
            ) {
                IntentUtils.toActivity(context, SoundActivity::class.java)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.compassBtn).setOnClickListener {
            // Both fine and coarse location are requested together before CompassActivity is
            // opened.
            PermissionUtils.askPermission(
                context = requireContext(),
                content = "该功能需要定位权限以获取当前位置信息，是否前往授权？",
                permissions = listOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                IntentUtils.toActivity(context, CompassActivity::class.java)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.gradienterBtn).setOnClickListener {
            // The level tool needs no VIP status and no permission, so it opens at once.
            IntentUtils.toActivity(context, HorizontalActivity::class.java)
        }
        requireView().findViewById<RelativeLayout>(R.id.distanceBtn).setOnClickListener {
            // There are two gates in order: VIP is checked first, so a non-VIP user goes to
            // PayActivity and never sees the camera prompt.
            if (!GetDataUtils.isVip(false)) {
                val intent = Intent(context, PayActivity::class.java)
                startActivity(intent)
            } else {
                PermissionUtils.askPermission(
                    context = requireContext(),
                    content = "该功能需要相机权限以调用摄像头来测量物体，是否前往授权？",
                    permissions = listOf(android.Manifest.permission.CAMERA)
                ) {
                    IntentUtils.toActivity(context, RangingActivity::class.java)
                }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.markBtn).setOnClickListener {
            PermissionUtils.askPermission(
                context = requireContext(),
                content = "该功能需要相机权限以调用摄像头来测量物体，是否前往授权？",
                listOf(android.Manifest.permission.CAMERA)
            ) {
                IntentUtils.toActivity(context, HandleActivity::class.java)
            }
        }

        // The ad is built only while attached to an activity; with none, adController stays null and no
        // ad is shown.
        activity?.let {
            // The ad uses frameLayout as its main container and bannerAd for the banner.
            adController = AdController.Builder(it, "home_page")
                .setContainer(requireView().findViewById<FrameLayout>(R.id.frameLayout))
                .setBannerContainer(requireView().findViewById<FrameLayout>(R.id.bannerAd))
                .create()
            adController?.show()
        }
    }

    private fun openFlashLight() {
        val context = requireContext()
        val hasFlash =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // Devices without a flash get a toast, and the method returns before the camera service is
        // touched.
        if (!hasFlash) {
            toast(R.string.tips_flash)
            return
        }
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraIdArray = cameraManager.cameraIdList
        // Stays "0" if no camera matches the checks in the loop below.
        var cameraId = "0"
        // The loop does not break, so the last matching id wins; with ids "0" (back, flash) and
        // "1" (front), cameraId ends as "0".
        for (id in cameraIdArray) {
            //后置
            val characteristics = cameraManager.getCameraCharacteristics(id)
            val facing = characteristics.get(
                CameraCharacteristics.LENS_FACING
            )
            // A camera with no facing value is treated as not front-facing.
            if (facing == null || facing != CameraMetadata.LENS_FACING_FRONT) {
                val isFlashAvailable = characteristics.get(
                    CameraCharacteristics.FLASH_INFO_AVAILABLE
                )
                // FLASH_INFO_AVAILABLE can be null, and == true counts null as no flash.
                if (isFlashAvailable == true) {
                    cameraId = id
                }
            }
        }
        // The flag flips only when setTorchMode succeeds, so after a failure the next tap retries.
        isOpen = if (!isOpen) {
            try {
                cameraManager.setTorchMode(cameraId, true)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            try {
                cameraManager.setTorchMode(cameraId, false)
                false
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }
    }

    /**
     * The badges are re-evaluated here so that a VIP change made while another screen was in front
     * shows on return.
     */
    override fun onResume() {
        super.onResume()
        if (GetDataUtils.isVip(true)) {
            gone(
                requireView().findViewById<ImageView>(R.id.vip_2),
                requireView().findViewById<ImageView>(R.id.vip_3)
            )
        } else {
            visible(
                requireView().findViewById<ImageView>(R.id.vip_2),
                requireView().findViewById<ImageView>(R.id.vip_3)
            )
        }
    }


}
