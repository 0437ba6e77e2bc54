/* Stand-in for J2V8 (com.eclipsesource.j2v8, whose native V8 engine does not load on the JVM): hands the scripts on to Mozilla Rhino (org.mozilla:rhino). Base of every JavaScript value held from Java. */
package com.eclipsesource.v8;

public abstract class V8Value {
    V8 runtime;
    private boolean released;

    V8Value(V8 runtime) {
        this.runtime = runtime;
    }

    public boolean isUndefined() {
        return false;
    }

    /** Drops the handle; the value is garbage collected by Rhino. */
    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
