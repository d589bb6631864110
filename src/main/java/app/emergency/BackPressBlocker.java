/*
 * An enabled instance consumes every back press with an empty handler, so back navigation does
 * nothing.
 */
package app.emergency;

import androidx.activity.OnBackPressedCallback;

public final class BackPressBlocker extends OnBackPressedCallback {
    public BackPressBlocker(boolean z) {
        super(z);
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
    }
}
