/*
 * Drives a repeating round on a Handler. start posts the round after `delay` ms. Each round runs
 * beforeProcess and then process, and reposts itself `scanSpan` ms later while `running` is still
 * set. stop clears the flag and removes the pending round. The handler is made on the first start,
 * on the constructor's looper or else the main one, and reused afterwards. A scanSpan of 0 or less
 * runs a single round.
 */
package com.tallano.location.toolkit.control;

import android.os.Handler;
import android.os.Looper;

import com.tallano.location.toolkit.e.LogUtil;
import com.tallano.location.toolkit.model.ControlConfig;
import com.tallano.location.toolkit.model.LocateOption;

/**
 * Runs beforeProcess() and process() on a looper (the main one unless given) every scanSpan ms
 * while running.
 */
public abstract class BaseController {

    protected ControlConfig controlConfig;
    protected LocateOption locateOption;
    protected volatile boolean running = false;

    private final Looper looper;
    private Handler handler;
    private int scanSpan;

    private final Runnable round = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            try {
                beforeProcess();
                // `running` is checked again between the two steps, because beforeProcess or
                // another thread may have stopped the controller meanwhile.
                if (running) {
                    process();
                }
            } catch (Exception e) {
                LogUtil.e("WzException", e.toString());
            }
            if (running && scanSpan > 0) {
                handler.postDelayed(this, scanSpan);
            }
        }
    };

    protected BaseController() {
        this(null);
    }

    protected BaseController(Looper looper) {
        this.looper = looper;
    }

    public void init(ControlConfig controlConfig) {
        this.controlConfig = controlConfig;
    }

    public void start(int scanSpan, int delay, LocateOption option) {
        if (handler == null) {
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        this.locateOption = option;
        this.scanSpan = scanSpan;
        running = true;
        // Removing a pending round first keeps a repeated start from running two interleaved
        // cycles.
        handler.removeCallbacks(round);
        handler.postDelayed(round, delay);
    }

    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(round);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public abstract void beforeProcess();

    public abstract void process();

    public void onDestroy() {
        stop();
    }
}
