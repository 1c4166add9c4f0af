// Stand-in for FilePicker's SelectCreator (com.ess.filepicker, shrunk name c.i.a.g_2): sets the
// picker up and starts com.ess.filepicker.SelectFileActivity for a result.
package c.i.a;

import android.content.Intent;

import com.ess.filepicker.SelectFileActivity;

public class g_2 {
    private final a_2 picker;
    private int maxCount = 1;
    private String[] fileTypes = new String[0];
    private int requestCode;

    g_2(a_2 picker) {
        this.picker = picker;
    }

    /** requestCode */
    public g_2 a(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** setFileTypes: file name extensions, without the dot. */
    public g_2 b(String... types) {
        this.fileTypes = types;
        return this;
    }

    /** setMaxCount */
    public g_2 c(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** start */
    public void d() {
        Intent intent = new Intent(picker.activity, SelectFileActivity.class);
        intent.putExtra(SelectFileActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(SelectFileActivity.EXTRA_FILE_TYPES, fileTypes);
        picker.activity.startActivityForResult(intent, requestCode);
    }
}
