package com.elmemex.base.util

import android.content.Context
import android.content.Intent
import java.io.Serializable

object IntentUtils {
    /** Starts cls, with each entry of extras put as a Serializable extra. */
    fun toActivity(context: Context?, cls: Class<*>, extras: Map<String, Any>? = null) {
        val intent = Intent(context, cls)
        // Every value must be Serializable, or this throws ClassCastException.
        extras?.forEach { (key, value) -> intent.putExtra(key, value as Serializable) }
        // With a null context nothing starts.
        context?.startActivity(intent)
    }
}
