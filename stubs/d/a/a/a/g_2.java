// Stand-in for the base-context wrapper used in attachBaseContext: hands back the context unchanged.
package d.a.a.a;

import android.content.Context;

public class g_2 {
    public static Context b(Context base) {
        return base;
    }
}
