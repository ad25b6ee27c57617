// Stand-in for ViewPump's base-context wrapper used in attachBaseContext: hands back the context unchanged.
package io.github.inflationx.viewpump;

import android.content.Context;

public class ViewPumpContextWrapper {
    public static Context wrap(Context base) {
        return base;
    }
}
