package com.elmemex.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.elmemex.base.WebViewActivity
import com.elmemex.measure.R

class ConfirmPaymentDialog(val mContext: Context, val toDo: () -> Unit) :
    Dialog(mContext, R.style.MyDialog) {

    private lateinit var dialogContent: TextView
    private lateinit var confirmBtn: TextView
    private lateinit var cancelBtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_confirm_payment)

        // If window is null, lp is null and both size assignments are skipped.
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogContent = findViewById(R.id.dialog_content)
        confirmBtn = findViewById(R.id.confirm_btn)
        cancelBtn = findViewById(R.id.cancel_btn)
        // Without a LinkMovementMethod, the TextView does not route touches to the ClickableSpan,
        // so tapping the agreement title would do nothing.
        dialogContent.movementMethod = LinkMovementMethod()
        dialogContent.text = getPrivateText {
           val intent = Intent(mContext,WebViewActivity::class.java)
            intent.putExtra("type_key",2)
            mContext.startActivity(intent)
        }
        cancelBtn.setOnClickListener {
            dismiss()
        }
        confirmBtn.setOnClickListener {
            toDo()
            dismiss()
        }

    }

    /**
     * 构建隐私协议弹窗文字点击处理
     */
    private fun getPrivateText(click: () -> Unit): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val agree = SpannableString("《会员服务协议》")
        // Both spans cover 0 to agree.length, which is the whole bracketed title, and
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside them.
        agree.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                click()
            }
        }, 0, agree.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agree.setSpan(ForegroundColorSpan(Color.parseColor("#ff0068ff")), 0, agree.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Appending after the 10-character prompt shifts the 8-character title's spans to
        // positions 10 through 18 of the returned text.
        spannableStringBuilder.append("请确保您已阅读并同意").append(agree)
        return spannableStringBuilder
    }
}
