// Stand-in for HMS Scan Kit's RemoteView (not served here): an empty view with the builder, the
// result callback, the lifecycle calls and the torch status/switch the hw scan screen uses. It
// opens no camera; a result reaches the screen only through the callback it was given.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {

    private OnResultCallback callback;
    private boolean light;

    public RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public boolean getLightStatus() {
        return light;
    }

    public void switchLight() {
        light = !light;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /**
         * Bounding box and format are ignored here; Scan Kit limits scanning to them.
         */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
