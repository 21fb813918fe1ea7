package com.bytedance.djx

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The main screen's pages; the old behaviour keeps setUserVisibleHint calls for the drama pages. */
@Suppress("DEPRECATION")
class HomePagerAdapter(private val list: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Position is the index in list, and the adapter caches fragments by position, so the list
     * should stay fixed.
     */
    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size
}
