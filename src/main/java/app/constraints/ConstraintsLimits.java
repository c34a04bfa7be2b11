package app.constraints;

import app.measure.ConstraintsFactory;

/**
 * Constraints spanning 0 to {@link Integer#MAX_VALUE} in both dimensions.
 */
public final class ConstraintsLimits {
    /**
     * Computed once when the class loads; every Constraints instance shares this same value.
     */
    public static final long UNBOUNDED = ConstraintsFactory.create(0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
}
