/* Stand-in for the Meicam engine's (com.meicam.sdk, not served) timeline video size. */
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
