/*
 * Shows four fragments in a pager, with a tab strip whose icons switch between selected and
 * unselected art. initTabs builds parallel lists of fragments, titles and icon pairs. The shared
 * index ties each tab to its page and its icons. Saved state is discarded, so every recreation
 * rebuilds the tabs from these lists.
 */
package com.bytedance.djx

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.bytedance.djx.main.MoreFragment
import com.bytedance.djx.main.MyDramaDrawFragment
import com.bytedance.djx.main.MyDramaHomeFragment
import com.bytedance.djx.main.MyVideoDrawFragment
import com.bytedance.djx.views.NoScrollViewPager
import com.google.android.material.tabs.TabLayout

class MainActivity : AppCompatActivity() {

    private val pager: NoScrollViewPager by lazy {
        findViewById(R.id.vp_pager)
    }
    private val tabLayout: TabLayout by lazy {
        findViewById(R.id.tl_tabs)
    }

    /**
     * Tab titles, indexed the same way as the fragment list built in initTabs.
     */
    private val mTitles = ArrayList<String>()
    /**
     * Icon pair for each tab: first is the selected icon and second the unselected one. Entry i
     * must belong to fragment i.
     */
    private val mRes = ArrayList<Pair<Int, Int>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initTabs()
    }

    private fun initTabs() {
        val list: MutableList<Fragment> = ArrayList()
        list.add(MyDramaDrawFragment())
        mTitles.add("短剧")
        mRes.add(R.mipmap.ic_drama_draw_selected to R.mipmap.ic_drama_draw_unselected)
        list.add(MyDramaHomeFragment())
        mTitles.add("剧场")
        mRes.add(R.mipmap.ic_drama_home_selected to R.mipmap.ic_drama_home_unselected)
        list.add(MyVideoDrawFragment())
        mTitles.add("小视频")
        mRes.add(R.drawable.video_selected to R.drawable.video_unselected)
        list.add(MoreFragment())
        mTitles.add("更多")
        mRes.add(R.mipmap.ic_more_selected to R.mipmap.ic_more_unselected)

        pager.adapter = HomePagerAdapter(list, supportFragmentManager)
        pager.offscreenPageLimit = list.size //缓存全部页面
        // Each callback looks up the icon by tab.position, so mRes needs an entry for every tab
        // that can be selected.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.setIcon(mRes[tab.position].first)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.setIcon(mRes[tab.position].second)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.setIcon(mRes[tab.position].first)
            }
        })
        tabLayout.setupWithViewPager(pager)

        // Drops the tabs that setupWithViewPager created so they can be re-added with icons. Each
        // new tab starts on its unselected icon, and the listener switches it on selection.
        tabLayout.removeAllTabs()
        val size = mTitles.size
        for (i in 0 until size) {
            val textTab = tabLayout.newTab()
            textTab.setIcon(mRes[i].second)
            textTab.text = mTitles[i]
            tabLayout.addTab(textTab)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops everything that was saved, so a recreated activity restores
        // no fragment state and builds fresh fragments.
        outState.clear()
    }
}
