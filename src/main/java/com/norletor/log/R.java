package com.norletor.log;

public final class R {
    private R() {
	}
}
