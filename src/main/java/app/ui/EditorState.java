/*
 * Keeps one shared editor state per process: two script strings and a tab index. Callers reach it
 * through getInstance() and clear it with reset(). Until reset() or a setter runs, both strings
 * are null.
 */
package app.ui;

public class EditorState {

    public static EditorState instance;
    public String scriptAi, scriptUse;
    public int tabIndex;

    /**
     * Builds the shared object on the first call. The second null check inside the lock stops a
     * thread that waited on the lock from replacing an instance another thread just created.
     */
    public static EditorState getInstance() {
        if (instance == null) {
            synchronized (EditorState.class) {
                if (instance == null) {
                    instance = new EditorState();
                }
            }
        }
        return instance;
    }

    public String getScriptAi() {
        return scriptAi;
    }

    public String getScriptUse() {
        return scriptUse;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void reset() {
        scriptAi = "";
        scriptUse = "";
        tabIndex = 0;
    }

    public void setScriptAi(String scriptAiStr) {
        scriptAi = scriptAiStr;
    }

    public void setScriptUse(String scriptUseStr) {
        scriptUse = scriptUseStr;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
