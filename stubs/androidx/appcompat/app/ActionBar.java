// Small working replacement for the support ActionBar: forwards to the activity's framework action bar, if any.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike the abstract AppCompat ActionBar, this concrete class forwards only these three calls to
 * the framework bar.
 */
public class ActionBar {
    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void hide() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null)
            bar.hide();
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null)
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitle(int resId) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null)
            bar.setTitle(resId);
    }
}
