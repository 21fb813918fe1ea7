/*
 * Embeds the drama home widget from DJXHolder in this fragment's container once the DJX SDK has
 * started. The widget is loaded in onViewCreated if the start has already succeeded, or later when
 * a successful DJXStartEvent arrives on the bus. Its fragment is placed in fl_container through
 * the child fragment manager. Resume, pause, hidden and visibility-hint changes are then forwarded
 * to it by hand.
 */
package com.bytedance.djx.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bytedance.djx.R
import com.bytedance.djx.bus.Bus
import com.bytedance.djx.bus.IBusListener
import com.bytedance.djx.bus.event.DJXStartEvent
import com.bytedance.djx.utils.DJXHolder
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget

class MyDramaHomeFragment : Fragment() {

    private var djxWidget: IDJXWidget? = null

    private val listener = IBusListener {
        // Failed start events are ignored, so the container stays empty until a successful start.
        if (it is DJXStartEvent && it.isSuccess) {
            init()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frag_main_drama, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Bus.getInstance().addListener(listener)

        // Handles an SDK that finished starting before the listener was registered, in which case
        // no event would arrive to trigger loading.
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    private fun init() {
        djxWidget = DJXHolder.loadDramaHome(null)

        // Copies the current hint before attaching, because setUserVisibleHint only reaches a
        // widget that already exists.
        djxWidget?.getFragment()?.userVisibleHint = userVisibleHint

        djxWidget?.run {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_container, getFragment())
            // Runs the replacement right away, without throwing if state has already been saved,
            // so the widget's fragment is attached before init returns.
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        djxWidget?.getFragment()?.onResume()
    }

    override fun onPause() {
        super.onPause()
        djxWidget?.getFragment()?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        djxWidget?.getFragment()?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Guarded by the null check, so hint changes before init are not forwarded; init copies
        // the hint itself.
        djxWidget?.getFragment()?.userVisibleHint = isVisibleToUser
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(listener)
    }
}
