// Small working replacement for Glide's RequestManager: starts a request for a file path or a resource id.
package com.bumptech.glide;

public class RequestManager {

    RequestManager() {
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(path, 0);
    }

    public RequestBuilder load(int resourceId) {
        return new RequestBuilder(null, resourceId);
    }
}
