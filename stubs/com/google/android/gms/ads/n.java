// Stand-in for the ads SDK's LoadAdError (obfuscated name): the error every load reports here.
package com.google.android.gms.ads;

public class n extends a_2 {
    /** No ad network exists here, so no request is ever filled. */
    static final int ERROR_CODE_NO_FILL = 3;

    public n(int code, String message) {
        super(code, message);
    }

    static n noFill() {
        return new n(ERROR_CODE_NO_FILL, "No ad network available");
    }
}
