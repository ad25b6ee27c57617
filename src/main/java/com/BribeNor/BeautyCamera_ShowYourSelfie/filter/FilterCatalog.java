/*
 * Holds the static filter lists that the camera strip, editor effects list, editor chain, texture
 * screen and adjust screens read by index. A config can chain several commands, each starting with
 * "@". The shared look strings are defined once so the same look appears in several lists with the
 * same config. Premium is flagged per list, so one look can be free in one list and premium in
 * another. Order within each array matters because screens refer to items by position.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.filter;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

/**
 * The filter lists, in CGE filter-config syntax. Each item's type is its thumbnail drawable.
 * Looks are fixed configs (the last constructor argument marks a premium one); adjustments are
 * templates formatted with a value between bias and gain, starting at the default.
 */
public class FilterCatalog {

    /**
     * Private so the catalog is used only through its static fields.
     */
    private FilterCatalog() {
    }

    /** Looks that both the camera strip and the editor's effects list offer. */
    private static final String PINK = "@curve R(0, 0)(120, 140)(255, 255)B(0, 0)(128, 138)(255, 255) @adjust saturation 1.1";
    private static final String PEACH = "@curve R(0, 10)(128, 148)(255, 255)G(0, 0)(128, 132)(255, 250) @adjust brightness 0.05";
    private static final String VINTAGE = "@curve R(0, 30)(255, 235)G(0, 20)(255, 225)B(0, 45)(255, 200) @adjust saturation 0.7";
    private static final String BLACK_WHITE = "@adjust saturation 0 @adjust contrast 1.2";
    private static final String WARM = "@adjust whitebalance 0.25 1";
    private static final String COOL = "@adjust whitebalance -0.25 1";
    private static final String PUNCH = "@adjust contrast 1.3 @adjust saturation 1.4";

    /**
     * Builds a fixed look: thumbnail, label and config pass straight to FilterItem, with true as
     * the fourth argument and the premium flag last.
     */
    private static FilterItem look(int thumb, String label, String config, boolean premium) {
        return new FilterItem(thumb, label, config, true, premium);
    }

    private static FilterItem adjust(String label, String template, float value, float min, float max) {
        return new FilterItem(R.drawable.ic_adjust, label, template, value, min, max);
    }

    /**
     * The camera's filter strip and the adjust/details screens. Item 0 is the editable
     * "Original" (no config) the camera starts with; 1-7 are looks; 8 on are the adjustments the
     * details screen shows as tabs, neutral at their defaults ("@vignette" is R.string.vignette1).
     */
    public static final FilterItem[] FILTERS = {
            new FilterItem(R.drawable.filter_none, "Original", true),
            look(R.drawable.pink, "Pink", PINK, false),
            look(R.drawable.peach, "Peach", PEACH, false),
            look(R.drawable.lut_vintage, "Vintage", VINTAGE, false),
            look(R.drawable.lut_bw_contrast, "B&W", BLACK_WHITE, false),
            look(R.drawable.lookup_caramel, "Warm", WARM, false),
            look(R.drawable.lookup_iceblue, "Cool", COOL, true),
            look(R.drawable.lut_punch, "Punch", PUNCH, true),
            adjust("Brightness", "@adjust brightness %.2f", 0f, -0.5f, 0.5f),
            adjust("Contrast", "@adjust contrast %.2f", 1f, 0.5f, 1.5f),
            adjust("Saturation", "@adjust saturation %.2f", 1f, 0f, 2f),
            adjust("Exposure", "@adjust exposure %.2f", 0f, -1f, 1f),
            adjust("Warmth", "@adjust whitebalance %.2f 1", 0f, -1f, 1f),
            adjust("Sharpen", "@adjust sharpen %.2f", 0f, 0f, 2f),
            adjust("Vignette", "@vignette %.2f %.2f", 0.8f, 0.2f, 1.5f),
    };

    /** The editor's effects list; item 0 removes the effect. */
    public static final FilterItem[] presetFilters = {
            look(R.drawable.filter_none, "None", "", false),
            look(R.drawable.pink, "Pink", PINK, false),
            look(R.drawable.peach, "Peach", PEACH, false),
            look(R.drawable.lut_vintage, "Vintage", VINTAGE, false),
            look(R.drawable.lut_bw_contrast, "B&W", BLACK_WHITE, false),
            look(R.drawable.lookup_caramel, "Warm", WARM, false),
            look(R.drawable.lookup_iceblue, "Cool", COOL, false),
            look(R.drawable.lut_washout, "Fade", "@curve RGB(0, 40)(255, 230) @adjust saturation 0.8", true),
            look(R.drawable.lut_punch, "Punch", PUNCH, true),
            look(R.drawable.lookup_dramatic, "Drama", "@adjust contrast 1.5 @adjust saturation 0.8 @adjust shadowhighlight -40 -20", true),
    };

    /** The editor's filter chain: the editable effect the effects list and intensity bar set. */
    public static final FilterItem[] editFilters = {
            new FilterItem(R.drawable.filter_none, "Effects", true),
    };

    /** The texture screen's filter chain; item 1 is the editable texture the list sets. */
    public static final FilterItem[] activeFilters = {
            new FilterItem(R.drawable.filter_none, "Original", true),
            new FilterItem(R.drawable.ic_texture, "Texture", true),
    };

    /** Textures blended over the image; the texture files are read from the assets. */
    public static final FilterItem[] textureFilters = {
            look(R.drawable.filter_none, "None", "", false),
            look(R.drawable.ic_texture, "Grain", "@blend overlay texture_grain.jpg 60", false),
            look(R.drawable.ic_texture, "Paper", "@blend multiply texture_paper.jpg 70", false),
            look(R.drawable.ic_texture, "Light", "@blend screen texture_light.jpg 80", false),
            look(R.drawable.ic_texture, "Dust", "@blend screen texture_dust.jpg 60", false),
            look(R.drawable.ic_texture, "Film", "@blend softlight texture_film.jpg 80", false),
    };
}
