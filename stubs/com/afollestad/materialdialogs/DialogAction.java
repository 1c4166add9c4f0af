// Stand-in for material-dialogs' DialogAction (com.afollestad.materialdialogs): which button of the
// dialog was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
