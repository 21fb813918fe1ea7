/*
 * Shows or hides the soft keyboard for a view through the system input method service.
 */
package com.elmemex.base.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyBoardUtlis {
    /** Focuses editText and shows the keyboard once it is laid out. */
    @JvmStatic
    fun autoShowKeyBoard(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // Posted to run on a later pass of the view's message queue, after the focus request has
        // been handled.
        editText.post { imm(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT) }
    }

    @JvmStatic
    fun autoDismissKeyBoard(view: View) {
        imm(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun imm(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
