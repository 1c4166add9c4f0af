// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation.SupportFragment) on
// androidx Fragment: the host activity in _mActivity, the top fragment, pop, and start (push onto
// the same container with a back stack entry, so the back key pops it).
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportFragment extends Fragment {
    /** The host activity, set in onAttach. */
    public SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    /** The last added SupportFragment of this fragment's own fragment manager. */
    public SupportFragment getTopFragment() {
        return SupportActivity.top(getParentFragmentManager());
    }

    /** Goes back one entry on this fragment's fragment manager. */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    /** The extra transaction of a fragment; start(to) starts to from it. */
    public static class ExtraTransaction {
        private final SupportFragment from;

        ExtraTransaction(SupportFragment from) {
            this.from = from;
        }

        /** Hides the starting fragment and adds to in its container, on the back stack. */
        public void start(SupportFragment to) {
            FragmentManager fm = from.getParentFragmentManager();
            String tag = to.getClass().getName();
            Fragmentation.commit(fm.beginTransaction()
                    .hide(from)
                    .add(from.getId(), to, tag)
                    .addToBackStack(tag));
        }
    }
}
