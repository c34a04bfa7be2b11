/*
 * Holds packed minimum and maximum constraints, defaulting to a zero minimum and the unbounded
 * maximum, and decodes the minimum width from the high 32 bits.
 */
package app.constraints;

import app.views.ViewFinder;

public abstract class Constraints {
    public final long minConstraints;
    public final long maxConstraints;

    public Constraints() {
        this.minConstraints = ViewFinder.pack(0, 0);
        this.maxConstraints = ConstraintsLimits.UNBOUNDED;
    }

    /**
     *  minimum horizontal size
     */
    public int getMinWidth() {
        return (int) (minConstraints >> 32);
    }
}
