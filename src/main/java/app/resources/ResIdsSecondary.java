/*
 * One fixed int identifier, a compile-time constant copied into each class that reads it.
 */
package app.resources;

public final class ResIdsSecondary {

    /**
     * Resource identifier.
     */
    public static final int resId = 0x7f0f0000;
}
