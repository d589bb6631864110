// Stand-in for Firebase Cloud Messaging (it needs Google's servers and Play services, which can't
// run here). The registration token is made on the device and kept in the messaging preferences.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import appcore.AppInstance;
import components.EventBus;
import messaging.AutoInitState;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final AppInstance app;
    /** Auto-init state. */
    public final AutoInitState e;
    /** Background executor for token work. */
    public final Executor f = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Firebase-Messaging-Task");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseMessaging(AppInstance app) {
        this.app = app;
        this.e = new AutoInitState(this, new EventBus());
    }

    /** The instance of the app that FirebaseInitProvider set up last. */
    public static synchronized FirebaseMessaging getInstance() {
        AppInstance app = AppInstance.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** Makes sure a token exists, in the background. */
    public void startSync() {
        this.f.execute(this::blockingGetToken);
    }

    /** The device's token: the stored one, or a new one that is stored. */
    public synchronized String blockingGetToken() {
        this.app.checkNotDeleted();
        SharedPreferences preferences = this.app.applicationContext.getSharedPreferences("com.google.firebase.messaging", 0);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).commit();
        }
        return token;
    }
}
