package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

/**
 * The details screen under the name EditFrag's adjust tool and BaseActivity use for it.
 */
public class AdjustFrag extends DetailsFrag {
}
