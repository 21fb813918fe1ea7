/*
 * Hosts the main screen as a ViewPager of two or three fragments tied to a TabLayout whose tabs
 * use custom icon-and-title views. initView picks the fragment list from BaseConstant.channel,
 * installs the adapter, then builds the tab views and attaches the selection listener. This order
 * matters because setTabView and the listener work on tabs that exist only after
 * setupWithViewPager. The fragments list is shared by the adapter and the listener, which both
 * index it by tab position. On each selection the listener swaps icon visibility and title colour,
 * then sets the title bar text and visibility for the chosen page.
 */
package com.elmemex.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.elmemex.base.BaseConstant
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.measure.R
import com.elmemex.ui.fragment.CpuAdViewFragment
import com.elmemex.ui.fragment.RulerHomeFragment
import com.elmemex.ui.fragment.SettingFragment
import com.elmemex.widget.ExitDialog
import com.bytedance.djx.main.MyVideoDrawFragment
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_ruler_home_tab.*

class RulerHomeTabActivity : BaseActivity() {
    // Each page fragment is created once, on first access, so the adapter and the identity checks
    // in the tab listener see the same instances.
    private val rulerHomeFragment by lazy { RulerHomeFragment() }
    private val cpuAdViewFragment by lazy { CpuAdViewFragment() }
    private val videoFragment by lazy { MyVideoDrawFragment() }
    private val settingFragment by lazy { SettingFragment() }
    // Set in initView; the adapter and the listener index it by tab position, so its order must
    // match the tab order.
    private lateinit var fragments: List<Fragment>
    private lateinit var currentFragment: Fragment
    private var first = true
    // Any channel listed here gets no video page, so it has two tabs (tools, mine) instead of
    // three.
    private val goneVideoChannel by lazy {
        listOf(
            "_huawei",
            "_vivo",
            "_honor",
            "_360",
            "_xiaomi",
            "_oppo"
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_ruler_home_tab
    }

    override fun isActionBar(): Boolean {
        return true
    }

    override fun initView() {
        setShowBackImg(false)
        setTitleText(R.string.title_ruler)
        // An exact match on the whole channel string, not a suffix test.
        val goneVideo = BaseConstant.channel in goneVideoChannel
        fragments = if (goneVideo) {
            listOf(
                rulerHomeFragment,
                settingFragment
            )
        } else {
            listOf(
                rulerHomeFragment,
                videoFragment,
                settingFragment
            )
        }
        currentFragment = fragments.first()
        val adapter = MyViewPagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        // Keeps every page alive off screen, so switching tabs does not recreate fragments.
        viewPager.offscreenPageLimit = fragments.size
        // Creates one tab per adapter page; setTabView must run after this because it loops over
        // tabCount.
        tableLayout.setupWithViewPager(viewPager)
        setTabView(goneVideo)
        addTabChangeListener()
    }


    // Gives each tab a custom view with two stacked icons (unselected, selected) and a title, all
    // looked up by tab position. With goneVideo true, index 1 is the settings page, so the
    // settings icons sit under key 1 instead of key 2.
    private fun setTabView(goneVideo: Boolean) {
        val drawbleIds = if (goneVideo) {
            mapOf(
                0 to listOf(R.drawable.ic_chizi_tab, R.drawable.ic_chizi_tab_select),
                1 to listOf(R.mipmap.icon_setting_noselect, R.mipmap.icon_setting_select),
            )
        } else {
            mapOf(
                0 to listOf(R.drawable.ic_chizi_tab, R.drawable.ic_chizi_tab_select),
                1 to listOf(R.drawable.ic_zixun_tab, R.drawable.ic_zixun_tab_select),
                2 to listOf(R.mipmap.icon_setting_noselect, R.mipmap.icon_setting_select),
            )
        }
        val titles = if (goneVideo) {
            listOf("工具", "我的")
        } else {
            listOf("工具", "短视频", "我的")
        }
        for (i in 0 until tableLayout.tabCount) {
            val tabView = LayoutInflater.from(this).inflate(R.layout.item_home_tab, null)
            val tabIcon = tabView.findViewById<ImageView>(R.id.tabNoSelectionIcon)
            // Falls back to the ruler icon if the position has no map entry.
            tabIcon?.setImageResource(drawbleIds[i]?.get(0) ?: R.drawable.ic_chizi_tab)
            val tabSelectedIcon = tabView.findViewById<ImageView>(R.id.tabSelectionIcon)
            tabSelectedIcon?.setImageResource(drawbleIds[i]?.get(1) ?: R.drawable.ic_chizi_tab)
            val selectedTitle = tabView.findViewById<TextView>(R.id.tabTitle)
            // titles has exactly one entry per tab in either case, so both lists must change
            // together with fragments.
            selectedTitle?.text = titles[i]
            tableLayout.getTabAt(i)?.customView = tabView
        }
    }

    private fun addTabChangeListener() {
        // The listener fires only on later changes, so the tab selected at start is styled here by
        // hand.
        val index = tableLayout.selectedTabPosition
        tableLayout.getTabAt(index)?.customView?.findViewById<ImageView>(R.id.tabSelectionIcon)
            ?.visibility = View.VISIBLE
        tableLayout.getTabAt(index)?.customView?.findViewById<ImageView>(R.id.tabNoSelectionIcon)
            ?.visibility = View.GONE
        tableLayout.getTabAt(index)?.customView?.findViewById<TextView>(R.id.tabTitle)
            ?.setTextColor(Color.parseColor("#1EB5FF"))
        tableLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<View>(R.id.tabSelectionIcon)?.visibility =
                    View.VISIBLE
                tab?.customView?.findViewById<View>(R.id.tabNoSelectionIcon)?.visibility =
                    View.GONE
                tab?.customView?.findViewById<TextView>(R.id.tabTitle)
                    ?.setTextColor(Color.parseColor("#1EB5FF"))
                // 根据选中的页面更新标题栏
                when (fragments[tableLayout.selectedTabPosition]) {
                    videoFragment -> {
                        setTitleText("短视频")
                        actionBar.visibility = View.GONE
                    }
                    rulerHomeFragment -> {
                        setTitleText(R.string.title_ruler)
                        actionBar.visibility = View.VISIBLE
                    }
                    settingFragment -> {
                        setTitleText("我的")
                        actionBar.visibility = View.VISIBLE
                    }
                }
                // Keeps currentFragment in step with the page the pager now shows.
                currentFragment = fragments[tableLayout.selectedTabPosition]

            }

            // Restores the unselected icon and the darker title colour, reversing onTabSelected.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<View>(R.id.tabSelectionIcon)?.visibility = View.GONE
                tab?.customView?.findViewById<View>(R.id.tabNoSelectionIcon)?.visibility =
                    View.VISIBLE
                tab?.customView?.findViewById<TextView>(R.id.tabTitle)
                    ?.setTextColor(Color.parseColor("#191919"))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    // Serves pages straight from fragments, so the page count follows the channel choice made in
    // initView.
    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(pos: Int): Fragment {
            return fragments[pos]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
    override fun onBackPressed() {
        // fails if initView has not run yet
        currentFragment
        //该渠道直接退出
        if(BaseConstant.channel == "_anzhi"){
            // For that one channel, back uses the default handling; every other channel shows
            // ExitDialog instead.
            super.onBackPressed()
        }else{
            ExitDialog(this).show()
        }
    }


    override fun onResume() {
        super.onResume()
        // MobclickAgent.onResume and onPause are paired across these two callbacks, so the
        // analytics session follows the activity's foreground time.
        MobclickAgent.onResume(this)
        // first is cleared only once, on the first resume that finds MANAGE_EXTERNAL_STORAGE
        // granted.
        if (XXPermissions.isGranted(
                this@RulerHomeTabActivity,
                Permission.MANAGE_EXTERNAL_STORAGE
            ) && first
        ) {
            first = false
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
