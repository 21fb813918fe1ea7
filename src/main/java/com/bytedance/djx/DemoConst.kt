/*
 * Holds fixed identifiers and the file name of an SDK settings JSON.
 */
package com.bytedance.djx

object DemoConst {
    const val SITE_ID = "5175152"

    const val SDK_SETTINGS_CONFIG: String = "SDK_Setting_5014129.json"
}
