package com.elmemex.base.bean

/**
 * One recommended link of the settings page as the server lists it: its title, icon and where it
 * leads (type tells how the link opens).
 */
class SettingItem {
    var name: String? = null
    var icon: String? = null
    var url: String? = null
    /**
     * Null when the answer has no type or names no LinkType constant.
     */
    var type: LinkType? = null
}
