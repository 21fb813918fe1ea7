package com.elmemex.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elmemex.base.util.KeyBoardUtlis
import com.elmemex.base.util.ToastUtils
import com.elmemex.measure.R

class TallDialog(context: Context, val toDo: (height: Int) -> Unit) : Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_tall)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn).setOnClickListener {
            val height = findViewById<EditText>(R.id.editText).text.toString()
            // Only empty input is rejected here; toInt() still throws NumberFormatException on
            // non-numeric text or a value beyond Int range.
            if (height.isEmpty()) {
                ToastUtils.getInstance(context).showShortToast("身高不可为空")
                return@setOnClickListener
            }
            toDo(height.toInt())
            dismiss()
        }
        // Opens the keyboard on the input field as soon as the dialog is built.
        KeyBoardUtlis.autoShowKeyBoard(findViewById<EditText>(R.id.editText))
    }

}
