/*
 * Holds the SettingItem list that a SettingLinkService reply is parsed into; data defaults to
 * null.
 */
package com.elmemex.setting

import com.elmemex.base.bean.SettingItem

class SettingLinkConfig {
    var data: List<SettingItem>? = null
}
