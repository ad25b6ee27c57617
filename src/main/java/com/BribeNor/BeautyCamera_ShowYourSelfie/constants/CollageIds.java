/*
 * Constant id arrays for collage resources; each array holds a single zero entry.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.constants;

public interface CollageIds {
    int layoutIds[] = {
            0,
    };

    int borderIds[] = {
            0,
    };

    int shapeIds[] = {
            0,
    };

    int overlays[] = {
            0,
    };

    int textures[] = {
            0,
    };

    int lights[] = {
            0,
    };
}
