// Stand-in for an obfuscated base class of the content SDK (com.bytedance.sdk.djx): a holder of one value,
// which the SDK's own proguard.h.e binds to DJXLock.
package com.bytedance.sdk.djx.proguard.al

open class a<T> {
    var value: T? = null
}
