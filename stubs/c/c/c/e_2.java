// Stand-in for Fast Android Networking's Priority.
package c.c.c;

public enum e_2 {
    HIGH
}
