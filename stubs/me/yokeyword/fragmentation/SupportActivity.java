// Stand-in for Fragmentation's SupportActivity (shrunk name f.b.a.i_2) on androidx: finds, loads
// and reports the fragments of the activity's own fragment manager.
package f.b.a;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class i_2 extends AppCompatActivity {

    /** findFragment: the added fragment of exactly this class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T R(Class<T> fragmentClass) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == fragmentClass) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** getTopFragment: the last added k_2 of the activity, or null. */
    public k_2 S() {
        return top(getSupportFragmentManager());
    }

    /** loadRootFragment: adds the first fragment into the container, without a back stack entry. */
    public void T(int containerId, k_2 root) {
        b_2.commit(getSupportFragmentManager().beginTransaction()
                .add(containerId, root, root.getClass().getName()));
    }

    static k_2 top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof k_2) {
                return (k_2) fragments.get(i);
            }
        }
        return null;
    }
}
