package com.elmemex.base.bean.ad

/**
 * The ad config answer of AdService / VivoAdService.
 */
data class AdsConfig(
    var code: Int = 0,
    var msg: String? = null,
    var data: Data? = null
) {
    /**
     * One TypeBean per page key, plus the SDK keys.
     */
    data class Data(
        var start_page: TypeBean? = null,
        var list_page: TypeBean? = null,
        var compass: TypeBean? = null,
        var exit_page: TypeBean? = null,
        var weather: TypeBean? = null,
        var housingLoan: TypeBean? = null,
        var decibel_meter: TypeBean? = null,
        var setting_page: TypeBean? = null,
        var home_page: TypeBean? = null,
        var see_detail: TypeBean? = null,
        var clean_finished: TypeBean? = null,
        var cooling_page: TypeBean? = null,
        var cooling_finished: TypeBean? = null,
        var wx_qq_shortvideo_package_picture_page: TypeBean? = null,
        var album_video_music_file_package_page: TypeBean? = null,
        var powersaving_page: TypeBean? = null,
        var advertisement: Advertisement? = null
    )

    /**
     * The ad SDK keys; ADConstants reads them back from SPUtil.
     */
    data class Advertisement(
        var kTouTiaoAppKey: String? = null,
        var kTouTiaoKaiPing: String? = null,
        var kTouTiaoBannerKey: String? = null,
        var kTouTiaoChaPingKey: String? = null,
        var kTouTiaoSeniorKey: String? = null,
        var kTouTiaoJiLiKey: String? = null,
        var kWaiAppKey: String? = null,
        var kWaiKaiPing: String? = null,
        var kWaiBannerKey: String? = null,
        var kWaiChaPingKey: String? = null,
        var kWaiJiLiKey: String? = null,
        var kWaiSeniorKey: String? = null
    )
}
