// Small working replacement for ButterKnife's click listener: each click goes to doClick.
package butterknife.internal;

import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // No debounce: unlike ButterKnife, rapid repeated clicks all get through.
        doClick(v);
    }

    public abstract void doClick(View v);
}
