/*
 * Serializable list of colour swatches. Each entry has an id, fill and border hex strings and a
 * selection flag, and the outer class only keeps the list.
 */
package ai.ixtero.caption.comm.model.effect;

import java.io.Serializable;
import java.util.List;

/**
 * 定义色卡
 */
public class EffectColorEntity implements Serializable {
  /**
   * Null until setColors is called, and the getter returns this same list, so changes made by a
   * caller reach this entity.
   */
  private List<ColorsBean> colors;

  public List<ColorsBean> getColors() {
    return colors;
  }

  public void setColors(List<ColorsBean> colors) {
    this.colors = colors;
  }


  /**
   * Static nested class, so entries can be created and serialized without an outer instance.
   */
  public static class ColorsBean implements Serializable {
    private int id;
    private String colorHex;
    private String borderColorHex;
    /**
     * Starts false, and setSelect assigns it directly with no check on other entries.
     */
    private boolean isSelect;

    public String getBorderColorHex() {
      return borderColorHex;
    }

    public String getColorHex() {
      return colorHex;
    }

    public int getId() {
      return id;
    }

    public boolean isSelect() {
      return isSelect;
    }

    public void setBorderColorHex(String borderColorHex) {
      this.borderColorHex = borderColorHex;
    }

    public void setColorHex(String colorHex) {
      this.colorHex = colorHex;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setSelect(boolean select) {
      isSelect = select;
    }
  }
}
