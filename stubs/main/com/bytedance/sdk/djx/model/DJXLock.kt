// Stand-in for the content SDK's model (com.bytedance.sdk.djx): the lock state of a drama.
package com.bytedance.sdk.djx.model

class DJXLock
