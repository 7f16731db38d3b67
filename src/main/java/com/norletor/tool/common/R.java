package com.norletor.tool.common;

public final class R {
    private R() {
        super();
    }
}
