// Stand-in for the content SDK's model (com.bytedance.sdk.djx): an error answer.
package com.bytedance.sdk.djx.model

class DJXError(val code: Int, val msg: String) {
    override fun toString() = "DJXError(code=$code, msg=$msg)"
}
