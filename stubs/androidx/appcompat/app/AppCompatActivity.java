// Small working replacement for AppCompatActivity: the framework action bar and Toolbar stand in for the support ones.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // Never null here, unlike AppCompat, which gives null when the activity has no action bar.
        if (supportActionBar == null)
            supportActionBar = new ActionBar(this);
        return supportActionBar;
    }
}
