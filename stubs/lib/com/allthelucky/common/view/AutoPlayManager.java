// Stand-in for allthelucky's AutoPlayManager: turns an ImageIndicatorView's pages on a main-thread timer.
package com.allthelucky.common.view;

import android.os.Handler;
import android.os.Looper;

public class AutoPlayManager {

    private final ImageIndicatorView indicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean broadcastEnable;
    private int broadcastTimes = -1;
    private long firstTime;
    private long interval;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int total = indicatorView.getTotalCount();
            if (total > 1) {
                indicatorView.setCurrentItem((indicatorView.getCurrentIndex() + 1) % total);
            }
            if (broadcastTimes > 0) {
                broadcastTimes--;
            }
            if (broadcastTimes != 0) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoPlayManager(ImageIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    public void setBroadcastEnable(boolean enable) {
        broadcastEnable = enable;
    }

    /** Number of page turns; -1 turns forever. */
    public void setBroadCastTimes(int times) {
        broadcastTimes = times;
    }

    public void setBroadcastTimeIntevel(long firstTime, long interval) {
        this.firstTime = firstTime;
        this.interval = interval;
    }

    public void loop() {
        if (broadcastEnable && broadcastTimes != 0) {
            handler.postDelayed(turn, firstTime);
        }
    }
}
