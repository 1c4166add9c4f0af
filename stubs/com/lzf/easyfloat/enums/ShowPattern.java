// Stand-in for EasyFloat's com.lzf.easyfloat.enums.ShowPattern: ALL_TIME, a system float window
// that stays over every screen (and other apps) except the filtered activities.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    ALL_TIME
}
