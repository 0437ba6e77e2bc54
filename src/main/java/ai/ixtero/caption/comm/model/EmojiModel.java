/*
 * Holds one emoji entry as plain fields with getters and setters, and may nest further entries of
 * the same type in its skins list.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs the lists put in skins and tags to be serializable.
 */
public class EmojiModel implements Serializable {
    private String emoji;
    /**
     * Primitive ints read 0 when never set, so a 0 cannot be told apart from a missing value.
     */
    private int gender;
    private int group;
    private String hexcode;
    private String label;
    private int order;
    /**
     * Recursive: each element is itself an EmojiModel that may carry its own skins; null until
     * set, so a walk over it needs null checks.
     */
    private List<EmojiModel> skins;
    private int subgroup;
    private List<String> tags;
    private String text;
    private int type;
    /**
     * A double, so a fractional value such as 13.1 is kept, though only approximately, since
     * binary floating point holds most decimals inexactly; compare with a tolerance.
     */
    private double version;

    public String getEmoji() {
        return emoji;
    }

    public int getGender() {
        return gender;
    }

    public int getGroup() {
        return group;
    }

    public String getHexcode() {
        return hexcode;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public List<EmojiModel> getSkins() {
        return skins;
    }

    public int getSubgroup() {
        return subgroup;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public double getVersion() {
        return version;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setHexcode(String hexcode) {
        this.hexcode = hexcode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSkins(List<EmojiModel> skins) {
        this.skins = skins;
    }

    public void setSubgroup(int subgroup) {
        this.subgroup = subgroup;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(double version) {
        this.version = version;
    }
}
