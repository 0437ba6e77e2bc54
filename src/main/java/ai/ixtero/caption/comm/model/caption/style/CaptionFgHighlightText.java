/*
 * Plain serializable holder for one highlight setting; it defines no equals of its own, so
 * CaptionFg compares its color, index, random and type fields one by one.
 */
package ai.ixtero.caption.comm.model.caption.style;

import java.io.Serializable;
import java.util.List;

public class CaptionFgHighlightText implements Serializable {
  private String color;
  private List<Integer> index;
  private float random;


  private int type;

  public String getColor() {
    return color;
  }

  public List getIndex() {
    return index;
  }

  public float getRandom() {
    return random;
  }

  public int getType() {
    return type;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setIndex(List index) {
    this.index = index;
  }

  public void setRandom(float random) {
    this.random = random;
  }

  public void setType(int type) {
    this.type = type;
  }

}
