// Small working replacement for the androidx FragmentActivity over the framework Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null)
            supportFragmentManager = new FragmentManager(getFragmentManager());
        return supportFragmentManager;
    }

    /** Pops the fragment back stack first; the framework Activity here would finish instead. */
    @Override
    public void onBackPressed() {
        android.app.FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0)
            manager.popBackStackImmediate();
        else
            super.onBackPressed();
    }

    public void supportFinishAfterTransition() {
        finishAfterTransition();
    }
}
