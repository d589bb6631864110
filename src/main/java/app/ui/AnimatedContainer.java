package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.badge.BadgeDrawable;

/**
 * Holds an anchor view with a badge drawn over it. The badge follows the anchor's layout
 * (LayoutChangeListener), and the animation progress scales the anchor along a CurveInterpolator.
 */
public class AnimatedContainer extends FrameLayout {
    public final View anchorView;
    public final BadgeDrawable badgeDrawable;
    public final CurveInterpolator interpolator = new CurveInterpolator(0);

    public AnimatedContainer(Context context, View anchorView, BadgeDrawable badgeDrawable) {
        super(context);
        this.anchorView = anchorView;
        this.badgeDrawable = badgeDrawable;
        addView(anchorView);
        anchorView.addOnLayoutChangeListener(new LayoutChangeListener(0, this));
    }

    public void setAnimationProgress(float progress, float target) {
        float scale = this.interpolator.evaluate(progress, target);
        this.anchorView.setScaleX(scale);
        this.anchorView.setScaleY(scale);
    }
}
