package com.lorvetro.module.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elmemex.base.bean.locate.AddressBean
import com.elmemex.base.bean.locate.WeatherUtilBean
import com.lorvetro.module.R
import com.lorvetro.module.bean.CityEvent
import com.lorvetro.module.ui.activity.AddressActivity

import org.greenrobot.eventbus.EventBus

class AddressAdapter(private val list: MutableList<AddressBean>) : BaseItemDraggableAdapter<AddressBean, BaseViewHolder>(R.layout.item_address, list) {

    override fun convert(helper: BaseViewHolder?, item: AddressBean) {
        // Views are recycled, so any icon, or load of one, left from the row's last city goes first.
        helper?.let { Glide.with(mContext).clear(it.getView<View>(R.id.iv_head)) }
        // A failed-location entry shows only its name; temperature and click handlers are not
        // bound for it, and those left from the row's last city are cleared.
        if (item.city?.name == "定位失败") {
            helper?.setText(R.id.tv_address, item.city?.name)?.setText(R.id.tv_temperature, "")
            helper?.getView<TextView>(R.id.history_del)?.setOnClickListener(null)
            helper?.getView<LinearLayout>(R.id.ll_address)?.setOnClickListener(null)
        } else {
            helper?.setText(R.id.tv_temperature, String.format("%d℃", item.header?.currTemp))?.setText(R.id.tv_address, item.city?.name)

            val weatherUtilBean: WeatherUtilBean? = item.header?.weather
            // An iconRes of 0 means no icon, so Glide is not asked to load resource 0.
            val isIconNull = (item.header == null || weatherUtilBean == null || weatherUtilBean.iconRes == 0)
            if (!isIconNull) {
                helper?.let {
                    weatherUtilBean?.iconRes?.let {
                        item.header?.weather?.iconRes?.let { Glide.with(mContext).load(it).into(helper.getView<View>(R.id.iv_head) as ImageView) }
                    }
                }
            }

            val view = helper?.getView<TextView>(R.id.tv_address)
            // The located city cannot be deleted and carries a locate icon at the end of its name;
            // other rows show the delete button and clear that drawable, and any pending load of
            // it, because views are recycled.
            if (item.city?.isLocate == true) {
                helper?.setVisible(R.id.history_del, false)
                view?.tag = Glide.with(mContext).load(R.mipmap.icon_locate)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                view?.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null)
                            }
                        })
            } else {
                helper?.setVisible(R.id.history_del, true)
                Glide.with(mContext).clear(view?.tag as? Target<*>)
                view?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            helper?.getView<TextView>(R.id.history_del)?.setOnClickListener {
                val cityEvent = CityEvent(item.city)
                cityEvent.isDelete = true
                EventBus.getDefault().post(cityEvent)
                // Removes by the item's current index rather than the bound position, since
                // dragging can reorder rows after binding.
                remove(list.indexOf(item))
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show()
            }

            helper?.getView<LinearLayout>(R.id.ll_address)?.setOnClickListener {
                (mContext as AddressActivity).finish()
                EventBus.getDefault().post(CityEvent(item.city))
            }
        }
    }
}
