/*
 * Stand-in for the Sophix hot-fix SDK's application base (the SDK is not served). As the SDK does,
 * it creates the application class named by @SophixEntry on a nested class of the subclass, gives
 * it this base context, makes it the process's application (so getApplicationContext() returns
 * it) and forwards the application lifecycle to it.
 */
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Field;
import java.util.List;

public class SophixApplication extends Application {
    private static final String TAG = "Application";
    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry entry = nested.getAnnotation(SophixEntry.class);
            if (entry == null) {
                continue;
            }
            try {
                realApplication = entry.value().getDeclaredConstructor().newInstance();
                java.lang.reflect.Method attach = Application.class.getDeclaredMethod("attach", Context.class);
                attach.setAccessible(true);
                attach.invoke(realApplication, base);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + entry.value(), e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication == null) {
            return;
        }
        try {
            Object loadedApk = field(Application.class, "mLoadedApk").get(this);
            field(loadedApk.getClass(), "mApplication").set(loadedApk, realApplication);
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            field(thread.getClass(), "mInitialApplication").set(thread, realApplication);
            @SuppressWarnings("unchecked")
            List<Application> all = (List<Application>) field(thread.getClass(), "mAllApplications").get(thread);
            all.remove(this);
            all.add(realApplication);
        } catch (ReflectiveOperationException e) {
            s.a(TAG, "cannot make the entry the process's application", e);
        }
        realApplication.onCreate();
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (realApplication != null) {
            realApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (realApplication != null) {
            realApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (realApplication != null) {
            realApplication.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (realApplication != null) {
            realApplication.onTerminate();
        }
    }
}
