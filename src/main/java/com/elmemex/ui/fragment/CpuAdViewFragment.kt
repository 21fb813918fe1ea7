/*
 * Inflates fragment_cpu_adview through the Fragment constructor and adds no behaviour of its own.
 */
package com.elmemex.ui.fragment

import androidx.fragment.app.Fragment

import com.elmemex.measure.R

class CpuAdViewFragment : Fragment(R.layout.fragment_cpu_adview) {

}
