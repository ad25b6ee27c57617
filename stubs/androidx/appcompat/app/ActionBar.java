// Small working replacement for the support ActionBar: forwards to the activity's framework action bar, if any.
package androidx.appcompat.app;

import android.app.Activity;

public class ActionBar {
    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    /** hide. */
    public void k() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null)
            bar.hide();
    }

    /** setDisplayHomeAsUpEnabled. */
    public void s(boolean showHomeAsUp) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null)
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setTitle. */
    public void v(int resId) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null)
            bar.setTitle(resId);
    }
}
