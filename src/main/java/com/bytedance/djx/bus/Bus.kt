package com.bytedance.djx.bus

import com.bytedance.djx.bus.event.BusEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The demo's in-process event bus: every event goes to every listener added, in order of adding.
 */
class Bus private constructor() {
    /**
     * Copy-on-write: a listener may add or remove listeners during sendEvent, and that send still
     * goes over the old list.
     */
    private val listeners = CopyOnWriteArrayList<IBusListener>()

    fun addListener(listener: IBusListener) {
        // A second add of the same listener is ignored, so it gets each event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: IBusListener) {
        listeners.remove(listener)
    }

    fun sendEvent(event: BusEvent) {
        listeners.forEach { it.onBusEvent(event) }
    }

    companion object {
        private val instance = Bus()

        fun getInstance(): Bus = instance
    }
}
