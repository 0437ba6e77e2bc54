/*
 * Runs phrase alignment inside an embedded V8 JavaScript runtime. The constructor joins two asset
 * scripts and executes them once in a new runtime, which defines the script's functions.
 * alignPhrases then passes its seven arguments to the script function alignForAndroid and returns
 * that function's string result. Both steps share the single runtime held by the singleton.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.base.utils.FileUtil;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;

import app.AppContextHolder;

public class JsAlignManager {
    public static JsAlignManager instance;
    public String alignScript;
    public V8 runtime;

    public JsAlignManager() {
        // The newline between the two assets stops the last line of align.js from running into the
        // first line of jsdiff_base.js.
        alignScript = FileUtil.readAssetAsString(AppContextHolder.getContext(), "javascript/align.js") + "\n" + FileUtil.readAssetAsString(AppContextHolder.getContext(), "javascript/jsdiff_base.js");
        runtime = V8.createV8Runtime();
        runtime.executeScript(alignScript);
    }

    public static JsAlignManager getInstance() {
        if (instance == null) {
            synchronized (JsAlignManager.class) {
                if (instance == null) {
                    instance = new JsAlignManager();
                }
            }
        }
        return instance;
    }

    public String alignPhrases(String originalSentenceWordsJsonString, String lastSentenceWordsJsonString, String currentSentenceWordsJsonString, String currentSentenceStr, long beginTime, long endTime, boolean isEnAlign) {
        String resultString = "";
        V8Array params = null;
        try {
            params = new V8Array(runtime);
            // The push order must match the parameter order of alignForAndroid; push returns the
            // same array, which allows the chain.
            params.push(originalSentenceWordsJsonString).push(lastSentenceWordsJsonString).push(currentSentenceWordsJsonString).push(currentSentenceStr).push(beginTime).push(endTime).push(isEnAlign);
            resultString = runtime.executeStringFunction("alignForAndroid", params);
        } catch (Exception e) {
            // Any script or runtime error yields an empty string, the same value the method starts
            // with.
            resultString = "";
        } finally {
            if (params != null) {
                // V8Array holds a native handle, so it is released in finally on every path,
                // including failures.
                params.release();
            }
        }


        return resultString;
    }
}
