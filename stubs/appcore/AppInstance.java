// Stand-in for the Firebase app (Google's Firebase SDK can't run here): the application context
// that FirebaseInitProvider hands in when the app starts.
package appcore;

import android.content.Context;

public final class AppInstance {
    private static AppInstance defaultInstance;
    public final Context applicationContext;

    private AppInstance(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized void initialize(Context context) {
        defaultInstance = new AppInstance(context.getApplicationContext());
    }

    public static synchronized AppInstance getInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Default AppInstance is not initialized: FirebaseInitProvider did not run");
        }
        return defaultInstance;
    }

    public void checkNotDeleted() {
        if (this.applicationContext == null) {
            throw new IllegalStateException("AppInstance has no application context");
        }
    }
}
