// Stand-in for the ads SDK's LoadAdError: the error every load reports here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** No ad network exists here, so no request is ever filled. */
    static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad network available");
    }
}
