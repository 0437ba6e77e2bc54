/*
 * Wraps one string, ipapiInfo, behind a getter and setter; the field is also public.
 */
package ai.ixtero.caption.comm.model.response;

public class IpapiInfo {

    public String ipapiInfo;

    public String getIpapiInfo() {
        return ipapiInfo;
    }

    public void setIpapiInfo(String ipapiInfo) {
        this.ipapiInfo = ipapiInfo;
    }
}
