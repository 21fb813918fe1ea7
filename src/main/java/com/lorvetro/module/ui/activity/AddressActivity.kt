/*
 * Shows the city list passed in the "addresses" extra as a reorderable RecyclerView through
 * AddressAdapter. While an item is dragged, each move step posts a MoveCityEvent on the default
 * EventBus. The event carries the cities of the entries at the source and target positions, so
 * subscribers can follow the new order. The toolbar add icon and the floating button both open
 * SearchCityActivity with the same list under the same key.
 */
package com.lorvetro.module.ui.activity

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.elmemex.base.bean.locate.AddressBean
import com.elmemex.base.util.IntentUtils
import com.elmemex.base.util.lg
import com.lorvetro.module.R
import com.lorvetro.module.adapter.AddressAdapter
import com.lorvetro.module.bean.MoveCityEvent
import com.lorvetro.module.other.ActionBarActivity
import kotlinx.android.synthetic.main.activity_address.*
import org.greenrobot.eventbus.EventBus

class AddressActivity : ActionBarActivity() {

    private var itemTouchHelper: ItemTouchHelper? = null

    override fun getLayoutId() = R.layout.activity_address

    override fun initView() {
        setTitleText(R.string.cityManage)
        // The extra is cast unchecked to MutableList<AddressBean>; a missing extra throws here rather
        // than yielding an empty list.
        val list = intent.getSerializableExtra("addresses") as MutableList<AddressBean>
        lg("initView list==$list")
        addressRecycler.layoutManager = LinearLayoutManager(this)
        val adapter = AddressAdapter(list)
        adapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {
                // This fires on every step of a drag, so one long drag can post several events.
                // The cities are read from adapter.data at the moment of the callback.
                EventBus.getDefault().post(
                    MoveCityEvent(
                        adapter.data[from].city,
                        adapter.data[to].city
                    )
                )
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            }
        })
        addressRecycler.adapter = adapter

        // Same navigation as the floating button below, so change both together.
        setRightIcon(R.mipmap.add) {
            IntentUtils.toActivity(this, SearchCityActivity::class.java, mapOf("addresses" to list))
        }
        fb_add.setOnClickListener {
            IntentUtils.toActivity(this, SearchCityActivity::class.java, mapOf("addresses" to list))
        }
    }

}
