package threads;

import com.sytara.guvendesin.SplashActivity;

/**
 * Background work started by the activities; the id picks the job. 1 is the splash timer: after
 * the splash pause it lets SplashActivity go on, on the UI thread.
 */
public final class StartupThread extends Thread {
    public static final long SPLASH_PAUSE_MS = 1500;
    public final int id;
    public final Object target;

    public StartupThread(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 1:
                SplashActivity splashActivity = (SplashActivity) this.target;
                try {
                    Thread.sleep(SPLASH_PAUSE_MS);
                } catch (InterruptedException e) {
                    return;
                }
                splashActivity.runOnUiThread(() -> SplashActivity.proceedIfPermitted(splashActivity));
                return;
            default:
                return;
        }
    }
}
