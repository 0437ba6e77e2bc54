/* Stand-in for the Meicam engine's (com.meicam.sdk, not served) width/height pair. */
package com.meicam.sdk;

public class NvsSize {
    public int width;
    public int height;

    public NvsSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
