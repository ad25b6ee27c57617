// Stand-in for CGE's camera-instance singleton: there is no camera device, so there is nothing to stop.
package org.wysaid.camera;

public class CameraInstance {
    private static final CameraInstance INSTANCE = new CameraInstance();

    private CameraInstance() {
    }

    public static CameraInstance getInstance() {
        return INSTANCE;
    }

    public void stopCamera() {
    }
}
