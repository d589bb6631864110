// Stand-in for Firebase Cloud Messaging's background jobs (FCM needs Google's servers and Play
// services, which can't run here). The id picks the job: 3 completes the task with the token.
package runnables;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

public final class MessagingRunnable implements Runnable {
    public final FirebaseMessaging messaging;
    public final int id;
    public final TaskSource source;

    public MessagingRunnable(FirebaseMessaging messaging, int id, TaskSource source) {
        this.messaging = messaging;
        this.id = id;
        this.source = source;
    }

    @Override
    public void run() {
        switch (this.id) {
            case 3:
                try {
                    this.source.setResult(this.messaging.blockingGetToken());
                } catch (RuntimeException e) {
                    this.source.setException(e);
                }
                return;
            default:
                this.source.setException(new IllegalArgumentException("Unknown messaging job " + this.id));
        }
    }
}
