// Stand-in for Fragmentation's SupportFragment (shrunk name f.b.a.k_2) on androidx Fragment:
// the host activity in Z, the top fragment, pop, and start (push onto the same container with a
// back stack entry, so the back key pops it).
package f.b.a;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class k_2 extends Fragment {
    /** _mActivity: the host activity, set in onAttach. */
    public i_2 Z;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Z = (i_2) context;
    }

    /** getTopFragment: the last added k_2 of this fragment's own fragment manager. */
    public k_2 N1() {
        return i_2.top(getParentFragmentManager());
    }

    /** pop: goes back one entry on this fragment's fragment manager. */
    public void O1() {
        getParentFragmentManager().popBackStack();
    }

    /** extraTransaction */
    public Transaction p() {
        return new Transaction(this);
    }

    /** The extra transaction of a fragment; a(to) starts to from it. */
    public static class Transaction {
        private final k_2 from;

        Transaction(k_2 from) {
            this.from = from;
        }

        /** start: hides the starting fragment and adds to in its container, on the back stack. */
        public void a(k_2 to) {
            FragmentManager fm = from.getParentFragmentManager();
            String tag = to.getClass().getName();
            b_2.commit(fm.beginTransaction()
                    .hide(from)
                    .add(from.getId(), to, tag)
                    .addToBackStack(tag));
        }
    }
}
