// Stand-in for FilePicker's FilePicker (com.ess.filepicker): where the picker starts from.
package com.ess.filepicker;

import android.app.Activity;

public class FilePicker {
    final Activity activity;

    private FilePicker(Activity activity) {
        this.activity = activity;
    }

    /** The activity that starts the picker and receives its result. */
    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    /** A picker over the files of the types set on the returned builder. */
    public SelectCreator chooseForMimeType() {
        return new SelectCreator(this);
    }
}
