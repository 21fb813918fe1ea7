package com.elmemex.base.bean

/**
 * Constant names are matched as written, so renaming one such as unkown changes its name().
 */
enum class LinkType {
    miniprogram,//微信小程序
    BMW,//百姓网
    APK,//应用
    unkown,//未知类型
}
