/*
 * Binds the generic base class to DJXLock and adds no members or behaviour of its own.
 */
package com.bytedance.sdk.djx.proguard.h

import com.bytedance.sdk.djx.model.DJXLock

class e : com.bytedance.sdk.djx.proguard.al.a<DJXLock>()
