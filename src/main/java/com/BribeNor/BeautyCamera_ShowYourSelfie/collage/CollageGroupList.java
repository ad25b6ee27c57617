/*
 * The serializable root object that is written to and read back from the saved layouts file. It
 * holds every category.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.collage;

import java.io.Serializable;
import java.util.ArrayList;

public class CollageGroupList implements Serializable {
    public ArrayList<CollageCategory> groups;

    public CollageGroupList(ArrayList<CollageCategory> groups) {
        this.groups = groups;
    }
}
