/* Stand-in for StarrySky's exception that interrupts a play request. */
package com.lzx.starrysky.intercept;

public class PlayInterruptedException extends Exception {
    public PlayInterruptedException() {
        super("play request interrupted");
    }
}
