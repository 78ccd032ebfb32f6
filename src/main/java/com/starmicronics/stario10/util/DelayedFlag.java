/*
 * Holds a boolean that fire sets at once, or that a java.util.Timer task created by scheduleFire
 * sets later, and that callers poll through isFired. reset cancels all pending tasks and clears
 * the flag. It then builds a new Timer, because a cancelled Timer rejects any further schedule
 * call.
 */
package com.starmicronics.stario10.util;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.ranges.RangesKt;

public final class DelayedFlag {
    public DelayedFlag() {
        super();
        timer = new Timer();
        fired = false;
    }

    public final void fire() {
        setFired();
    }


    public final void scheduleFire(long milliseconds) {
        // Negative delays are clamped to zero
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DelayedFlag.fireOf(DelayedFlag.this);
            }
        }, RangesKt.coerceAtLeast(milliseconds, 0L));
    }

    public static final void fireOf(DelayedFlag delayedFlag) {
        delayedFlag.setFired();
    }

    private final void setFired() {
        fired = true;
    }

    private Timer timer;

    public final void reset() {
        timer.cancel();
        timer = new Timer();
        fired = false;
    }

    public final boolean isFired() {
        return fired;
    }

    private boolean fired;
}
