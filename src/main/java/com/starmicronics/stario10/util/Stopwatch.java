/*
 * Measures wall-clock milliseconds between start and stop, with -1 in startTime or stopTime
 * meaning unset, and every public method synchronized on the instance. getElapsedMillis gives 0
 * before start or after reset, now minus start while running, and stop minus start once stopped.
 * For example, starting at 1000 and stopping at 1500 gives 500. startIfStopped keeps an earlier
 * start, and stop on a stopped watch keeps the first stop time.
 */
package com.starmicronics.stario10.util;

public final class Stopwatch {
    public synchronized final long getElapsedMillis() {
        long l = startTime;
        if (l < 0) {
            return 0;
        }
        long l2 = stopTime;
        if (l2 < 0) {
            l2 = System.currentTimeMillis();
        }
        return l2 - l;
    }

    public synchronized final void reset() {
        markStopped();
        startTime = -1L;
    }

    private final void markStarted() {
        startTime = System.currentTimeMillis();
        stopTime = -1L;
        running = true;
    }

    private final void markStopped() {
        stopTime = System.currentTimeMillis();
        running = false;
    }

    public synchronized final void start() {
        markStarted();
    }

    public synchronized final void startIfStopped() {
        if (running) {
            return;
        }
        markStarted();
    }

    public synchronized final void stop() {
        if (!running) {
            return;
        }
        markStopped();
    }

    private long startTime = -1L;
    private long stopTime = -1L;

    private boolean running;
}
