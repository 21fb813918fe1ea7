// Stand-in for ByteDance AppLog (com.bytedance.applog), not served: only the version the demo lists.
package com.bytedance.applog

object AppLog {
    fun getSdkVersion(): String = "6.16.3"
}
