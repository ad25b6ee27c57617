// Stand-in for CGE's camera-instance singleton: there is no camera device; stopping only records it.
package org.wysaid.camera;

public class CameraInstance {
    private static final CameraInstance INSTANCE = new CameraInstance();
    private boolean stopped;

    private CameraInstance() {
    }

    public static CameraInstance getInstance() {
        return INSTANCE;
    }

    public void stopCamera() {
        stopped = true;
    }
}
