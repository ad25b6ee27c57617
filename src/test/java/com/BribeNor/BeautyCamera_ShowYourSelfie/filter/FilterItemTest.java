/*
 * Covers the two ways format builds a config. A fixed or editable item returns its template
 * unchanged, placeholders included. An adjustment item fills the template with its current value,
 * printed with two decimals.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.filter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CGE config string FilterItem.format builds for the camera and the editor. */
@RunWith(RobolectricTestRunner.class)
public class FilterItemTest {

    @Test
    public void fixedAndEditableConfigsAreUsedAsTheyAre() {
        // With this constructor the template is returned as is, and the "%d" is left unfilled.
        assertEquals("@adjust hue %d", new FilterItem(0, "Look", "@adjust hue %d", true, false).format());
        FilterItem editable = new FilterItem(0, "Original", true);
        // An editable item with no template set yet formats to the empty string.
        assertEquals("", editable.format());
        editable.setTemplate("@adjust contrast %.2f");
        assertEquals("@adjust contrast %.2f", editable.format());
    }

    @Test
    public void adjustmentsAndVignetteAreFormattedWithTheirValue() {
        FilterItem brightness = new FilterItem(0, "Brightness", "@adjust brightness %.2f", 0f, -0.5f, 0.5f);
        brightness.value = 0.25f;
        assertEquals("@adjust brightness 0.25", brightness.format());
        brightness.reset();
        // reset puts the value back to the default given as the fourth constructor argument, here
        // 0.
        assertEquals("@adjust brightness 0.00", brightness.format());

        FilterItem vignette = new FilterItem(0, "Vignette", "@vignette %.2f %.2f", 0.8f, 0.2f, 1.5f);
        // The second number is the value itself (default 0.8). The first is derived from the value
        // and falls as the value rises: 1.00 at 0.8 and 0.30 at 1.2.
        assertEquals("@vignette 1.00 0.80", vignette.format());
        vignette.value = 1.2f;
        assertEquals("@vignette 0.30 1.20", vignette.format());
    }
}
