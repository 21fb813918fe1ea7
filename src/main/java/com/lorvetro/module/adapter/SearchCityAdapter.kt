/*
 * Shows each City as its province and name joined by " - ", so a null field prints as "null".
 */
package com.lorvetro.module.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elmemex.base.bean.locate.City
import com.lorvetro.module.R

/**
 * 文件描述: 搜索城市适配器
 */
class SearchCityAdapter(list: List<City>) : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_search_city, list) {

    override fun convert(helper: BaseViewHolder, item: City) {
        helper.setText(R.id.tv_address, String.format("%s - %s", item?.province, item?.name))
    }
}
