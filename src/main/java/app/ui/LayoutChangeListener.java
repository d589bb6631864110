/*
 * Layout-change callback that branches on the mode fixed at construction. Mode 0 treats target as
 * an AnimatedContainer. After each layout pass it sizes the badge drawable to the anchor view's
 * drawing rect and asks it to recompute coordinates against the anchor. Every other mode casts
 * target to BottomAppBar.Behavior and then throws.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;

    public LayoutChangeListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                                     int oldTop, int oldRight, int oldBottom) {
        switch (mode) {
            case(0):
                // Throws ClassCastException if mode 0 was paired with some other target type.
                AnimatedContainer target = (AnimatedContainer) this.target;
                // Skipped while the anchor is hidden or there is no badge drawable.
                if (target.anchorView.getVisibility() == View.VISIBLE) {
                    if (target.badgeDrawable != null) {
                        // A fresh Rect is made on each pass, and getDrawingRect overwrites all
                        // four of its sides.
                        Rect bounds = new Rect();
                        // The drawing rect includes the anchor's scroll offset, so the badge
                        // follows scrolling.
                        target.anchorView.getDrawingRect(bounds);
                        target.badgeDrawable.setBounds(bounds);
                        target.badgeDrawable.updateBadgeCoordinates(target.anchorView, null);
                    }
                }
                break;
            default:
                BottomAppBar.Behavior behavior = (BottomAppBar.Behavior) this.target;
                throw null;
        }
    }
}
