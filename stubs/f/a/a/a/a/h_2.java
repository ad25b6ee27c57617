// Small working replacement for the over-scroll bounce helper (obfuscated name): the bounce is cosmetic, so
// it turns on the framework over-scroll effect instead.
package f.a.a.a.a;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

public final class h_2 {

    private h_2() {
    }

    /** setUpOverScroll(RecyclerView, orientation); the orientation does not matter here. */
    public static void b(RecyclerView view, int orientation) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    /** setUpOverScroll(HorizontalScrollView). */
    public static void a(HorizontalScrollView view) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
