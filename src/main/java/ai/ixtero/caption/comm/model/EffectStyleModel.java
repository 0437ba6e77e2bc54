/*
 * Holds a color and effect-strength preset as a serializable bean. It stores primary and secondary
 * colors, five numbered highlight colors plus a highlight list, active colors, and blur, stroke
 * and shadow settings given per size level. The Gson import is used only for @SerializedName,
 * which maps the JSON keys S, M and L onto the small, medium and large fields of the two level
 * classes. No field is validated or linked to another.
 */
package ai.ixtero.caption.comm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EffectStyleModel implements Serializable {
    private List<String> activeColors;
    private LevelValues blurBase;
    /**
     * defaultBlur, defaultShadow and defaultStroke are plain ints stored apart from the level
     * values, and nothing here looks one up in the other.
     */
    private int defaultBlur;
    private int defaultShadow;
    private int defaultStroke;
    /**
     * The five numbered highlight fields and the highlightColors list are separate; setting the
     * list leaves these fields untouched, and the reverse holds too.
     */
    private String highlightColor1;
    private String highlightColor2;
    private String highlightColor3;
    private String highlightColor4;
    private String highlightColor5;
    private List<String> highlightColors;
    private long id;
    private String primaryColor;
    private String secondaryColor;
    /**
     * Shadow uses the list-per-level form while blur and stroke use one double per level, so
     * shadow readers must handle a list that is null or of any length.
     */
    private LevelListValues shadowBase;
    private LevelValues strokeBase;


    public List<String> getActiveColors() {
        return activeColors;
    }

    public LevelValues getBlurBase() {
        return blurBase;
    }

    public int getDefaultBlur() {
        return defaultBlur;
    }

    public int getDefaultShadow() {
        return defaultShadow;
    }

    public int getDefaultStroke() {
        return defaultStroke;
    }

    public String getHighlightColor1() {
        return highlightColor1;
    }

    public String getHighlightColor2() {
        return highlightColor2;
    }

    public String getHighlightColor3() {
        return highlightColor3;
    }

    public String getHighlightColor4() {
        return highlightColor4;
    }

    public String getHighlightColor5() {
        return highlightColor5;
    }

    public List<String> getHighlightColors() {
        return highlightColors;
    }

    public long getId() {
        return id;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public LevelListValues getShadowBase() {
        return shadowBase;
    }

    public LevelValues getStrokeBase() {
        return strokeBase;
    }

    public void setActiveColors(List<String> activeColors) {
        this.activeColors = activeColors;
    }

    public void setBlurBase(LevelValues blurBase) {
        this.blurBase = blurBase;
    }

    public void setDefaultBlur(int defaultBlur) {
        this.defaultBlur = defaultBlur;
    }

    public void setDefaultShadow(int defaultShadow) {
        this.defaultShadow = defaultShadow;
    }

    public void setDefaultStroke(int defaultStroke) {
        this.defaultStroke = defaultStroke;
    }

    public void setHighlightColor1(String highlightColor1) {
        this.highlightColor1 = highlightColor1;
    }

    public void setHighlightColor2(String highlightColor2) {
        this.highlightColor2 = highlightColor2;
    }

    public void setHighlightColor3(String highlightColor3) {
        this.highlightColor3 = highlightColor3;
    }

    public void setHighlightColor4(String highlightColor4) {
        this.highlightColor4 = highlightColor4;
    }

    public void setHighlightColor5(String highlightColor5) {
        this.highlightColor5 = highlightColor5;
    }

    public void setHighlightColors(List<String> highlightColors) {
        this.highlightColors = highlightColors;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setShadowBase(LevelListValues shadowBase) {
        this.shadowBase = shadowBase;
    }

    public void setStrokeBase(LevelValues strokeBase) {
        this.strokeBase = strokeBase;
    }

    /**
     * Each level is a List of boxed Double, so a missing S, M or L key leaves that list null, and
     * a JSON null inside an array becomes a null element.
     */
    public static class LevelListValues implements Serializable {
        @SerializedName("S")
        private List<Double> small;
        @SerializedName("M")
        private List<Double> medium;
        @SerializedName("L")
        private List<Double> large;

        public List<Double> getLarge() {
            return large;
        }

        public List<Double> getMedium() {
            return medium;
        }

        public List<Double> getSmall() {
            return small;
        }

        public void setLarge(List<Double> large) {
            this.large = large;
        }

        public void setMedium(List<Double> medium) {
            this.medium = medium;
        }

        public void setSmall(List<Double> small) {
            this.small = small;
        }
    }

    /**
     * The levels are primitive doubles, so a missing S, M or L key leaves 0.0, which cannot be
     * told apart from an explicit zero.
     */
    public static class LevelValues implements Serializable {

        @SerializedName("S")
        private double small;
        @SerializedName("M")
        private double medium;
        @SerializedName("L")
        private double large;

        public double getLarge() {
            return large;
        }

        public double getMedium() {
            return medium;
        }

        public double getSmall() {
            return small;
        }

        public void setLarge(double large) {
            this.large = large;
        }

        public void setMedium(double medium) {
            this.medium = medium;
        }

        public void setSmall(double small) {
            this.small = small;
        }
    }

}
