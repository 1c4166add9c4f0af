package core.base.ui;

import android.app.Activity;
import android.content.Context;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The app's base fragment: a Fragmentation fragment that keeps its host activity in
 * {@code activity} from onAttach on.
 */
public class BaseFragment extends SupportFragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }
}
