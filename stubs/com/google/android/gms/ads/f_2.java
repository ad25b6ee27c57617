// Stand-in for the ads SDK's AdRequest (obfuscated name): an empty request value; no ad network here.
package com.google.android.gms.ads;

public class f_2 {
    f_2() {
    }

    /** AdRequest.Builder. */
    public static class a_2 {
        /** build. */
        public f_2 d() {
            return new f_2();
        }
    }
}
