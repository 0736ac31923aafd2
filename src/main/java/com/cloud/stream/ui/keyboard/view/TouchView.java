/*
 * Turns the rocker TouchView into an editable on-screen joystick. addToLayout picks a background
 * image pair from the KeyBean type and works out size and place from the bean's screen fractions
 * or a centred default. It then fills a fresh RockerConfig, applies it and adds the view to a
 * RelativeLayout. setSizeAndText and resize later rewrite the inherited rockerConfig with a square
 * size and its derived radius and knob radius. Each then reapplies the config, sets activeKnob to
 * idleKnob and redraws.
 */
package com.cloud.stream.ui.keyboard.view;

import app.appctx.AppContext;

import app.keyview.KeyEditable;

import app.keytouch.DragTouchListener;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cloud.quanerel.remote.R;

import com.cloud.stream.bean.KeyBean;

import rocker.RockerConfig;

import rocker.RockerMode;

public class TouchView extends  com.cloud.stream.ui.view.rocker.view.TouchView implements KeyEditable {
    public TouchView(Context context) {
        super(context);
    }

    public TouchView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Gives 180 dp in pixels, rounded to nearest by adding 0.5 before truncating: density 2.0
     * gives 360.5, then 360. A null context makes the scale 0, so the result is 0.
     */
    public static int getDefaultSizePx(Context context) {
        final float scale = context != null ? context.getResources().getDisplayMetrics().density : 0;
        return (int) (180.0F * scale + 0.5f);
    }


    @Override
    public final void bindTouchListener(DragTouchListener dragTouchListener) {
        this.setOnTouchListener(dragTouchListener);

        this.activeKnob = idleKnob;
        this.invalidate();
    }

    private void setTranslation(View editView) {
        KeyBean tag = (KeyBean) editView.getTag();

        float x = 0, y = 0;
        if (tag.getX() == 0 && tag.getY() == 0) {
            x = ((AppContext.getScreenWidth(this.getContext()) - rockerConfig.width) / 2f);
            y = ((AppContext.getScreenHeight(this.getContext()) - rockerConfig.height) / 2f);
        } else {
            int screenWidth = AppContext.getScreenWidth(editView.getContext());
            int screenHeight = AppContext.getScreenHeight(editView.getContext());


            x = tag.getX() * screenWidth;
            y = tag.getY() * screenHeight;


        }
        this.setTranslationX(x);
        this.setTranslationY(y);

    }

    /**
     * Maps virtualType 2 to 10 onto 130 + 10 × type dp (150 dp to 230 dp); any other value gives
     * 140 dp. Only rockerConfig changes here, not the layout params. The radius is half the
     * diameter and the knob radius is the radius divided by 3.5, both truncated, so 360 px gives
     * 180 and 51.
     */
    @Override
    public final void setSizeAndText(int virtualType, String saveName) {
        float sizeDp;
        switch (virtualType) {
            case 10:
                sizeDp = 230;
                break;
            case 9:
                sizeDp = 220;
                break;
            case 8:
                sizeDp = 210;
                break;
            case 7:
                sizeDp = 200;
                break;
            case 6:
                sizeDp = 190;
                break;
            case 5:
                sizeDp = 180;
                break;
            case 4:
                sizeDp = 170;
                break;
            case 3:
                sizeDp = 160;
                break;
            case 2:
                sizeDp = 150;
                break;
            default:
                sizeDp = 140;
        }

        int widthPx = AppContext.dpToPx(sizeDp, getContext());
        int heightPx = AppContext.dpToPx(sizeDp, getContext());

        rockerConfig.width = widthPx;
        rockerConfig.height = heightPx;
        rockerConfig.size = rockerConfig.diameter = Math.max(widthPx, heightPx);
        int radius = (int) (rockerConfig.diameter / 2f);
        rockerConfig.radius = radius;
        rockerConfig.knobRadius = (int) (radius / 3.5d);
        applyConfig(rockerConfig);
        this.activeKnob = idleKnob;

        this.invalidate();
    }

    /**
     * Uses the same clamping as the direction pad, but in the 140 dp to 230 dp range. The clamped
     * side, not the raw one, feeds rockerConfig, so the diameter always equals the final side. y
     * is ignored, and the returned point repeats the requested x.
     */
    @Override
    public final PointF resize(float x, float y) {


        int defSize = AppContext.dpToPx(140, getContext());
        int maxSize = AppContext.dpToPx(230, getContext());


        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        int width = (int) (layoutParams.width + x);
        layoutParams.width = width;
        layoutParams.height = width;
        if (layoutParams.width < defSize) {
            layoutParams.width = defSize;
        } else if (layoutParams.width > maxSize) {
            layoutParams.width = maxSize;
        }

        if (layoutParams.height < defSize) {
            layoutParams.height = defSize;
        } else if (layoutParams.height > maxSize) {
            layoutParams.height = maxSize;
        }
        this.setLayoutParams(layoutParams);

        rockerConfig.width = layoutParams.width;
        rockerConfig.height = layoutParams.height;
        rockerConfig.size = rockerConfig.diameter = Math.max(layoutParams.width, layoutParams.height);
        int radius = (int) (rockerConfig.diameter / 2f);
        rockerConfig.radius = radius;
        rockerConfig.knobRadius = (int) (radius / 3.5d);
        applyConfig(rockerConfig);
        this.activeKnob = idleKnob;
        this.invalidate();


        return new PointF(x, x);
    }

    /**
     * Types 13, 15, 16 and 17 get their own idle and pressed images; every other type falls back
     * to the wheel pair.
     */
    public final void addToLayout(RelativeLayout relativeLayout, KeyBean keyBean) {

        this.setTag(keyBean);
        Context context = relativeLayout.getContext();

        RockerConfig buildConfig;
        switch (keyBean.getType()) {
            case 13://WASD
                buildConfig = new RockerConfig(R.mipmap.bg_wheel_wasd, R.mipmap.bg_wheel_wasd_pressed);
                break;
            case 15://鼠标
                buildConfig = new RockerConfig(R.mipmap.ic_add_key_rocker_mouse, R.mipmap.ic_add_key_rocker_mouse_pressed);
                break;
            case 16://左键
                buildConfig = new RockerConfig(R.mipmap.ic_add_key_rocker_mouse_left, R.mipmap.ic_add_key_rocker_mouse_left_pressed);
                break;
            case 17://右键
                buildConfig = new RockerConfig(R.mipmap.ic_add_key_rocker_mouse_right, R.mipmap.ic_add_key_rocker_mouse_right_pressed);
                break;
            default://滚轮按钮
                buildConfig = new RockerConfig(R.mipmap.bg_wheel, R.mipmap.bg_wheel_pressed);
                break;


        }

        int screenWidth = 0, screenHeight = 0;
        float x = 0, y = 0;
        screenWidth = AppContext.DisplayHelper.getScreenWidth(getContext());
        screenHeight = AppContext.DisplayHelper.getScreenHeight(getContext());


        int width = 0, height = 0;
        // A bean at 0,0 has no saved place, so the view gets the 180 dp default size and is
        // centred. Here float division keeps half pixels.
        if (keyBean.getX() == 0 && keyBean.getY() == 0) {//上次使用默认值默认位置


            width = getDefaultSizePx(context);
            height = getDefaultSizePx(context);
            buildConfig.width = width;
            buildConfig.height = height;
            buildConfig.size = buildConfig.diameter = getDefaultSizePx(context);


            x = (AppContext.DisplayHelper.getScreenWidth(getContext()) - buildConfig.width) / 2f;
            y = (AppContext.DisplayHelper.getScreenHeight(getContext()) - buildConfig.height) / 2f;


        } else {//上次使用保存的尺寸和位置值
            // Saved W and H are both fractions of screen width, and the diameter follows the width
            // alone, so a different saved H leaves the circle unchanged.
            width = (int) (keyBean.getW() * screenWidth);
            height = (int) (keyBean.getH() * screenWidth);
            buildConfig.width = width;
            buildConfig.height = height;
            buildConfig.size = buildConfig.diameter = width;

            x = keyBean.getX() * screenWidth;
            y = keyBean.getY() * screenHeight;

        }
        // Position is applied as translation, and addView below passes no layout params.
        this.setTranslationX(x);
        this.setTranslationY(y);

        // Radius and knob radius come from the diameter set in either branch. For example, 180 dp
        // at density 3 gives 540 px, a radius of 270 and a knob radius of 77.
        int radius = (int) (buildConfig.diameter / 2.f);

        buildConfig.radius = radius;
        buildConfig.knobRadius = (int) (radius / 3.5d);

        // The arrow image, shown arrows, FIXED mode, style 2 and the padding dimen are the same
        // for every type.
        buildConfig.arrowRes = R.drawable.ui_pic_joystick_arrow_none;
        buildConfig.showArrows = true;
        buildConfig.mode = RockerMode.FIXED;
        buildConfig.style = 2;
        buildConfig.padding = context.getResources().getDimensionPixelSize(R.dimen.ui_joystick_circle_bg_padding);


        applyConfig(buildConfig);
        relativeLayout.addView(this);

    }
}
