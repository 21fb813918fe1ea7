/*
 * Drives the settings screen: it shows login and VIP state read from SPUtil preferences, and sends
 * taps to the login, payment, about, feedback, web page, weather and house screens. Logout and
 * account deletion each start from a confirm dialog and end in deleteData, which wipes the stored
 * login keys. Deletion also calls "passport.unregister" and reports the result through msg and
 * handler. onResume rebuilds the name, avatar and tip from preferences each time the fragment
 * comes back, so changes made on other screens show on return. initView also builds an
 * AdController, which onDestroy releases.
 */
package com.elmemex.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import com.elmemex.ad.manager.AdController
import com.elmemex.ad.manager.TT_AD
import com.elmemex.base.ActivityList
import com.elmemex.base.FeedBackActivity
import com.elmemex.base.WebViewActivity
import com.elmemex.base.baseclass.BaseFragment
import com.elmemex.base.baseclass.ForegroundObserver
import com.elmemex.base.bean.UserBean
import com.elmemex.base.net.HttpUtils
import com.elmemex.base.util.GetDataUtils
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.IntentUtils
import com.elmemex.base.util.LogUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.base.util.ToastUtils
import com.elmemex.base.util.permission.PermissionUtils
import com.elmemex.base.util.toast
import com.elmemex.bean.DataBean
import com.elmemex.measure.R
import com.elmemex.ui.AboutUsActivity
import com.elmemex.ui.activity.LoginActivity
import com.elmemex.ui.activity.PayActivity
import com.elmemex.ui.dialog.DialogDeleteUser
import com.elmemex.ui.dialog.DialogExitLogin
import kotlinx.android.synthetic.main.frag_setting_rule.*
import java.io.File
import java.util.TreeMap

/**
 * Views are reached through synthetic properties of frag_setting_rule, so they can only be touched
 * while the fragment's view exists.
 */
class SettingFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frag_setting_rule
    }

    private val dir: File by lazy {
        File(context?.externalCacheDir, "apk")
    }

    private var gdtProportion = 1

    private var ttProportion = 1

    private var loadVideoToast: Toast? = null

    private val ks = TT_AD()
    private val tt = TT_AD()

    fun isActionBar(): Boolean = true

    override fun initView() {
        // Both ad helpers get the host as an Activity; the cast throws if the fragment is not
        // attached to one.
        ks.setActivity(context as Activity)
        tt.setActivity(context as Activity)
        // This check hides the upgrade entry for VIP users; onResume repeats it with the fresh
        // login state.
        if (GetDataUtils.isVip(true)) {
            gone(iv_me_top)
        } else {
            visible(iv_me_top)
        }
        // Only the islogin flag is checked here, so a third-party-only login still goes to
        // LoginActivity, while the avatar and exit rows accept either flag.
        tv_user_name.setOnClickListener {
            if (SPUtil.getInstance().getBoolean("islogin", false)) {
                exitLogin()
            } else {
                IntentUtils.toActivity(context as Activity, LoginActivity::class.java)
            }
        }
        iv_user_avatar.setOnClickListener {
            if (SPUtil.getInstance().getBoolean("islogin", false) || SPUtil.getInstance().getBoolean("isloginbythird", false)) {
                exitLogin()
            }
        }
        iv_me_top.setOnClickListener {
            IntentUtils.toActivity(context as Activity, PayActivity::class.java)
        }
        rl_mine_update.setOnClickListener {
        }

        rl_about_us.setOnClickListener {
            IntentUtils.toActivity(context as Activity, AboutUsActivity::class.java)
        }
        rl_mine_feedback.setOnClickListener {
            startActivity(Intent(context, FeedBackActivity::class.java))
        }
        // type_key picks the page WebViewActivity shows: 0 for this row and 1 for the next.
        rl_mine_fuwu.setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("type_key", 0)
            startActivity(intent)
        }
        rl_mine_yinsi.setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("type_key", 1)
            startActivity(intent)
        }
        rl_mine_exit.setOnClickListener {
            if (SPUtil.getInstance().getBoolean("islogin", false) || SPUtil.getInstance().getBoolean("isloginbythird", false)) {
                exitLogin()
            } else {
                ToastUtils.getInstance(context).showShortToast("未登录")
            }
        }
        // Deletion needs islogin itself; a third-party-only login gets the "未登录" toast.
        rl_mine_delete.setOnClickListener {
            if (SPUtil.getInstance().getBoolean("islogin")) {
                deleteUser()
            } else {
                ToastUtils.getInstance(mActivity).showShortToast("未登录")
            }
        }
        // 跳转天气
        ll_weather.setOnClickListener {
            // hideAd is set on every tap, even when GPS is off and the location settings screen
            // opens instead.
            ForegroundObserver.hideAd = true
            // When GPS is off, isOpenGPS itself opens the system settings and returns false, so
            // the user must tap again after turning it on.
            if (isOpenGPS()) {
                val permissions = listOf(
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                // The weather screen opens only from the permission callback, once fine location
                // is granted.
                PermissionUtils.askPermission(requireContext(), "获取当前位置天气需要存储权限，是否前往授权？", permissions) {
                    jumpWeatherHome()
                }
            }
        }
        ll_house.setOnClickListener {
            mActivity.startActivity(
                    Intent(
                            mActivity,
                            ActivityList.HouseActivity.getCls()
                    )
            )
        }

        // The controller gets the "list_page" key plus the native and banner containers; show
        // starts it, and onDestroy tears it down.
        adController = AdController.Builder(context as Activity, "list_page")
                .setContainer(ll_native_ad)
                .setBannerContainer(bannerAd)
                .create()
        adController?.show()
    }

    /**
     * Holds the display name last computed in onResume.
     */
    var userName = ""

    private var adController: AdController? = null

    /**
     * 注销用户
     */
    private fun deleteUser() {
        val dialog = DialogDeleteUser()
        // With no fragmentManager the dialog never shows, so neither yes nor no can run.
        fragmentManager?.let { dialog.show(it, "注销") }
        dialog.setZhuXiaoListener(object : DialogDeleteUser.DialogDeleteUserListener {
            override fun yes() {

                // id stays empty when the stored userbean is missing or fails to parse, and the
                // request is still sent with that empty id.
                var id = ""
                try {
                    id = GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean::class.java).data
                            .id.toString() + ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // TreeMap keeps the request parameters sorted by key.
                val map = TreeMap<String, String>()

                map["id"] = id

                loadingDialog.setTitleText("注销中...")
                loadingDialog.show()
                // Both callbacks report only through msg, so every view change after the request
                // happens in handler.
                HttpUtils.getData(
                        map, "passport.unregister",
                        object : HttpUtils.RequestCallback {
                            override fun onSuccess(response: String) {
                                LogUtils.e("${"注销------------->"}$response")
                                try {
                                    // Success needs msg to equal "OK" exactly; any other msg, a
                                    // parse error or a network failure all report code 1.
                                    if (GsonUtils.parseObject(response, DataBean::class.java).msg.equals("OK")) {
                                        // Preferences are cleared before msg(0), so a later
                                        // onResume already sees the logged-out state.
                                        deleteData()
                                        msg(0)
                                    } else {
                                        msg(1)
                                    }
                                } catch (e: Exception) {
                                    msg(1)
                                }
                            }

                            override fun onFailure(msg: String, e: Exception) {
                                msg(1)
                            }
                        }
                )
                // The confirm dialog closes as soon as the request starts; loadingDialog stays up
                // until handler receives a code.
                dialog.dismiss()
            }

            override fun no() {
                dialog.dismiss()
            }
        })
    }

    /**
     * 退出登录
     */
    private fun exitLogin() {
        val dialog = DialogExitLogin()
        fragmentManager?.let { dialog.show(it, "退出登录") }
        dialog.setLoginListener(object : DialogExitLogin.DialogExitLoginListener {
            override fun yes() {
                // Logout is local only: it clears preferences and resets the views at once, with
                // no server call.
                deleteData()
                dialog.dismiss()
                Toast.makeText(mActivity, "退出成功", Toast.LENGTH_SHORT).show()
                tv_user_name.text = "立即登录"
                tv_me_tip.text = "登录后享受更多服务"
                iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_1)
            }

            override fun no() {
                dialog.dismiss()
            }

        })
    }

    /**
     * 清空数据
     */
    internal fun deleteData() {
        // Clears every key that onResume and the click handlers read. With both login flags false,
        // later taps take the logged-out paths, and the remembered user and password are dropped
        // too.
        SPUtil.getInstance().putBoolean("islogin", false)
        SPUtil.getInstance().putBoolean("iscode", false)
        SPUtil.getInstance().putBoolean("isrememberpwd", false)
        SPUtil.getInstance().putBoolean("isrememberuser", false)
        SPUtil.getInstance().putBoolean("isloginbythird", false)
        SPUtil.getInstance().putString("openid", "")
        SPUtil.getInstance().putString("logintype", "")
        SPUtil.getInstance().putString("userbean", "")
        SPUtil.getInstance().putString("username", "")
        SPUtil.getInstance().putString("userpwd", "")
        SPUtil.getInstance().putString("othername", "")
    }

    /**
     * 接收消息 注销
     */
    var handler: Handler = Handler (Handler.Callback { msg->
        loadingDialog.dismiss()
        // what 0 means the unregister succeeded and 1 means it failed. Other codes only close the
        // loading dialog. Once the view is gone the texts are left; onResume shows them anew.
        when (msg.what) {
            0 -> {
                ToastUtils.getInstance(mActivity).showShortToast("注销成功")
                if (view == null) return@Callback false
                tv_user_name.text = "立即登录"
                tv_me_tip.text = "登录后享受更多服务"
                iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_1)
            }
            1 -> {
                ToastUtils.getInstance(mActivity).showShortToast("注销失败")
            }
        }
        // Returning false lets Handler's own handleMessage run as well, which does nothing for a
        // plain Handler.
        false
    })

    internal fun msg(num: Int) {
        // Message.obtain takes a message from the shared pool; only what is set, because the
        // callback reads nothing else.
        val message = Message.obtain()
        message.what = num
        handler.sendMessage(message)
    }

    /**
     * 跳转实况
     */

    internal fun jumpWeatherHome() {
        // The loading indicator shown here is closed in onStop, once the weather screen covers
        // this one.
        showLoading()
        startActivity(
                Intent(
                        requireContext(),
                        ActivityList.WeatherActivity.getCls()
                )
        )
    }

    override fun onStop() {
        super.onStop()
        dismissLoading()
    }

    /**
     * 判断GPS是否打开
     */
    fun isOpenGPS(): Boolean {
        // Needs an attached fragment: a null context makes the cast throw.
        val locationManager = (context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        if (gps) {
            return true
        }
        toast(R.string.openLocation)
        // Returns false right away and does not wait for the user to come back from location
        // settings.
        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 101)
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        adController?.let {  it.destroy() }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()

        // Only islogin counts here, so a third-party-only login is shown as logged out.
        if (!SPUtil.getInstance().getBoolean("islogin", false)) {
            tv_user_name.text = "立即登录"
            tv_me_tip.text = "登录后享受更多服务"
            iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_1)
        } else {
            // A non-empty username always wins. With an empty username, a third-party login uses
            // othername, or else "用户" plus the stored id (id 42 gives "用户42"). A password login
            // with an empty username shows blank.
            userName = if (SPUtil.getInstance().getString("username", "") == "") {
                if (SPUtil.getInstance().getBoolean("isloginbythird", false)) {
                    if (TextUtils.isEmpty(SPUtil.getInstance().getString("othername", ""))) {
                        "用户" + GsonUtils.parseObject(
                                SPUtil.getInstance().getString("userbean"),
                                UserBean::class.java
                        ).data.id
                    } else {
                        SPUtil.getInstance().getString("othername", "")
                    }

                } else {
                    SPUtil.getInstance().getString("username", "")
                }
            } else {
                SPUtil.getInstance().getString("username", "")
            }

            tv_user_name.text = userName
            iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_2)

            if (!GetDataUtils.isVip(true)) {
                tv_me_tip.text = "开通VIP享受更多服务"
                visible(iv_me_top)
            } else {
                gone(iv_me_top)
                var dates = ""
                try {
                    // Cuts at the last space, so a "day time" value keeps only the day part. With
                    // no space, lastIndexOf gives -1, substring throws, and dates stays empty.
                    dates = GetDataUtils.vipExpireTime().substring(0, GetDataUtils.vipExpireTime().lastIndexOf(" "))
                    try {
                        dates.substring(0, dates.indexOf("-") + 1)
                        val year = GsonUtils.parseObject(
                                SPUtil.getInstance().getString("userbean"),
                                UserBean::class.java
                        ).data.vip
                        // A stored vip value of 13 replaces the date with "永久"; if this parse
                        // fails, the trimmed date is kept.
                        if (year == 13) {
                            dates = "永久"
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The label is shown even when dates is empty because the expiry text could not be
                // trimmed.
                tv_me_tip.text = "会员到期时间: $dates"
            }



        }
    }
}
