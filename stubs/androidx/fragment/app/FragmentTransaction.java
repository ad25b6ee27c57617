// Small working replacement for the androidx FragmentTransaction over a framework FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentManager manager;
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentManager manager) {
        this.manager = manager;
        this.transaction = manager.beginTransaction();
    }

    public FragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment.host());
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment.host(), tag);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /**
     * The app passes res/anim tweens, which framework fragment transitions
     * reject, so they are not applied.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    /** Run at once so a following lookup by tag sees the result. */
    public int commit() {
        // Unlike androidx, commit never throws after state is saved and runs at once rather than
        // being scheduled.
        int id = transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        return id;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
