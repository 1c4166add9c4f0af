// Stand-in for material-dialogs' DialogAction (com.afollestad.materialdialogs, shrunk name
// c.a.a.b_2): which button of the dialog was pressed.
package c.a.a;

public enum b_2 {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
