/*
 * Lets the owner take over pasting. When a callback is set, the paste item of the text context
 * menu calls it and leaves the field's text unchanged. Without a callback, the paste goes through
 * as usual.
 */
package com.elmemex.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that hands a paste to its callback instead of pasting itself.
 */
public class PasteEditText extends AppCompatEditText {
    private OnPasteCallback onPasteCallback;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        this.onPasteCallback = onPasteCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Every other menu item, and paste with no callback, falls through to the normal handling.
        if (id == android.R.id.paste && onPasteCallback != null) {
            onPasteCallback.onPaste();
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public interface OnPasteCallback {
        void onPaste();
    }
}
