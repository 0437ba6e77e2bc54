/*
 * Stand-in for J2V8 (com.eclipsesource.j2v8, whose native V8 engine does not load on the JVM): hands the scripts on to Mozilla Rhino (org.mozilla:rhino). One runtime is one Rhino global scope (ECMAScript 6 language level, interpreted);
 * it may be used from any thread.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

public class V8 extends V8Object {
    private static final V8Object UNDEFINED = new UndefinedObject();

    final ScriptableObject scope;

    private V8() {
        super(null, null);
        Context cx = Context.enter();
        try {
            configure(cx);
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
        object = scope;
        runtime = this;
    }

    private static void configure(Context cx) {
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setInterpretedMode(true);
    }

    Context enter() {
        Context cx = Context.enter();
        configure(cx);
        return cx;
    }

    public static V8 createV8Runtime() {
        return new V8();
    }

    public static V8Object getUndefined() {
        return UNDEFINED;
    }

    /** Runs the script in the global scope; answers its last value as get would. */
    public Object executeScript(String script) {
        Context cx = enter();
        try {
            return toJava(this, cx.evaluateString(scope, script, "script", 1, null));
        } finally {
            Context.exit();
        }
    }

    public void release(boolean reportMemoryLeaks) {
        release();
    }
}
