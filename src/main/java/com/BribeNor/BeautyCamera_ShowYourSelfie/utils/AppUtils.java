/*
 * Reads the premium flag from the billing preferences and draws the app-name badge.
 * createWatermark sizes a badge to a given width. addWatermark draws a badge onto a bitmap,
 * rescaling it and its margin to that bitmap's width, and makes its own badge when none, or a
 * recycled one, is passed.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;

/**
 * Premium state and the watermark badge.
 */
public class AppUtils {
    /** Where the billing library records a purchase. */
    public static final String BILLING_PREFS = "iaplibrary_premium";
    public static final String KEY_PREMIUM = "premium";

    /** The badge takes this share of the width it is made for. */
    private static final float BADGE_SHARE = 0.3f;

    private AppUtils() {
    }

    /**
     * True only when a purchase has been recorded in the billing library's preferences.
     */
    public static boolean isPremium(Context context) {
        // Gives false when the file or the key does not exist.
        return context.getSharedPreferences(BILLING_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false);
    }

    public static boolean isOnline(Context context) {
        return AdHelper.getInstance().isNetworkAvailable(context);
    }

    /**
     * A rounded badge with the app name, BADGE_SHARE of width wide (times scale) and a third as
     * tall.
     */
    public static Bitmap createWatermark(Context context, int width, float scale) {
        // For example, a width of 1080 at scale 1 gives a 324x108 badge; tiny widths are held to
        // at least 30x10.
        int badgeWidth = Math.max(30, (int) (width * BADGE_SHARE * scale));
        int badgeHeight = Math.max(10, badgeWidth / 3);
        Bitmap badge = Bitmap.createBitmap(badgeWidth, badgeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(badge);

        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(Color.argb(140, 0, 0, 0));
        // A radius of half the height turns both ends into full semicircles: 54 for a badge 108
        // tall.
        float radius = badgeHeight / 2f;
        canvas.drawRoundRect(new RectF(0, 0, badgeWidth, badgeHeight), radius, radius, background);

        String text = context.getString(R.string.app_name);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(badgeHeight * 0.45f);
        float textWidth = textPaint.measureText(text);
        // Room leaves 0.3 of the height free at each end: 324 - 64.8 = 259.2 px for a 324x108
        // badge. Text wider than that is scaled by room / textWidth so it just fits. The textWidth
        // > 0 test keeps an empty name from dividing by zero.
        float room = badgeWidth - badgeHeight * 0.6f;
        if (textWidth > room && textWidth > 0) {
            textPaint.setTextSize(textPaint.getTextSize() * room / textWidth);
        }
        // ascent is negative and descent is positive, so subtracting their mean puts the middle of
        // the glyphs on the middle of the badge.
        float baseline = badgeHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, badgeWidth / 2f, baseline, textPaint);
        return badge;
    }

    /**
     * Draws the badge into the bitmap's bottom-right corner, sized to the bitmap as createWatermark
     * sizes it to a view, so it looks the same in the saved file as on screen. An immutable
     * bitmap is copied first; the returned bitmap is the one drawn on.
     */
    public static Bitmap addWatermark(Context context, Bitmap bitmap, Bitmap watermark) {
        if (bitmap == null) {
            return null;
        }
        if (watermark == null || watermark.isRecycled()) {
            watermark = createWatermark(context, bitmap.getWidth(), 1.0f);
        }
        Bitmap target = bitmap;
        // Drawing needs a mutable bitmap; the copy leaves the caller's immutable original
        // untouched.
        if (!bitmap.isMutable()) {
            target = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        float badgeWidth = Math.max(1f, target.getWidth() * BADGE_SHARE);
        // The height follows the badge's own aspect, so a 324x108 badge drawn 240 wide is 80 tall.
        float badgeHeight = badgeWidth * watermark.getHeight() / watermark.getWidth();
        // The margin dimension is scaled by the same factor the badge is stretched by: a badge 108
        // wide drawn 324 wide gets three times the margin.
        float margin = context.getResources().getDimension(R.dimen.pir_watermark_margin)
                * badgeWidth / watermark.getWidth();
        float right = target.getWidth() - margin;
        float bottom = target.getHeight() - margin;
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(watermark, null, new RectF(right - badgeWidth, bottom - badgeHeight, right, bottom),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return target;
    }
}
