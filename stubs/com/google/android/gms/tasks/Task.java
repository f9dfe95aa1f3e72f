// Stand-in for Google Play services' Task: here always already complete (success unless it holds an exception).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Task<TResult> {
    private final Exception exception;

    // Made by the stand-ins that answer a task: it failed with the exception, or succeeded (null).
    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    // The listener is dropped when the activity is gone by the time it would run.
    public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The real Task unhooks such a listener as soon as the activity stops; here a
                // stopped but still live activity hears it.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    Log.d("GooglePlayServices", "task listener dropped: activity gone");
                    return;
                }
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
