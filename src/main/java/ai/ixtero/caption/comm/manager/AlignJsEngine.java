/*
 * Hosts one lazily created V8 JavaScript runtime that loads two bundled asset scripts and exposes
 * their alignForAndroid function to Java. getInstance builds the runtime once under double-checked
 * locking, the constructor evaluates the combined script, and align packs seven arguments into a
 * V8 array, calls the function and returns its string result.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.comm.utils.AssetUtils;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;

import app.AppContextHolder;

public class AlignJsEngine {
    public static volatile AlignJsEngine instance;
    public V8 runtime;
    /**
     * Instance field initializers run before the constructor body, so this script text is ready
     * when the constructor evaluates it; the newline keeps the end of one source from joining the
     * start of the other.
     */
    public String alignScript = AssetUtils.readAssetFile(AppContextHolder.getContext(), "javascript/align.js")
            + "\n" +
            AssetUtils.readAssetFile(AppContextHolder.getContext(), "javascript/jsdiff_base.js");

    public AlignJsEngine(){
        runtime = V8.createV8Runtime();
        runtime.executeScript(alignScript);
    }

    public static AlignJsEngine getInstance(){
        if(instance == null){
            synchronized (AlignJsEngine.class){
                if(instance == null){
                    instance = new AlignJsEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 执行js的对齐逻辑
     */
    public String align(String originalSentenceWordsJsonString,
                        String lastSentenceWordsJsonString,
                        String currentSentenceWordsJsonString,
                        String currentSentenceStr,
                        long beginTime,
                        long endTime,
                        boolean isEnAlign){

        // Any exception while building the arguments or running the function leaves an empty
        // string, so callers see "" when alignment could not run.
        String result = "";
        V8Array parameters = null;
        try {
            parameters = new V8Array(runtime);
            parameters.push(originalSentenceWordsJsonString)
                    .push(lastSentenceWordsJsonString)
                    .push(currentSentenceWordsJsonString)
                    .push(currentSentenceStr)
                    .push(beginTime)
                    .push(endTime)
                    .push(isEnAlign);
            result = runtime.executeStringFunction("alignForAndroid", parameters);
        } catch (Exception e){
            result = "";
        } finally {
            if (parameters != null) {
                // V8 arrays hold native handles, so the array is released on both the success and
                // the failure path.
                parameters.release();
            }
        }
        return result;
    }


}
