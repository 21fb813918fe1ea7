// Stand-in for the content SDK's model (com.bytedance.sdk.djx).
package com.bytedance.sdk.djx.model

enum class DJXDramaUnlockMethod { METHOD_AD }
