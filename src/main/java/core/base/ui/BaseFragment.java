package core.base.ui;

import android.app.Activity;
import android.content.Context;

/**
 * The app's base fragment: a Fragmentation fragment that keeps its host activity in
 * {@code activity} from onAttach on.
 */
public class BaseFragment extends f.b.a.k_2 {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Leaves this fragment, going back to the one it was started from.
     */
    public void pop() {
        O1();
    }
}
