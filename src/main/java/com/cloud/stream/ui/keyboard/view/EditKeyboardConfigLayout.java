/*
 * A RelativeLayout for edited key views that dims each child added with explicit layout params. It
 * also sets up a paint in software layer mode, with antialiasing, round caps and a stroke passed
 * through AppContext.dpToPx(1).
 */
package com.cloud.stream.ui.keyboard.view;

import app.appctx.AppContext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class EditKeyboardConfigLayout extends RelativeLayout {

    public final Paint paint = new Paint();



    public EditKeyboardConfigLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppContext.DisplayHelper.dpToPx(5.0F);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setColor(Color.parseColor("#EC970E"));
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth((AppContext.dpToPx(1, getContext())));
    }


    /**
     * The alpha change is posted to the view's queue, so it runs after the current pass. Views
     * that have no background by then are left unchanged; the rest get full alpha when canTouch is
     * true and 0.8 otherwise.
     */
    public static void setViewAlpha(final View editView, final boolean canTouch) {
        editView.post(new Runnable() {
            @Override
            public void run() {

                if (editView.getBackground() != null) {//已经选择背景图
                    editView.setAlpha(canTouch ? 1f : 0.8f);
                }
            }
        });
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setViewAlpha(child, false);
    }


}
