/*
 * Shows the second ranging help page and passes taps on its btn view to a callback that the host
 * supplies.
 */
package com.elmemex.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.elmemex.measure.R

class RangingHelpFragment2 : Fragment() {

    /**
     * The host assigns this callback; while it is null, a tap on btn is silently ignored.
     */
    var toDo: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ranging_help_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.btn).setOnClickListener {
            toDo?.invoke()
        }
    }
}
