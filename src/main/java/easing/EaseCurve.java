package easing;

/**
 * Base of the easing curves; id tells the curves apart.
 */
public abstract class EaseCurve {
    public final int id;

    public EaseCurve(int id) {
        this.id = id;
    }

    public abstract float evaluate(float progress, float target);
}
