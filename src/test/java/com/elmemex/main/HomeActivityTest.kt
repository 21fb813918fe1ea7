/*
 * Drives the loan screen under Robolectric. Tapping calculate with every field empty must only
 * raise a toast asking for the amount, rate and years. Tapping it with the amount, annual rate and
 * years filled must fill the three result labels with the equal-instalment figures.
 */
package com.elmemex.main

import android.widget.EditText
import android.widget.TextView
import com.elmemex.main.activity.HomeActivity
import com.elmemex.measure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun computesTheMonthlyPaymentOfEqualInstalmentsOrAsksForEmptyFields() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_calculate).performClick()
        assertEquals("请填写贷款金额、年利率和年限", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.et_loan_amount).setText("1000000")
        activity.findViewById<EditText>(R.id.et_loan_rate).setText("4.9")
        activity.findViewById<EditText>(R.id.et_loan_years).setText("30")
        activity.findViewById<TextView>(R.id.tv_calculate).performClick()
        // 1000000 at 4.9% a year over 30 years is 360 monthly periods at 0.049 / 12. The expected
        // total is 360 times the unrounded payment, because 360 × 5307.27 would give 1910617.20.
        // The interest is that total less the 1000000 borrowed.
        assertEquals("每月还款：5307.27元", activity.findViewById<TextView>(R.id.tv_loan_monthly).text)
        assertEquals("支付利息：910616.19元", activity.findViewById<TextView>(R.id.tv_loan_interest).text)
        assertEquals("还款总额：1910616.19元", activity.findViewById<TextView>(R.id.tv_loan_total).text)
    }
}
