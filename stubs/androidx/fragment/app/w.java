// Small working replacement for the androidx FragmentTransaction over a framework FragmentTransaction.
package androidx.fragment.app;

public class w {
    private final android.app.FragmentManager manager;
    private final android.app.FragmentTransaction transaction;

    w(android.app.FragmentManager manager) {
        this.manager = manager;
        this.transaction = manager.beginTransaction();
    }

    /** remove. */
    public w m(Fragment fragment) {
        transaction.remove(fragment.host());
        return this;
    }

    /** replace. */
    public w o(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment.host(), tag);
        return this;
    }

    /** addToBackStack. */
    public w f(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /**
     * setCustomAnimations: the app passes res/anim tweens, which framework fragment transitions
     * reject, so they are not applied.
     */
    public w p(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    /** commit, run at once so a following lookup by tag sees the result. */
    public int g() {
        int id = transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        return id;
    }

    public int h() {
        return g();
    }
}
