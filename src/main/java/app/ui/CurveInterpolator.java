/*
 * Ease curve whose evaluate ignores target and passes fixed bounds 0.4 and 1, with progress, to
 * Interpolation.interpolate.
 */
package app.ui;

import animation.Interpolation;
import easing.EaseCurve;

public final class CurveInterpolator extends EaseCurve {
    public CurveInterpolator(int id) {
        super(id);
    }

    @Override
    public final float evaluate(float progress, float target) {
        return Interpolation.interpolate(0.4f, 1, progress);
    }
}
