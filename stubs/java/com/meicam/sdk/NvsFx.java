/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) effect object: keeps the
 * parameters the code sets (plain values and values at given times) and answers them back.
 */
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class NvsFx {
    final String name;
    final Map<String, Object> values = new HashMap<>();
    final Map<String, TreeMap<Long, Double>> keyframes = new HashMap<>();

    NvsFx(String name) {
        this.name = name;
    }

    public void setFloatVal(String paramName, double value) {
        values.put(paramName, value);
    }

    public void setBooleanVal(String paramName, boolean value) {
        values.put(paramName, value);
    }

    public void setStringVal(String paramName, String value) {
        values.put(paramName, value);
    }

    public void setMenuVal(String paramName, String value) {
        values.put(paramName, value);
    }

    public void setColorVal(String paramName, NvsColor value) {
        values.put(paramName, value);
    }

    /** Sets a key frame: the value the parameter has at the given time (microseconds). */
    public void setFloatValAtTime(String paramName, double value, long time) {
        TreeMap<Long, Double> frames = keyframes.get(paramName);
        if (frames == null) {
            frames = new TreeMap<>();
            keyframes.put(paramName, frames);
        }
        frames.put(time, value);
    }
}
