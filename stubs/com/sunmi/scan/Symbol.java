// Replacement for the Sunmi scanner's Symbol (vendor SDK, not served here): one code found in a
// frame; result and data both give its text.
package com.sunmi.scan;

public class Symbol {
    private final String text;

    Symbol(String text) {
        this.text = text;
    }

    public String getResult() {
        return text;
    }

    public String getData() {
        return text;
    }
}
