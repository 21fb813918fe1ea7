package com.bytedance.djx.bus.event

/** Posted once the content SDK has finished starting, successfully or not. */
class DJXStartEvent(val isSuccess: Boolean) : BusEvent()
