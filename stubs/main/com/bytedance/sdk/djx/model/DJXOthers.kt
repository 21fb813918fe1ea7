// Stand-in for the content SDK's model (com.bytedance.sdk.djx): extra data of an answer (none here).
package com.bytedance.sdk.djx.model

class DJXOthers
