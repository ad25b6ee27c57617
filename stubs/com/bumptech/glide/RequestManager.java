// Small working replacement for Glide's RequestManager: starts a request for a file path or a resource id.
package com.bumptech.glide;

public class RequestManager {

    RequestManager() {
    }

    /** load(String path). */
    public j q(String path) {
        return new j(path, 0);
    }

    public j load(int resourceId) {
        return new j(null, resourceId);
    }
}
