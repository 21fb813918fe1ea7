/*
 * Reads the lock_screen status from the TypeBean JSON stored under "start_page". Any parse
 * failure, or no stored value, yields null.
 */
package com.elmemex.ad

import com.elmemex.base.bean.ad.StatusBean
import com.elmemex.base.bean.ad.TypeBean
import com.elmemex.base.util.SPUtil
import com.google.gson.Gson

object SpecialAdDemand {

    fun getLockScreenAdBean(): StatusBean? {
        return try {
            Gson().fromJson(SPUtil.getInstance().getString("start_page"), TypeBean::class.java).lock_screen
        }catch (e: Exception){
            null
        }
    }

}
