/*
 * Checks that TimeUtils.getHoursByString gives HH:mm for a parseable date, and 未知 when parsing
 * fails.
 */
package com.lorvetro.module.weatherutil

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeUtilsTest {

    @Test
    fun givesHoursAndMinutesOrUnknown() {
        assertEquals("14:30", TimeUtils.getHoursByString("2020-05-01 14:30", "yyyy-MM-dd HH:mm"))
        assertEquals("未知", TimeUtils.getHoursByString("tomorrow", "yyyy-MM-dd HH:mm"))
    }
}
