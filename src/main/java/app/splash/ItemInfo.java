/*
 * Mutable holder that pairs a resource id with a title and a description, exposing getters and
 * setters for all three fields.
 */
package app.splash;

public class ItemInfo {
  public int resId;
  public String title;
  public String describe;

  public ItemInfo(int resId, String title, String describe) {
    this.resId = resId;
    this.title = title;
    this.describe = describe;
  }

  public String getDescribe() {
    return describe;
  }

  public int getResId() {
    return resId;
  }

  public String getTitle() {
    return title;
  }

  public void setDescribe(String describe) {
    this.describe = describe;
  }

  public void setResId(int resId) {
    this.resId = resId;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
