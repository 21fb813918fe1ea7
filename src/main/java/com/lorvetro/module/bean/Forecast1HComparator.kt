package com.lorvetro.module.bean

// Orders map entries by their key read as an integer.
class Forecast1HComparator<T> : Comparator<Map.Entry<String?, *>?> {
    override fun compare(
        o1: Map.Entry<String?, *>?,
        o2: Map.Entry<String?, *>?
    ): Int {
        // Throws if either entry or key is null, or if a key is not a decimal integer.
        return o1!!.key!!.toInt().compareTo(o2!!.key!!.toInt())
    }
}
