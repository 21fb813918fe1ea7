/*
 * Binds each City to one name label. A locate entry shows a fixed label, blue text and a locate
 * icon on its right, while other entries show their own name. Checked state is applied afterwards,
 * so a checked entry is always blue.
 */
package com.lorvetro.module.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elmemex.base.bean.locate.City
import com.lorvetro.module.R

/**
 * 文件描述: 热门城市适配器
 */
class HotCityAdapter(data: List<City>) : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_hot_city, data) {

    override fun convert(helper: BaseViewHolder, item: City) {
        val view = helper.getView<TextView>(R.id.tv_name)
        if (item.isLocate) {
            view.text = "定位"
            view.setTextColor(Color.parseColor("#2397f0"))
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.mipmap.icon_locate), null)
        } else {
            // Views are recycled, so this removes any icon left from a locate entry.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            view.text = item.name
        }
        // A checked entry is blue too; an unchecked one is black unless it is the locate entry.
        if (item.isChecked) {
            view.setTextColor(Color.parseColor("#2397f0"))
        } else if (!item.isLocate) {
            view.setTextColor(mContext.resources.getColor(R.color.text_black))
        }
    }
}
