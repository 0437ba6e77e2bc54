/*
 * Plain holder for one musical dance effect: angle, rotate and sample_rate numbers, an icon
 * string, an id, a name and a key array. There is only the implicit no-argument constructor, so
 * numbers start at zero and references at null until the setters run.
 */
package cn.norvofen.caption.models;

/**
 * Settings of a musical dance effect.
 */
public class EffectMusicalDanceEntity {
    private int angle;
    private String icon;
    private int id;
    private String[] key;
    private String name;

    private int rotate;
    private int sample_rate;

    public int getAngle() {
        return angle;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show through here, and the
     * same holds for the array given to setKey.
     */
    public String[] getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getRotate() {
        return rotate;
    }

    public int getSample_rate() {
        return sample_rate;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String[] key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setSample_rate(int sample_rate) {
        this.sample_rate = sample_rate;
    }
}
