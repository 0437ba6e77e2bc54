/* Stand-in for J2V8 (com.eclipsesource.j2v8, whose native V8 engine does not load on the JVM): hands the scripts on to Mozilla Rhino (org.mozilla:rhino). A JavaScript array, built from Java by push or read from a script's result. */
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class V8Array extends V8Object {
    public V8Array(V8 runtime) {
        super(runtime, newArray(runtime));
    }

    V8Array(V8 runtime, NativeArray array) {
        super(runtime, array);
    }

    private static Scriptable newArray(V8 runtime) {
        Context cx = runtime.enter();
        try {
            return cx.newArray(runtime.scope, 0);
        } finally {
            Context.exit();
        }
    }

    public int length() {
        return (int) ((NativeArray) object).getLength();
    }

    private V8Array add(Object value) {
        NativeArray array = (NativeArray) object;
        array.put((int) array.getLength(), array, value);
        return this;
    }

    public V8Array push(String value) {
        return add(value);
    }

    public V8Array push(int value) {
        return add(value);
    }

    public V8Array push(double value) {
        return add(value);
    }

    public V8Array push(boolean value) {
        return add(value);
    }

    public V8Array push(V8Value value) {
        if (value == null || value.isUndefined()) {
            return add(org.mozilla.javascript.Undefined.instance);
        }
        return add(((V8Object) value).object);
    }

    public Object get(int index) {
        Context cx = runtime.enter();
        try {
            return toJava(runtime, ((NativeArray) object).get(index, object));
        } finally {
            Context.exit();
        }
    }

    /** The element as an object; the undefined object when it is none. */
    public V8Object getObject(int index) {
        Object value = get(index);
        return value instanceof V8Object ? (V8Object) value : V8.getUndefined();
    }

    Object[] toArgs() {
        NativeArray array = (NativeArray) object;
        Object[] args = new Object[(int) array.getLength()];
        for (int i = 0; i < args.length; i++) {
            args[i] = array.get(i, array);
        }
        return args;
    }
}
