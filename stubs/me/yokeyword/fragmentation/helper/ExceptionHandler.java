// Stand-in for Fragmentation's ExceptionHandler (me.yokeyword.fragmentation.helper): receives the
// exceptions that a fragment transaction throws after the state is saved.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
