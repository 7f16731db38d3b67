package com.norletor.libs.ability.common;

public final class R {

    private R() {
    }
}
