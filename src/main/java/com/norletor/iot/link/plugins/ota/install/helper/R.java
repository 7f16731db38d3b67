package com.norletor.iot.link.plugins.ota.install.helper;

public final class R {

    private R() {
    }
}
