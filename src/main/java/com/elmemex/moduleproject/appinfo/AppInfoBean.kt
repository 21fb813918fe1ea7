/*
 * Holds one mutable name and value pair; toString prints both in quotes.
 */
package com.elmemex.moduleproject.appinfo

data class AppInfoBean(var name: String, var value: String) {
    override fun toString(): String {
        return "AppInfoBean(name='$name', value='$value')"
    }
}
