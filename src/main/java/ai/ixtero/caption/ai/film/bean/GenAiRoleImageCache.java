/*
 * Holds a character draft in public fields with plain getters and setters, and it is Serializable.
 * clear() resets every field, and it gives the image list a fresh empty list rather than emptying
 * the one in use.
 */
package ai.ixtero.caption.ai.film.bean;

import ai.ixtero.caption.comm.model.response.AiGenRoleImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The draft of an AI-generated character (saved as JSON per user): its name, description, the
 * id of the generation in progress and the images generated so far.
 */
public class GenAiRoleImageCache implements java.io.Serializable {

    public String roleName;
    public String roleDescription;
    public long zenreLioAiGenRoleId;
    /**
     * Starts as an empty list, so a new or cleared cache never has a null list unless the setter
     * is given null.
     */
    public List<AiGenRoleImage> aiGenRoleImageList = new ArrayList<>();

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleDescription() {
        return roleDescription;
    }

    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }

    public long getZenreLioAiGenRoleId() {
        return zenreLioAiGenRoleId;
    }

    public void setZenreLioAiGenRoleId(long zenreLioAiGenRoleId) {
        this.zenreLioAiGenRoleId = zenreLioAiGenRoleId;
    }

    public List<AiGenRoleImage> getAiGenRoleImageList() {
        return aiGenRoleImageList;
    }

    /**
     * Keeps the caller's list object, so later changes made through either reference show in both.
     */
    public void setAiGenRoleImageList(List<AiGenRoleImage> aiGenRoleImageList) {
        this.aiGenRoleImageList = aiGenRoleImageList;
    }

    public void clear() {
        roleName = null;
        roleDescription = null;
        // 0 stands for no generation in progress, the same value a new cache starts with.
        zenreLioAiGenRoleId = 0;
        // Uses a new list instead of calling clear(), so a list previously returned by
        // getAiGenRoleImageList keeps its images.
        aiGenRoleImageList = new ArrayList<>();
    }
}
