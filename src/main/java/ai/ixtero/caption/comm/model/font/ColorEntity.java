/*
 * Describes a color palette with two lists, plain colors and gradients, and an entry model for
 * each, with JSON keys bound through Gson's SerializedName. Each entry also carries UI flags, and
 * its copy method resets them, so a copied entry starts unselected and, for plain colors, not
 * marked as user-added.
 */
package ai.ixtero.caption.comm.model.font;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ColorEntity implements Serializable {

    /**
     * Neither list is initialised, so each stays null when the JSON omits its key, and callers
     * must check for null before iterating.
     */
    @SerializedName("colors")
    private List<ColorsBean> colors;
    @SerializedName("gradientColors")
    private List<GradientColorsBean> gradientColors;

    public List<ColorsBean> getColors() {
        return colors;
    }

    public List<GradientColorsBean> getGradientColors() {
        return gradientColors;
    }

    public void setColors(List<ColorsBean> colors) {
        this.colors = colors;
    }

    public void setGradientColors(List<GradientColorsBean> gradientColors) {
        this.gradientColors = gradientColors;
    }


    public static class ColorsBean implements Serializable {
        @SerializedName("color")
        private String color;
        /**
         * These flags have no SerializedName, so by default Gson binds them by their field names,
         * isSelect and isUser, if those keys appear in the JSON.
         */
        private boolean isSelect;
        private boolean isUser;

        /**
         * Returns a new bean with the same color string but with both flags forced to false, so
         * copying a selected user color yields an entry that is neither selected nor a user color.
         */
        public ColorsBean copy() {
            ColorsBean bean = new ColorsBean();
            bean.setColor(color);
            bean.setSelect(false);
            bean.setUser(false);
            return bean;
        }

        public String getColor() {
            return color;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public boolean isUser() {
            return isUser;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setUser(boolean user) {
            isUser = user;
        }
    }

    public static class GradientColorsBean implements Serializable {

        /**
         * A primitive int, so a missing angle reads as 0 rather than null.
         */
        @SerializedName("angle")
        private int angle;
        @SerializedName("centerColor")
        private String centerColor;
        @SerializedName("endColor")
        private String endColor;

        @SerializedName("startColor")
        private String startColor;
        private boolean isSelect;


        /**
         * Copies the three color strings and the angle into a new bean and clears the selection
         * flag whatever the source's state.
         */
        public GradientColorsBean copy() {
            GradientColorsBean bean = new GradientColorsBean();
            bean.setStartColor(startColor);
            bean.setCenterColor(centerColor);
            bean.setEndColor(endColor);
            bean.setAngle(angle);
            bean.setSelect(false);
            return bean;
        }

        public int getAngle() {
            return angle;
        }

        public String getCenterColor() {
            return centerColor;
        }

        public String getEndColor() {
            return endColor;
        }


        public String getStartColor() {
            return startColor;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        public void setCenterColor(String centerColor) {
            this.centerColor = centerColor;
        }

        public void setEndColor(String endColor) {
            this.endColor = endColor;
        }


        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setStartColor(String startColor) {
            this.startColor = startColor;
        }
    }
}
