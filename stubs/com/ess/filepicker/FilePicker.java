// Stand-in for FilePicker's FilePicker (com.ess.filepicker, shrunk name c.i.a.a_2): where the
// picker starts from.
package c.i.a;

import android.app.Activity;

public class a_2 {
    final Activity activity;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    /** from: the activity that starts the picker and receives its result. */
    public static a_2 b(Activity activity) {
        return new a_2(activity);
    }

    /** chooseForMimeType: a picker over the files of the types set on the returned builder. */
    public g_2 a() {
        return new g_2(this);
    }
}
