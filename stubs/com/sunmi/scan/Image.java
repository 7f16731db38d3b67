// Replacement for the Sunmi scanner's Image (vendor SDK, not served here): one camera frame, its
// size and format ("Y800": one luminance byte a pixel), and its bytes.
package com.sunmi.scan;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
