package animation;

public abstract class Interpolation {
    /**
     * Linear interpolation: start at fraction 0, end at fraction 1.
     */
    public static float interpolate(float start, float end, float fraction) {
        return start + fraction * (end - start);
    }
}
