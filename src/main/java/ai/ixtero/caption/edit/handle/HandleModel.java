/*
 * Describes one action in a handle bar as plain ints for icon, title, type, position index and
 * function type, plus flags for enabling and two tips. The constructor fills every field except
 * enable and showTip2, which keep their defaults until their setters run.
 */
package ai.ixtero.caption.edit.handle;

import java.io.Serializable;

public class HandleModel implements Serializable {

    private int title;
    private int icon;
    private int index;
    private int type;
    /**
     * Starts true, so a new handle is enabled until setEnable(false) is called.
     */
    private boolean enable = true ;
    private boolean showTip ;
    /**
     * False after construction; only setShowTip2 changes it.
     */
    private boolean showTip2 ;

    private int funType ;

    /**
     * The last argument, fnType, is stored as funType and read back through getFunType.
     */
    public HandleModel(int icon, int title , boolean showTip ,int type , int index , int fnType) {
        this.icon = icon;
        this.title = title;
        this.showTip = showTip ;
        this.type = type ;
        this.index = index ;
        this.funType = fnType ;
    }

    public int getFunType() {
        return funType;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * GarrevoLineView.handleAction treats index 0 and index 1 as its two actions and ignores any
     * other value.
     */
    public int getIndex() {
        return index;
    }

    public int getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public boolean isShowTip2() {
        return showTip2;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setShowTip2(boolean showTip2) {
        this.showTip2 = showTip2;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
