/*
 * A serializable named group of collage layouts. Groups are stored inside the saved layout list
 * and matched by title when saved layouts are merged with the defaults.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.collage;

import java.io.Serializable;
import java.util.ArrayList;

public class CollageCategory implements Serializable {
    public String title;
    public ArrayList<CollageLayout> layouts;

    public CollageCategory(String title, ArrayList<CollageLayout> layouts) {
        this.title = title;
        this.layouts = layouts;
    }
}
