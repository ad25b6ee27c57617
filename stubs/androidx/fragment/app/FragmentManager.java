// Small working replacement for the androidx FragmentManager: wraps the activity's framework FragmentManager.
package androidx.fragment.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.ownerOf(manager.findFragmentByTag(tag));
    }

    public Fragment h0(String tag) {
        return findFragmentByTag(tag);
    }

    /** beginTransaction. */
    public w l() {
        return new w(manager);
    }

    /** popBackStack. */
    public void U0() {
        manager.popBackStack();
    }
}
