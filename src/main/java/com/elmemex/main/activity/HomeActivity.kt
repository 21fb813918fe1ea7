/*
 * Reads three fields on each tap of the calculate button, checks that they parse, and writes three
 * formatted results. An ad controller is built and shown when the view is set up and destroyed
 * with the activity.
 */
package com.elmemex.main.activity

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.elmemex.ad.manager.AdController
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.util.toast
import com.elmemex.measure.R
import java.util.Locale
import kotlin.math.pow

/**
 * 房贷计算器: loan amount, yearly rate (%) and years in; the monthly payment of equal instalments,
 * the total interest and the total repaid out.
 */
class HomeActivity : BaseActivity() {

    private var adController: AdController? = null

    override fun getLayoutId(): Int = R.layout.activity_house_loan

    override fun isActionBar(): Boolean = true

    override fun initView() {
        setTitleText("房贷计算器")
        findViewById<TextView>(R.id.tv_calculate).setOnClickListener { calculate() }
        adController = AdController.Builder(this, "housingLoan")
            .setContainer(findViewById<FrameLayout>(R.id.fl_loan_ad))
            .create()
        adController?.show()
    }

    private fun calculate() {
        val amount = findViewById<EditText>(R.id.et_loan_amount).text.toString().toDoubleOrNull()
        val rate = findViewById<EditText>(R.id.et_loan_rate).text.toString().toDoubleOrNull()
        val years = findViewById<EditText>(R.id.et_loan_years).text.toString().toIntOrNull()
        // Blank or non-numeric input, or zero or negative years, shows the loan_empty toast and
        // leaves the earlier results in place.
        if (amount == null || rate == null || years == null || years <= 0) {
            toast(R.string.loan_empty)
            return
        }
        val months = years * 12
        val monthlyRate = rate / 100 / 12
        // Uses the annuity formula P·i·(1+i)^n/((1+i)^n−1). For example, 120000 at 6% over 10
        // years gives i = 0.005 and n = 120, about 1332.25 a month. A zero rate would divide by
        // zero, so that case splits the amount evenly instead.
        val monthly = if (monthlyRate == 0.0) amount / months else
            amount * monthlyRate * (1 + monthlyRate).pow(months) / ((1 + monthlyRate).pow(months) - 1)
        val total = monthly * months
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        findViewById<TextView>(R.id.tv_loan_monthly).text = String.format(Locale.US, "每月还款：%.2f元", monthly)
        findViewById<TextView>(R.id.tv_loan_interest).text = String.format(Locale.US, "支付利息：%.2f元", total - amount)
        findViewById<TextView>(R.id.tv_loan_total).text = String.format(Locale.US, "还款总额：%.2f元", total)
    }

    override fun onDestroy() {
        super.onDestroy()
        adController?.destroy()
    }
}
