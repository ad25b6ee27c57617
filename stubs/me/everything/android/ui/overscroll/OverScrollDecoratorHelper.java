// Small working replacement for the over-scroll bounce helper: turns on the framework over-scroll effect instead.
package me.everything.android.ui.overscroll;

import androidx.recyclerview.widget.RecyclerView;

import f.a.a.a.a.h_2;

public final class OverScrollDecoratorHelper {

    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(RecyclerView view, int orientation) {
        h_2.b(view, orientation);
    }
}
