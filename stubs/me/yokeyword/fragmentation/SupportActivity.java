// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation.SupportActivity) on
// androidx: finds, loads and reports the fragments of the activity's own fragment manager.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    /** The added fragment of exactly this class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == fragmentClass) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** The last added SupportFragment of the activity, or null. */
    public SupportFragment getTopFragment() {
        return top(getSupportFragmentManager());
    }

    /** Adds the first fragment into the container, without a back stack entry. */
    public void loadRootFragment(int containerId, SupportFragment root) {
        Fragmentation.commit(getSupportFragmentManager().beginTransaction()
                .add(containerId, root, root.getClass().getName()));
    }

    static SupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }
}
