/*
 * Holds one on-screen key of a virtual keyboard: its type, id, name, display title, background
 * name, size, and x, y, w and h rounded to two decimals. A combination of up to four key codes is
 * kept as a comma-separated hotKey string next to a plus-joined name, and addHotKey, removeHotKey
 * and cancel keep the two in step. The View-based setters derive position and size from a laid-out
 * view, divided by divisors that the caller supplies.
 */
package com.cloud.stream.bean;

import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

public class KeyBean {
  private String hotKey;//全键码
  private String name;
  private String title;//显示名

  private int type;

  private int id;
  private float x, y, w, h;
  private String bgName;
  private Integer size;

  /**
   * Every other constructor chains here, so size starts at 5 unless it is replaced.
   */
  public KeyBean() {
    size = 5;
  }

  public KeyBean(int type) {
    this();
    this.type = type;
  }

  public KeyBean(int id, String name) {
    this();
    this.id = id;
    this.name = name;
  }

  public KeyBean(int type, String bgName, String name) {
    this();
    this.type = type;
    this.bgName = bgName;
    this.name = name;
  }

  /**
   * Copies every field, so edits to the copy leave the source untouched; size refers to the same
   * immutable Integer.
   */
  public KeyBean(KeyBean keyBean) {
    this();
    type = keyBean.type;
    hotKey = keyBean.hotKey;
    id = keyBean.id;
    title = keyBean.title;
    x = keyBean.x;
    y = keyBean.y;
    w = keyBean.w;
    h = keyBean.h;
    bgName = keyBean.bgName;
    name = keyBean.name;
    size = keyBean.size;
  }

  public KeyBean(String name) {
    this();
    this.name = name;
  }

  /**
   * Example: addHotKey(17, "Ctrl") followed by addHotKey(65, "A") leaves hotKey "17,65" and both
   * name and title "Ctrl+A". The first call overwrites any earlier name.
   */
  public void addHotKey(int value, String key) {
    if (hotKey == null) {
      hotKey = String.valueOf(value);
      title = name = key;
    } else {
      hotKey += MessageFormat.format(",{0}", value);
      title = name += MessageFormat.format("+{0}", key);
    }
  }

  /*组合键最多4个*/
  public boolean canAddHotKey() {
    if (hotKey == null) {
      return true;
    }
    // Counts the codes: "17,65,66" gives 3, so one more may still be added.
    int count = hotKey.split(",").length;
    return count < 4;
  }

  public boolean canRemoveHotKey() {
    return hotKey != null && hotKey.contains(",");
  }

  /*取消所有热键*/
  public void cancel() {
    hotKey = null;
    title = name = null;
  }

  public void clear() {
    size = null;
  }

  public String getBgName() {
    return bgName;
  }

  public float getH() {
    return h;
  }

  public String getHotKey() {
    return hotKey;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getSize() {
    return size == null ? 0 : size;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public float getW() {
    return w;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  /*移除最后一个组合键*/
  public void removeHotKey() {
    // Example: hotKey "17,65" with name "Ctrl+A" becomes "17" and "Ctrl". With one code or none,
    // hotKey, name and title all become null.
    String last = null;
    if (canRemoveHotKey()) {
      hotKey = hotKey.substring(0, hotKey.lastIndexOf(","));
      last = name.substring(0, name.lastIndexOf("+"));
    } else {
      hotKey = last;
    }
    title = name = last;
  }

  public void setBgName(String bgName) {
    this.bgName = bgName;
  }

  public void setH(float h) {
    // Rounds to two decimals: 1.23456 becomes 123.456, which rounds to 123 and is stored as 1.23.
    // setW, setX and setY round the same way.
    double value = Math.round(h * 100);
    this.h = (float) (value / 100);
  }

  public void setH(View view) {
    // Keeps the view's aspect ratio, so w must be set first: a view 200 wide and 100 high with w
    // 0.5 gives h 0.25.
    float value = view.getHeight() * 1f / view.getWidth();
    setH(getW() * value);
  }

  public void setHotKey(String hotKey) {
    this.hotKey = hotKey;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void setSize(Integer size) {
    this.size = size;
  }

  public void setTitle(View view) {
    if (view instanceof TextView) {
      setTitle(((TextView) view).getText().toString());
    }
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setW(float w) {
    double value = Math.round(w * 100);
    this.w = (float) (value / 100);
  }

  public void setW(View view, int div) {
    float value = view.getWidth() * 1f / div;
    setW(value);
  }

  public void setX(float x) {
    double value = Math.round(x * 100);
    this.x = (float) (value / 100);
  }

  public void setXAndY(View view, int xdiv, int ydiv) {
    float x = view.getTranslationX();
    float y = view.getTranslationY();
    setX(x / xdiv);
    setY(y / ydiv);
  }

  public void setY(float y) {
    double value = Math.round(y * 100);
    this.y = (float) (value / 100);
  }
}
