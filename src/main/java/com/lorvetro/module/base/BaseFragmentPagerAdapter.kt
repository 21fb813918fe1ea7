package com.lorvetro.module.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvetro.module.other.WeatherBaseFragment
import java.util.Collections

/**
 * The weather pages: one fragment per city. Pages can be added, removed and moved; each fragment
 * keeps its own id so the ViewPager follows it to its new place.
 */
@Suppress("DEPRECATION")
class BaseFragmentPagerAdapter(fm: FragmentManager, val fragments: MutableList<WeatherBaseFragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount() = fragments.size

    /**
     * Keyed by the object, not the position, so a moved fragment keeps its id.
     */
    override fun getItemId(position: Int) = System.identityHashCode(fragments[position]).toLong()

    override fun getItemPosition(`object`: Any): Int {
        val index = fragments.indexOf(`object`)
        // POSITION_NONE drops the page of a removed fragment; the others take their current index.
        return if (index == -1) POSITION_NONE else index
    }

    fun addFragment(fragment: WeatherBaseFragment) {
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    /**
     * The index must lie within fragments, or removeAt throws.
     */
    fun removeFragment(index: Int) {
        fragments.removeAt(index)
        notifyDataSetChanged()
    }

    fun moveFragmentPosition(from: Int, to: Int) {
        // Out-of-range indices are ignored without notice.
        if (from !in fragments.indices || to !in fragments.indices) return
        // Swap, not insert: moving 0 to 2 in [a, b, c] gives [c, b, a].
        Collections.swap(fragments, from, to)
        notifyDataSetChanged()
    }
}
