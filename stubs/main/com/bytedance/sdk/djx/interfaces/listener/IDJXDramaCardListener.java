// Stand-in for the content SDK's listener (com.bytedance.sdk.djx): play state of a drama card.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;

public abstract class IDJXDramaCardListener {
    public void onPlay(DJXDrama drama) {
    }

    public void onPause(DJXDrama drama) {
    }
}
