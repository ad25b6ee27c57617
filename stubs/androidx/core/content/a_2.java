// Small working replacement for the obfuscated ContextCompat: the framework Context call.
package androidx.core.content;

import android.content.Context;

public class a_2 {
    /** getColor. */
    public static int b(Context context, int id) {
        return context.getColor(id);
    }
}
