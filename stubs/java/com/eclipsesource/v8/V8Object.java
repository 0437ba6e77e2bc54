/*
 * Stand-in for J2V8 (com.eclipsesource.j2v8, whose native V8 engine does not load on the JVM): hands the scripts on to Mozilla Rhino (org.mozilla:rhino). A JavaScript object: get answers Integer for whole numbers, Double for other numbers,
 * Boolean, String, V8Array, V8Object, null for null and the undefined object for undefined, as
 * J2V8 does.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class V8Object extends V8Value {
    Scriptable object;

    V8Object(V8 runtime, Scriptable object) {
        super(runtime);
        this.object = object;
    }

    public Object get(String key) {
        Context cx = runtime.enter();
        try {
            return toJava(runtime, ScriptableObject.getProperty(object, key));
        } finally {
            Context.exit();
        }
    }

    /** The property as an object; the undefined object when it is none. */
    public V8Object getObject(String key) {
        Object value = get(key);
        return value instanceof V8Object ? (V8Object) value : V8.getUndefined();
    }

    public String executeStringFunction(String name, V8Array parameters) {
        Object result = call(name, parameters);
        if (!(result instanceof CharSequence)) {
            // A result that is not a string throws IllegalStateException in this stub, unlike
            // J2V8, which throws its own V8ResultUndefined, so callers that catch J2V8's exception
            // types won't catch this one.
            throw new IllegalStateException(name + " did not return a string");
        }
        return result.toString();
    }

    public V8Object executeObjectFunction(String name, V8Array parameters) {
        Object result = toJava(runtime, call(name, parameters));
        return result instanceof V8Object ? (V8Object) result : V8.getUndefined();
    }

    Object call(String name, V8Array parameters) {
        Context cx = runtime.enter();
        try {
            Object fn = ScriptableObject.getProperty(object, name);
            if (!(fn instanceof Function)) {
                throw new IllegalStateException(name + " is not a function");
            }
            Object[] args = parameters == null ? new Object[0] : parameters.toArgs();
            return ((Function) fn).call(cx, runtime.scope, object, args);
        } finally {
            Context.exit();
        }
    }

    static Object toJava(V8 runtime, Object value) {
        if (value == null) {
            return null;
        }
        if (value == Undefined.instance || value == Scriptable.NOT_FOUND || value instanceof Undefined) {
            return V8.getUndefined();
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE && !(d == 0 && 1 / d < 0)) {
                return (int) d;
            }
            return d;
        }
        if (value instanceof NativeArray) {
            return new V8Array(runtime, (NativeArray) value);
        }
        if (value instanceof Scriptable) {
            return new V8Object(runtime, (Scriptable) value);
        }
        return value;
    }

    static final class UndefinedObject extends V8Object {
        UndefinedObject() {
            super(null, null);
        }

        @Override
        public boolean isUndefined() {
            return true;
        }

        @Override
        public Object get(String key) {
            return this;
        }

        @Override
        public V8Object getObject(String key) {
            return this;
        }

        @Override
        Object call(String name, V8Array parameters) {
            throw new IllegalStateException("undefined has no " + name);
        }

        @Override
        public String toString() {
            return "undefined";
        }
    }
}
