// Stand-in for the task listeners of Google's Firebase SDK (it can't run here). The id picks the
// listener: 15 logs the push token, or why it could not be had.
package internal;

import android.util.Log;

import tasks.PendingTask;

public final class ResultListener {
    public final int id;

    public ResultListener(int id) {
        this.id = id;
    }

    public void onComplete(PendingTask task) {
        switch (this.id) {
            case 15:
                if (task.isSuccessful()) {
                    Log.d("FirebaseToken", "Push token: " + task.getResult());
                } else {
                    Log.w("FirebaseToken", "Fetching the push token failed", task.getException());
                }
                return;
            default:
                return;
        }
    }
}
