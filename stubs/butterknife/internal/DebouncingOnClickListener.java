// Small working replacement for ButterKnife's click listener that drops a second click in the same frame.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean clicksEnabled = true;
    private static final Runnable ENABLE_AGAIN = () -> clicksEnabled = true;

    @Override
    public final void onClick(View v) {
        if (clicksEnabled) {
            clicksEnabled = false;
            new Handler(Looper.getMainLooper()).post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
