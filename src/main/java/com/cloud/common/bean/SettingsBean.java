/*
 * Mutable holder for stream settings: touch, resolution, quality, window and frame rate modes,
 * mouse speed, keyboard and float ball transparency, vibration and touch pad tips. The field
 * initializers act as defaults only when the no-arg constructor is used, because the full
 * constructor sets every field from its arguments. Setters store any value without range checks,
 * and the fields are package-private, so classes in this package can also read and write them
 * directly.
 */
package com.cloud.common.bean;

public class SettingsBean {
    /**
     * Boxed Long so that a record with no id yet can be told apart from id 0.
     */
    Long id = null;
    /**
     * touchMode is the only int that starts non-zero; every other mode, speed and transparency
     * starts at 0.
     */
    int touchMode = 1002;//触控模式
    int resolutionMode = 0;//分辨率
    int qualityMode = 0;//画质
    int displayMode = 0;//窗口模式
    int frameMode = 0;//帧率
    int mouseSpeed = 0;//鼠标速度
    int keyboardAlpha = 0;//键盘透明度
    int floatballAlpha = 0;//悬浮球透明度
    /**
     * Left at Java's default, so vibration starts off while touch pad tips start on.
     */
    boolean isShock;//开启震动
    boolean isTouchPadTips = true;//提示 false：隐藏提示。默认 true：开启提示

    public SettingsBean() {
    }

    /**
     * Takes every field and keeps none of the initializer defaults, so callers must supply all
     * eleven values.
     */
    public SettingsBean(Long id, int touchMode, int resolutionMode, int qualityMode, int displayMode, int frameMode, int mouseSpeed, int keyboardAlpha, int floatballAlpha, boolean isShock, boolean isTouchPadTips) {
        this.id = id;
        this.touchMode = touchMode;
        this.resolutionMode = resolutionMode;
        this.qualityMode = qualityMode;
        this.displayMode = displayMode;
        this.frameMode = frameMode;
        this.mouseSpeed = mouseSpeed;
        this.keyboardAlpha = keyboardAlpha;
        this.floatballAlpha = floatballAlpha;
        this.isShock = isShock;
        this.isTouchPadTips = isTouchPadTips;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    public int getResolutionMode() {
        return resolutionMode;
    }

    public void setResolutionMode(int resolutionMode) {
        this.resolutionMode = resolutionMode;
    }

    public int getQualityMode() {
        return qualityMode;
    }

    public void setQualityMode(int qualityMode) {
        this.qualityMode = qualityMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getFrameMode() {
        return frameMode;
    }

    public void setFrameMode(int frameMode) {
        this.frameMode = frameMode;
    }

    public int getMouseSpeed() {
        return mouseSpeed;
    }

    public void setMouseSpeed(int mouseSpeed) {
        this.mouseSpeed = mouseSpeed;
    }

    public int getKeyboardAlpha() {
        return keyboardAlpha;
    }

    public void setKeyboardAlpha(int keyboardAlpha) {
        this.keyboardAlpha = keyboardAlpha;
    }

    public int getFloatballAlpha() {
        return floatballAlpha;
    }

    public void setFloatballAlpha(int floatballAlpha) {
        this.floatballAlpha = floatballAlpha;
    }

    public boolean getIsShock() {
        return isShock;
    }

    public void setIsShock(boolean isShock) {
        this.isShock = isShock;
    }

    public boolean getIsTouchPadTips() {
        return isTouchPadTips;
    }

    public void setIsTouchPadTips(boolean isTouchPadTips) {
        this.isTouchPadTips = isTouchPadTips;
    }
}
