// Stand-in for EasyFloat's com.lzf.easyfloat.enums.SidePattern: RESULT_SIDE, after a drag the
// float snaps to the nearer left or right edge of the screen.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    RESULT_SIDE
}
