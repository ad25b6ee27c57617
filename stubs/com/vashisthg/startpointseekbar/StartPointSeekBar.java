// Small working replacement for StartPointSeekBar: a SeekBar whose progress maps onto the float range given to
// setAbsoluteMinMaxValue().
package com.vashisthg.startpointseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class StartPointSeekBar extends SeekBar {
    private static final int STEPS = 1000;

    private float min = 0f;
    private float max = 100f;
    private OnSeekBarChangeListener listener;

    /** Both are fired on each user change. */
    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(StartPointSeekBar bar, float value);

        void onStopTrackingTouch(StartPointSeekBar bar, float value);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || listener == null) return;
                float value = min + (max - min) * progress / STEPS;
                listener.onOnSeekBarValueChange(StartPointSeekBar.this, value);
                listener.onStopTrackingTouch(StartPointSeekBar.this, value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Sets the range; startValue is the library's drawn start point, which this bar does not draw. */
    public void setAbsoluteMinMaxValue(float min, float max, float startValue) {
        this.min = min;
        this.max = max;
    }

    public void setProgress(float value) {
        setProgress(max == min ? 0 : Math.round((value - min) / (max - min) * STEPS));
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setThumbColor(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }
}
