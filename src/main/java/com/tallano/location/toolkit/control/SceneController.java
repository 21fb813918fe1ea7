package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Looper;

/** Locates like LocationController and asks the server for the scene (place kind) as well. */
public class SceneController extends LocationController {

    public SceneController(Context context, Looper looper) {
        super(context, looper);
    }

    /**
     * Asks for address, position, place and scene in the location object of each answer.
     */
    @Override
    protected String getFieldMask() {
        return "location{address,position,place,scene}";
    }
}
