/*
 * Two fixed int identifiers in hexadecimal, inlined by javac into each class that reads them.
 */
package app.resources;

public final class ResIdsPrimary {

    /**
     * Resource identifier.
     */
    public static final int firstResId = 0x7f0a0002;

    /**
     * Resource identifier.
     */
    public static final int secondResId = 0x7f0a000f;
}
