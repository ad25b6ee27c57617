/*
 * Parallel constant arrays for three feedback cards. The entries at the same index in every array
 * describe one card, so all five arrays must keep the same length and order.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.collage;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

public interface FeedbackOptions {

    String[] titles = {"Need Help?",
            "Give Suggestions",
            "Thank You!"};

    String[] descriptions = {"Please click the above button to send your feedback.",
            "Ask for any feature that we are missing.",
            "Please give 5 Stars in Play Store."};

    String[] buttonLabels = {"ASK FOR HELP", "SEND", "GIVE 5 STARS"};

    int[] icons = {R.mipmap.info, R.mipmap.send, R.mipmap.star};

    int[] backgrounds = {R.drawable.box1, R.drawable.box2, R.drawable.box3};
}
