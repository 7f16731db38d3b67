/*
 * Holds one remote patch record as public mutable fields: its URL, an integer version, a token and
 * the patch file's hmac.
 */
package com.taobao.sophix;

/**
 * Patch远程信息类
 */
public class a0 {

    /**
     * 远程地址
     */
    public String a;
    /**
     * 远程版本号
     */
    public int    b;
    /**
     * token
     */
    public String c;
    /**
     * patch文件hmac
     */
    public String d;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PatchRemote{");
        sb.append("patchUrl='").append(a).append('\'');
        sb.append(", patchVersion=").append(b);
        // The token is masked, so field c never appears in the output; only the literal asterisks
        // are written.
        sb.append(", token=****'").append('\'');
        sb.append(", fileHmac='").append(d).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
