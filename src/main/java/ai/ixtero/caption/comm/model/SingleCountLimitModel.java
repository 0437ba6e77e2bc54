/*
 * Groups two parallel sets of count settings, one with h-prefixed fields and one with v-prefixed
 * fields, each holding a custom min and max, a default and a list of options, all tied to a
 * languageId.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;
import java.util.List;

public class SingleCountLimitModel implements Serializable {
    /**
     * Nothing here enforces hcustomMin <= hdefault <= hcustomMax or that hdefault appears in
     * hoption; ints read 0 when unset, so an unset pair gives min 0 and max 0.
     */
    private int hcustomMax;
    private int hcustomMin;
    private int hdefault;
    /**
     * Boxed Integer list; null when unset, and its elements may be null, so unboxing each one
     * needs a check.
     */
    private List<Integer> hoption;
    private int languageId;
    private int vcustomMax;
    private int vcustomMin;
    private int vdefault;
    private List<Integer> voption;

    public int getHcustomMax() {
        return hcustomMax;
    }

    public int getHcustomMin() {
        return hcustomMin;
    }

    public int getHdefault() {
        return hdefault;
    }

    public List<Integer> getHoption() {
        return hoption;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getVcustomMax() {
        return vcustomMax;
    }

    public int getVcustomMin() {
        return vcustomMin;
    }

    public int getVdefault() {
        return vdefault;
    }

    public List<Integer> getVoption() {
        return voption;
    }

    public void setHcustomMax(int hcustomMax) {
        this.hcustomMax = hcustomMax;
    }

    public void setHcustomMin(int hcustomMin) {
        this.hcustomMin = hcustomMin;
    }

    public void setHdefault(int hdefault) {
        this.hdefault = hdefault;
    }

    public void setHoption(List<Integer> hoption) {
        this.hoption = hoption;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setVcustomMax(int vcustomMax) {
        this.vcustomMax = vcustomMax;
    }

    public void setVcustomMin(int vcustomMin) {
        this.vcustomMin = vcustomMin;
    }

    public void setVdefault(int vdefault) {
        this.vdefault = vdefault;
    }

    public void setVoption(List<Integer> voption) {
        this.voption = voption;
    }
}
