/*
 * Binds each FutureDayWeather to one item_three_day2 row through SuperAdapter's onBind, filling a
 * day label, temperature range, condition icon and condition text.
 */
package com.lorvetro.module.adapter

import android.content.Context
import com.lorvetro.module.R
import com.lorvetro.module.bean.FutureDayWeather
import com.lorvetro.module.ui.activity.Language
import com.lorvetro.module.ui.activity.getLanguage
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class ThreeDayAdapter(context: Context, list: MutableList<FutureDayWeather>) :
    SuperAdapter<FutureDayWeather>(context, list, R.layout.item_three_day2) {

    override fun onBind(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: FutureDayWeather?) {
        // Only the zh_CN locale adds airCondition, so day "Mon" with airCondition "Good" gives
        // "Mon · Good " with a trailing space; other locales show the day alone.
        if(Language.zh_CN == getLanguage()) {
            holder?.setText(R.id.weather_msg, String.format("%s · %s ", item?.day, item?.airCondition))
        }else{
            holder?.setText(R.id.weather_msg, item?.day)
        }
        // The minimum comes first, so 3 and 12 render as "3 / 12 ℃".
        holder?.setText(R.id.weather_temp, String.format("%s / %s ℃", item?.minTemp, item?.maxTemp))
        holder?.setImageResource(R.id.weather_img, item?.weather!!.iconRes)
        holder?.setText(R.id.weather_status, item?.weather?.weather)
    }
}
