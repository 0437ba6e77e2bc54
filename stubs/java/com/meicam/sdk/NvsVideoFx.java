/* Stand-in for the Meicam engine's (com.meicam.sdk, not served) effect attached to a video clip. */
package com.meicam.sdk;

public class NvsVideoFx extends NvsFx {
    NvsVideoFx(String name) {
        super(name);
    }
}
