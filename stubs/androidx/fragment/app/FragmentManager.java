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

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager);
    }

    public void popBackStack() {
        manager.popBackStack();
    }
}
