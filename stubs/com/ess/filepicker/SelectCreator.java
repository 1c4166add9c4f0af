// Stand-in for FilePicker's SelectCreator (com.ess.filepicker): sets the picker up and starts
// com.ess.filepicker.SelectFileActivity for a result.
package com.ess.filepicker;

import android.content.Intent;

public class SelectCreator {
    private final FilePicker picker;
    private int maxCount = 1;
    private String[] fileTypes = new String[0];
    private int requestCode;

    SelectCreator(FilePicker picker) {
        this.picker = picker;
    }

    public SelectCreator requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** File name extensions, without the dot. */
    public SelectCreator setFileTypes(String... types) {
        this.fileTypes = types;
        return this;
    }

    public SelectCreator setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public void start() {
        Intent intent = new Intent(picker.activity, SelectFileActivity.class);
        intent.putExtra(SelectFileActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(SelectFileActivity.EXTRA_FILE_TYPES, fileTypes);
        picker.activity.startActivityForResult(intent, requestCode);
    }
}
