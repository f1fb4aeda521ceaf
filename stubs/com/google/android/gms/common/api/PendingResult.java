/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A result that is being worked out on a background thread, started at construction. It is
 * either waited for with await or handed to a ResultCallback on the main looper.
 */
public class PendingResult<R> {

    private final CountDownLatch mDone = new CountDownLatch(1);
    private final R mFailed;
    // Both guarded by this, so the result reaches the callback exactly once, whichever comes first.
    private boolean mHasResult;
    private R mResult;
    private ResultCallback<? super R> mCallback;

    /**
     * @param work   computes the result off the main thread
     * @param failed the result given when work throws or await runs out of time
     */
    public PendingResult(final Callable<R> work, final R failed) {
        mFailed = failed;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                R result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    result = failed;
                }
                finish(result);
            }
        }, "PendingResult");
        worker.setDaemon(true);
        worker.start();
    }

    private void finish(R result) {
        ResultCallback<? super R> callback;
        synchronized (this) {
            mHasResult = true;
            mResult = result;
            callback = mCallback;
        }
        mDone.countDown();
        if (callback != null) {
            deliver(callback, result);
        }
    }

    /**
     * Blocks the calling thread until the result is there, or returns the failed result once the
     * time is up.
     */
    public R await(long time, TimeUnit units) {
        try {
            if (mDone.await(time, units)) {
                synchronized (this) {
                    return mResult;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mFailed;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        R result;
        boolean hasResult;
        synchronized (this) {
            mCallback = callback;
            hasResult = mHasResult;
            result = mResult;
        }
        if (hasResult) {
            deliver(callback, result);
        }
    }

    private static <R> void deliver(final ResultCallback<? super R> callback, final R result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
