/*
 * Gets every event Bus sends; as a fun interface it takes lambdas.
 */
package com.bytedance.djx.bus

import com.bytedance.djx.bus.event.BusEvent

fun interface IBusListener {
    fun onBusEvent(event: BusEvent)
}
