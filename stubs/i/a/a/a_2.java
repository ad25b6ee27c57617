// Stand-in for CGE's camera-instance singleton (obfuscated name): there is no camera device; stopping only records it.
package i.a.a;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private boolean stopped;

    private a_2() {
    }

    public static a_2 c() {
        return INSTANCE;
    }

    /** stopCamera. */
    public void o() {
        stopped = true;
    }
}
