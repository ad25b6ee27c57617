// Small working replacement for ButterKnife's view lookup helpers used by the _ViewBinding classes.
package butterknife.internal;

import android.content.res.Resources;
import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null)
            return view;
        // This message drops the hint the ButterKnife library adds about marking an optional view
        // @Nullable or @Optional.
        throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id
                + " for " + who + " was not found.");
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        if (cls.isInstance(view))
            return cls.cast(view);
        throw new IllegalStateException("View '" + idName(view, id) + "' with ID " + id + " for " + who
                + " was of the wrong type: expected " + cls.getName() + ", found " + view.getClass().getName() + ".");
    }

    private static String idName(View view, int id) {
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
