/*
 * Describes a whole keyboard layout, made of a title, a type and a list of KeyBean, which Gson
 * fills from JSON fields named keys, title and type. Instances come from a saved
 * KeyboardListBean's config, from the gamepad preset text, or from raw text through
 * getBeanfromJson. copy gives a deep copy that can be edited without touching the source.
 */
package com.cloud.stream.bean;

import com.cloud.common.bean.KeyboardListBean;

import keyboardlayout.ConfigHolder;

import com.google.gson.Gson;

import preset.KeyboardPresets;

import java.util.ArrayList;
import java.util.List;

public class KeyboardBean {
  List<KeyBean> keys;
  String title;
  int type;

  /**
   * Sets ConfigHolder's selected layout and loads KeyboardPresets from the same text before parsing.
   * Those shared values change on every call, even when parsing then fails.
   */
  public static KeyboardBean getBeanfromJson(String text) {
    KeyboardListBean bean = new KeyboardListBean("AutoVKB", text);
    ConfigHolder.INSTANCE.selected = bean;
    KeyboardPresets.load(bean);
    return new Gson().fromJson(text, KeyboardBean.class);
  }

  public KeyboardBean() {

  }

  public KeyboardBean(int type, String title) {
    this.type = type;
    this.title = title;
  }

  public static KeyboardBean get(KeyboardListBean keyboard) {
    return new Gson().fromJson(keyboard.getConfig(), KeyboardBean.class);
  }

  public static KeyboardBean getGamepad() {
    return new Gson().fromJson(KeyboardPresets.gamepad, KeyboardBean.class);
  }

  public KeyboardBean copy() {
    // Each KeyBean is copied with its copy constructor, so editing the copy's keys leaves the
    // original unchanged; a null key list stays null rather than becoming empty.
    KeyboardBean copy = new KeyboardBean();
    copy.type = type;
    copy.title = title;
    if (keys != null) {
      List<KeyBean> data = new ArrayList<>();
      for (KeyBean key : keys) {
        KeyBean item = new KeyBean(key);
        data.add(item);
      }
      copy.keys = data;
    }
    return copy;
  }

  public List<KeyBean> getKeys() {
    return keys;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public void setKeys(List<KeyBean> keys) {
    this.keys = keys;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }

}
