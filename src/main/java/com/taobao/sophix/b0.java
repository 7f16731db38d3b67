/*
 * Records the status of one patch attempt. Each instance gets an id made from a per-process random
 * UUID and a shared counter. The numeric fields use -9999 to mean "not set", and a() and
 * toString() leave those fields out. The copy constructor keeps the source's id, and b() clears
 * only the per-attempt result fields.
 */
package com.taobao.sophix;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Patch状态信息
 */
public class b0 {

    /**
     * 版本号
     */
    public int              d;
    /**
     * 状态
     */
    public String           c;
    /**
     * 耗时
     */
    public long             e;
    public int              f;
    public long             g;
    public int              h;
    /**
     * 错误码
     */
    public int              i;
    /**
     * Created once when the class loads and shared by every instance, so all ids from one process
     * share this prefix.
     */
    private static String   j;
    public int              b;
    /**
     * Atomic, so instances built at the same time on different threads still get distinct
     * suffixes.
     */
    private static AtomicInteger   k;
    public String           a;

    static {
        j = UUID.randomUUID().toString();
        k = new AtomicInteger(0);
    }

    public b0(int path) {
        this.e = -9999;
        this.f = -9999;
        this.g = -9999;
        this.h = -9999;
        this.i = -9999;
        // For example, the first instance gets "<uuid>-1" and the second gets "<uuid>-2".
        this.a = b0.j + "-" + b0.k.incrementAndGet();
        this.b = path;
    }

    /**
     * The -9999 assignments are overwritten straight away by the source values, so the copy
     * matches src field for field, including its id.
     */
    public b0(final b0 src) {
        this.e = -9999;
        this.f = -9999;
        this.g = -9999;
        this.h = -9999;
        this.i = -9999;
        this.a = src.a;
        this.b = src.b;
        this.c = src.c;
        this.d = src.d;
        this.e = src.e;
        this.f = src.f;
        this.g = src.g;
        this.h = src.h;
        this.i = src.i;
    }

    /**
     * Builds a compact key=value summary; for example, b=2 and e=150 with the rest unset gives
     * "path=2,cost=150".
     */
    public String a() {
        final StringBuilder sb = new StringBuilder("path").append("=").append(this.b);
        if (this.e != -9999L) {
            sb.append(",").append("cost").append("=").append(this.e);
        }
        if (this.g != -9999L) {
            sb.append(",").append("dex").append("=").append(this.g);
        }
        if (this.f != -9999) {
            sb.append(",").append("genre").append("=").append(this.f);
        }
        if (this.h != -9999) {
            sb.append(",").append("load").append("=").append(this.h);
        }
        return sb.toString();
    }

    /**
     * Resets status, cost and error code to unset, while id, path, version and the f, g and h
     * fields keep their values.
     */
    public void b() {
        this.c = null;
        this.e = -9999L;
        this.i = -9999;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PatchStat{");
        sb.append("id='").append(this.a).append('\'');
        sb.append(", path=").append(this.b);
        sb.append(", status='").append(this.c).append('\'');
        sb.append(", version='").append(this.d).append('\'');
        if (this.e != -9999L) {
            sb.append(", cost=").append(this.e);
        }
        if (this.f != -9999) {
            sb.append(", genre=").append(this.f);
        }
        if (this.g != -9999L) {
            sb.append(", dex=").append(this.g);
        }
        if (this.h != -9999) {
            sb.append(", load=").append(this.h);
        }
        if (this.i != -9999) {
            sb.append(", errorCode=").append(this.i);
        }
        sb.append('}');
        return sb.toString();
    }
}
