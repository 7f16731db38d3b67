/*
 * Stand-in for the Sophix hot-fix SDK's manager (the SDK is not served): keeps the settings it is
 * given, and, as there is no patch server here, answers a patch query through the status listener
 * with CODE_NO_SERVER and loads no patch.
 */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.ArrayList;
import java.util.List;

public class SophixManager {
    public static final int CODE_NO_SERVER = -1;
    private static final String TAG = "Manager";
    private static final SophixManager INSTANCE = new SophixManager();

    private final List<String> tags = new ArrayList<>();
    private Application context;
    private String appVersion;
    private PatchLoadStatusListener listener;
    private boolean initialized;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void setTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * All three secrets are dropped here, while the Sophix SDK keeps them for talking to its patch
     * server.
     */
    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean debug) {
        s.b(debug ? s.a.D : s.a.I);
        return this;
    }

    public SophixManager setEnableFullLog() {
        s.a(true);
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        if (context == null) {
            throw new IllegalStateException("setContext must come before initialize");
        }
        initialized = true;
        s.c(TAG, "initialize", "version", appVersion, "tags", tags);
    }

    public void queryAndLoadNewPatch() {
        if (!initialized) {
            throw new IllegalStateException("initialize must come before queryAndLoadNewPatch");
        }
        if (listener != null) {
            listener.onLoad(0, CODE_NO_SERVER, "no patch server here: no patch loaded", 0);
        }
    }
}
