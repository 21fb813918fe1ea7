/*
 * Central ad configuration: ad SDK app and slot IDs, plus string keys for ad placements and for
 * stored ad timing and source settings. Each ID is read from SPUtil on first access and then
 * cached for the life of the process, so values written to storage later are not picked up. When
 * storage has no value, or getString returns null, the same placeholder default is used.
 */
package com.elmemex.base.bean.ad

import com.elmemex.base.util.SPUtil

/**
 * 广告相关配置
 */
object ADConstants {


    /**
     * The elvis fallback repeats the getString default, so the property stays a non-null String
     * even if getString yields null.
     */
    val kTouTiaoAppKey by lazy { SPUtil.getInstance().getString("kTouTiaoAppKey","YOUR_TOUTIAO_APP_ID") ?: "YOUR_TOUTIAO_APP_ID" }//头条appId

    /********** 聚合 头条 ***************/
    val kTouTiaoKaiPing by lazy { SPUtil.getInstance().getString("kTouTiaoKaiPing","YOUR_TOUTIAO_SPLASH_ID") ?: "YOUR_TOUTIAO_SPLASH_ID" } //头条开屏ID
    val kTouTiaoBannerKey by lazy { SPUtil.getInstance().getString("kTouTiaoBannerKey","YOUR_TOUTIAO_BANNER_ID") ?: "YOUR_TOUTIAO_BANNER_ID" } //头条banner广告id
    val kTouTiaoChaPingKey by lazy { SPUtil.getInstance().getString("kTouTiaoChaPingKey","YOUR_TOUTIAO_INTERSTITIAL_ID") ?: "YOUR_TOUTIAO_INTERSTITIAL_ID" } //头条插屏广告id
    val kTouTiaoJiLiKey by lazy { SPUtil.getInstance().getString("kTouTiaoJiLiKey","YOUR_TOUTIAO_REWARD_VIDEO_ID") ?: "YOUR_TOUTIAO_REWARD_VIDEO_ID" } //头条激励视频广告id
    val kTouTiaoSeniorKey by lazy { SPUtil.getInstance().getString("kTouTiaoSeniorKey","YOUR_TOUTIAO_NATIVE_ID") ?: "YOUR_TOUTIAO_NATIVE_ID" } //头条原生广告id


    /********** 聚合 外插 ***************/
    val kWaiAppKey by lazy { SPUtil.getInstance().getString("kWaiAppKey","YOUR_WAI_APP_ID") ?: "YOUR_WAI_APP_ID" }
    val kWaiKaiPing by lazy { SPUtil.getInstance().getString("kWaiKaiPing","YOUR_WAI_SPLASH_ID") ?: "YOUR_WAI_SPLASH_ID" }//外插开屏
    /**
     * Unlike the other IDs, this banner ID falls back to "0" rather than a placeholder name, both
     * as the stored default and when getString returns null.
     */
    val kWaiBannerKey by lazy { SPUtil.getInstance().getString("kWaiBannerKey","0") ?: "0" }//外插banner
    val kWaiChaPingKey by lazy { SPUtil.getInstance().getString("kWaiChaPingKey","YOUR_WAI_INTERSTITIAL_ID") ?: "YOUR_WAI_INTERSTITIAL_ID" }    //外插插屏
    val kWaiJiLiKey by lazy { SPUtil.getInstance().getString("kWaiJiLiKey","YOUR_WAI_REWARD_VIDEO_ID") ?: "YOUR_WAI_REWARD_VIDEO_ID" }   //外插激励视频
    val kWaiSeniorKey by lazy { SPUtil.getInstance().getString("kWaiSeniorKey","YOUR_WAI_NATIVE_ID") ?: "YOUR_WAI_NATIVE_ID" }    //外插原生广告


    //奖励视频
    const val incentive_video = "incentive_video"//激励视频

    /**
     * Each of these placement constants has a value equal to its own name, so changing a value
     * changes the string that callers pass and match on.
     */
    const val album_video_music_file_package_page = "album_video_music_file_package_page"//相册页面，视频页面，音频页面，文件包页面

    const val wx_qq_shortvideo_package_picture_page = "wx_qq_shortvideo_package_picture_page"//微信，qq，小视频，包裹，图片页面


    const val powersaving_page = "powersaving_page"//省电页面

    const val cooling_page = "cooling_page"
    const val cooling_finished = "cooling_finished"


    const val AD_BANNER_LAST_CHANGE = "AD_BANNER_LAST_CHANGE"//上次变化

    /**
     * The string value "ad_insert_last_origin" differs from the constant's name; any lookup uses
     * the value, so changing it changes the key.
     */
    const val AD_INSERT_LAST_SHOW = "ad_insert_last_origin"//上次展现的广告来源

    const val AD_SPLASH_STATUS = "ad_splash_status"//能否展现开屏广告
    const val AD_INSERT_SHOW_PERIOD = "ad_insert_change_period"//展现的时间间隔
    const val AD_SPREAD_PERIOD = "ad_spread_period"//展现的时间间隔 拓展页激励间隔时间
    const val AD_NATIVE_LAST_SHOW = "ad_native_last_origin"//原生广告广告来源
    const val AD_NATIVE_SHOW_PERIOD = "ad_native_change_period"//原生广告展现间隔
    const val AD_BANNER_IS_TIMER = "ad_banner_is_timer"

    const val AD_APP_BACKGROUND_TIME = "ad_app_background_time"//从后台返回检测广告的时间



    /**
     * Page identifiers. CLEAR_FINISH maps to "clean_finished" and HOUSINGLOAN to the camel-case
     * "housingLoan", so match on the constant rather than a string guessed from its name.
     */
    const val START_PAGE = "start_page"                                //启动页
    const val HOME_PAGE = "home_page"                                  //主页插屏页
    const val LIST_PAGE = "list_page"                                //二级单项页
    const val SEE_DETAIL = "see_detail"                                //信息列表到点击进入信息的详情页面
    const val EXIT_PAGE = "exit_page"                                //导出或分享事件的插屏页
    const val CLEAR_FINISH = "clean_finished"                                //清理大师页面
    const val DECIBEL_METER = "decibel_meter"                                //分贝仪页
    const val COMPASS = "compass"                                //指南针页
    const val HOUSINGLOAN = "housingLoan"                                //房贷计算器页
    const val WEATHER = "weather"                                //天气页
    const val SETTING_PAGE = "setting_page"//设置页面
}
