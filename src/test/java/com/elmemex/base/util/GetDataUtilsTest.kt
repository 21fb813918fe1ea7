/*
 * Stores a user JSON under userbean and a trial start time under free_start_time_key in SPUtil,
 * then checks GetDataUtils.isVip and vipExpireTime against them.
 */
package com.elmemex.base.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VIP rules: a paid VIP until its expiry; isVip(false) also counts the one-minute trial. */
@RunWith(RobolectricTestRunner::class)
class GetDataUtilsTest {
    /**
     * Writes the user in its stored JSON shape; only vip and the expiry string change between
     * cases.
     */
    private fun saveUser(vip: Int, expire: String) = SPUtil.getInstance()
        .putString("userbean", """{"msg":"OK","data":{"id":1,"vip":$vip,"vipExpireTime":"$expire"}}""")

    @Test
    fun paidVipUntilExpiry() {
        saveUser(1, "2099-01-01 00:00:00")
        assertTrue(GetDataUtils.isVip(true))
        assertEquals("2099-01-01 00:00:00", GetDataUtils.vipExpireTime())
        saveUser(1, "2000-01-01 00:00:00")
        assertFalse(GetDataUtils.isVip(true))
        assertFalse(GetDataUtils.isVip(false))
        saveUser(0, "")
        assertFalse(GetDataUtils.isVip(true))
    }

    @Test
    fun freeTrialCountsOnlyForIsVipFalseForOneMinute() {
        saveUser(0, "")
        // A trial that started 30 s ago is inside the one-minute window, and one that started 61 s
        // ago is past it. isVip(true) ignores the trial in both cases.
        SPUtil.getInstance().putLong("free_start_time_key", System.currentTimeMillis() - 30_000)
        assertTrue(GetDataUtils.isVip(false))
        assertFalse(GetDataUtils.isVip(true))
        SPUtil.getInstance().putLong("free_start_time_key", System.currentTimeMillis() - 61_000)
        assertFalse(GetDataUtils.isVip(false))
    }
}
