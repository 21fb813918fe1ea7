package com.lorvetro.module.bean

// Orders map entries by their key read as an integer.
class Forecast24HComparator<T> : Comparator<Map.Entry<String?, *>?> {
    override fun compare(
        o1: Map.Entry<String?, *>?,
        o2: Map.Entry<String?, *>?
    ): Int {
        // Numeric order puts "10" after "9", unlike string order; null or non-numeric keys throw.
        return o1!!.key!!.toInt().compareTo(o2!!.key!!.toInt())
    }
}
