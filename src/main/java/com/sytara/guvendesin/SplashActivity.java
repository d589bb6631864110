/*
 * Shows the splash layout and turns on messaging auto-init, saving that flag to the messaging
 * preferences. It then runs a messaging task on the messaging executor, attaches a result listener
 * to it, picks a background image by whether the device language is Turkish, and starts a
 * StartupThread. proceedIfPermitted opens MainActivity only when location, SMS, contacts and phone
 * permissions are all granted; otherwise it requests all four with code 1. Any permission answer
 * then opens MainActivity through onRequestPermissionsResult.
 */
package com.sytara.guvendesin;

import androidx.core.content.ContextCompat;

import runnables.MessagingRunnable;

import messaging.AutoInitState;

import appcore.AppInstance;

import components.EventBus;

import events.EventHandler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import internal.TaskExecutor;
import internal.ResultListener;

import tasks.ExecutorHolder;
import tasks.ListenerEntry;
import tasks.PendingTask;
import tasks.TaskSource;

import androidx.core.app.ActivityCompat;

import threads.StartupThread;

public class SplashActivity extends AppCompatActivity {
    /**
     * Checks each of the four permissions against PERMISSION_GRANTED (0). If even one is missing,
     * all four are requested together rather than only the missing ones.
     */
    public static void proceedIfPermitted(SplashActivity splashActivity) {
        if (ContextCompat.checkSelfPermission(splashActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(splashActivity.getApplicationContext(), "android.permission.SEND_SMS") == 0 && ContextCompat.checkSelfPermission(splashActivity.getApplicationContext(), "android.permission.READ_CONTACTS") == 0 & (ContextCompat.checkSelfPermission(splashActivity.getApplicationContext(), "android.permission.CALL_PHONE") == 0)) {
            splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
        } else {
            ActivityCompat.requestPermissions(splashActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.SEND_SMS", "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE"}, 1);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427357);
        ImageView imageView = (ImageView) findViewById(2131230971);

        // Turn on messaging auto-init and persist the flag
        AutoInitState autoInit = FirebaseMessaging.getInstance().e;
        // The auto-init state is changed while holding its own lock, so the handler removal, the
        // saved flag and enabled = TRUE are applied together for any code that synchronizes on it.
        synchronized (autoInit) {
            autoInit.initialize();
            EventHandler handler = autoInit.eventHandler;
            if (handler != null) {
                ((EventBus) autoInit.subscriber).unsubscribe(handler);
                autoInit.eventHandler = null;
            }
            AppInstance app = autoInit.owner.app;
            // Checked before the application context is used to open the
            // "com.google.firebase.messaging" preferences.
            app.checkNotDeleted();
            SharedPreferences.Editor editorEdit = app.applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).edit();
            editorEdit.putBoolean("auto_init", true);
            // apply() writes the flag in the background without blocking onCreate.
            editorEdit.apply();
            autoInit.owner.startSync();
            autoInit.enabled = Boolean.TRUE;
        }

        // Run a messaging task in the background and attach a listener to its result
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        TaskSource taskSource = new TaskSource();
        MessagingRunnable runnable = new MessagingRunnable(firebaseMessaging, 3, taskSource);
        // The runnable gets the TaskSource, and the task it exposes is read only after execute has
        // been called.
        firebaseMessaging.f.execute(runnable);
        PendingTask task = taskSource.task;
        ResultListener listener = new ResultListener(15);
        TaskExecutor executor = ExecutorHolder.DEFAULT;
        ListenerEntry entry = new ListenerEntry(executor, listener);
        task.listeners.add(entry);
        // The listener entry is added first and then flushIfComplete is called, so a task that
        // already finished on the executor can still pass its result to this entry.
        task.flushIfComplete();

        // A language code of "tr" selects one background; every other language falls through to
        // the second.
        if (getResources().getConfiguration().locale.getLanguage().equals("tr")) {
            imageView.setBackground(getResources().getDrawable(2131165448));
        } else {
            imageView.setBackground(getResources().getDrawable(2131165449));
        }
        new StartupThread(1, this).start();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Opens MainActivity for any request code and any result, so the splash moves on even when
        // permissions are denied.
        startActivity(new Intent(this, MainActivity.class));
    }
}
