// Stand-in for an obfuscated base class of the content SDK (com.bytedance.sdk.djx), which the SDK's own
// proguard.h.e binds to DJXLock; nothing calls a member of it.
package com.bytedance.sdk.djx.proguard.al

open class a<T>
