package com.bytedance.djx.bus.event

/** Base of the events Bus carries. */
open class BusEvent
