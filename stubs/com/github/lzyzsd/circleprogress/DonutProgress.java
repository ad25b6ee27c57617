// Stand-in for CircleProgress's DonutProgress: a plain View; the code calls none of its members.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
