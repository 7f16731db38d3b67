/*
 * Records which update kinds are supported (dex, resources, so libraries and hot patch) together
 * with a fixed version string, and renders them as key:value pairs.
 */
package com.taobao.sophix;

public class c0 {

    private boolean b;
    /**
     * 支持资源更新
     */
    private boolean c;
    /**
     * 支持so更新
     */
    private boolean d;
    /**
     * 支持热补丁
     */
    private boolean e;
    /**
     * 版本
     */
    private String a;

    public c0(boolean dex, boolean res, boolean so, boolean hot) {
        this.a = "3.4.1";
        this.b = dex;
        this.c = res;
        this.d = so;
        this.e = hot;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Pairs are separated by NUL characters; for example, new c0(false, true, false, true)
        // gives "version:3.4.1\0hot:true\0dex:false\0res:true\0so:false".
        builder.append("version").append(":").append(a).append("\0")
                .append("hot").append(":").append(e).append("\0")
                .append("dex").append(":").append(b).append("\0")
                .append("res").append(":").append(c).append("\0")
                .append("so").append(":").append(d);
        return builder.toString();
    }
}
