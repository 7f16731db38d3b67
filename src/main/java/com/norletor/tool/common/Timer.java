package com.norletor.tool.common;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class Timer {
    // hold bellow 2 params value
    // millis = second * 1000
    private long mMillisInFuture = -1;
    private long mCountdownInterval = -1;

    private long mStopTimeInFuture;

    // default false
    private boolean mCancelled = false;

    private static final int MSG = 1;

    public abstract void onTick(long millisLeft);

    public abstract void onFinish();

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs the Timer, and onTick and onFinish run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (Timer.this) {
                if (mCancelled) {
                    return;
                }

                // Uses elapsedRealtime so deep sleep and wall-clock changes do not shift the
                // deadline.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();

                } else {
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft); // use user's onTick()

                    // take into account user's onTick taking time to execute
                    final long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay = 0;

                    // Example: 300 ms left with a 1000 ms interval and a 20 ms tick waits 280 ms,
                    // so the next message finishes the timer.
                    if (mCountdownInterval <= 0 || millisLeft < mCountdownInterval) {
                        // no interval set, or less than one interval left: wait only until the end
                        long remaining = millisLeft - lastTickDuration;
                        if (remaining >= 0) {
                            delay = remaining;
                        }
                    } else {
                        long next = mCountdownInterval - lastTickDuration;

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (next < 0) {
                            next += mCountdownInterval;
                        }
                        delay = next;
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    public final Timer setMillisInFuture(long millisInFuture) {
        this.mMillisInFuture = millisInFuture;
        return this;
    }

    public final Timer setCountdownInterval(long countdownInterval) {
        this.mCountdownInterval = countdownInterval;
        return this;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public final synchronized Timer start() {
        mCancelled = false;
        // A zero, negative or unset duration finishes at once without ticking; an unset interval
        // stays -1, and then only the first tick comes before the finish.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }

        // do and tick
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // The first tick is sent without delay, so onTick runs immediately with close to the full
        // duration.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));

        return this;
    }
}
