/*
 * Builds an on-screen direction pad that an editor can place, drag and resize. Its four arrow
 * images carry key codes as their view ids. inflate creates the view and stores its binding.
 * addToLayout then tags the view with a KeyBean, maps the arrows, places the pad from the bean's
 * screen fractions or centres it, and adds it to a RelativeLayout. setSizeAndText and resize later
 * change the layout params the pad already has, so both need it attached first.
 */
package com.cloud.stream.ui.keyboard.view;

import app.appctx.AppContext;

import app.keytouch.DragTouchListener;

import app.keyview.KeyEditable;

import app.remote.binding.DirectionPadBinding;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cloud.quanerel.remote.R;

import com.cloud.stream.bean.KeyBean;

public class DirectionView extends FrameLayout implements KeyEditable {

    /**
     * Set only by inflate, and addToLayout reads it for types 11, 12 and 123, so a view built
     * straight from a constructor has no binding there.
     */
    public DirectionPadBinding binding;

    /**
     * The root of R.layout.item_direction must be a DirectionView, since getRoot() is cast to it.
     */
    public static DirectionView inflate(Context context) {
        DirectionPadBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_direction
                , null, false);
        DirectionView instance = ((DirectionView) binding.getRoot());
        instance.binding = binding;
        return instance;
    }

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps virtualType 2 to 10 onto 100 + 10 × type dp, so 2 gives 120 dp and 10 gives 200 dp;
     * every other value, including 0 and 1, gives 110 dp. Width and height get the same value, so
     * the pad stays square. getLayoutParams() has to return existing params, so call this only
     * after the view has been added to a parent.
     */
    @Override
    public final void setSizeAndText(int virtualType, String saveName) {
        float sizeDp;
        switch (virtualType) {
            case 10:
                sizeDp = 200;
                break;
            case 9:
                sizeDp = 190;
                break;
            case 8:
                sizeDp = 180;
                break;
            case 7:
                sizeDp = 170;
                break;
            case 6:
                sizeDp = 160;
                break;
            case 5:
                sizeDp = 150;
                break;
            case 4:
                sizeDp = 140;
                break;
            case 3:
                sizeDp = 130;
                break;
            case 2:
                sizeDp = 120;
                break;
            default:
                sizeDp = 110;
        }

        int widthPx = AppContext.dpToPx(sizeDp, getContext());
        int heightPx = AppContext.dpToPx(sizeDp, getContext());


        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
        this.setLayoutParams(layoutParams);


    }

    @Override
    public final void bindTouchListener(DragTouchListener dragTouchListener) {
        this.setOnTouchListener(dragTouchListener);
        this.setBackgroundResource(R.mipmap.bg_direction_pressed);
    }




    /**
     * Grows or shrinks the pad by x pixels, ignores y and sets the height equal to the width. Each
     * side is then clamped to the 110 dp to 200 dp range that setSizeAndText also spans. For
     * example, a 300 px side with x = 50 becomes 350 px and is then lowered to the maximum if 200
     * dp is smaller. The returned point repeats the requested x, not the change left after
     * clamping.
     */
    @Override
    public final PointF resize(float x, float y) {
        int defSize = AppContext.dpToPx(110, getContext());
        int maxSize = AppContext.dpToPx(200, getContext());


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


        return new PointF(x, x);
    }



    /**
     * Call this only on an instance from inflate. The bean is stored as the tag before the switch
     * reads its type back from it. Types other than 11, 12 and 123 keep the ids and images the
     * layout gave them.
     */
    public final void addToLayout(RelativeLayout relativeLayout, KeyBean keyBean) {
        this.setTag(keyBean);




        switch (((KeyBean) this.getTag()).getType()) {
            case 11://WASD
                // Each arrow's key code is stored as its view id.
                binding.upArrow.setId(KeyEvent.KEYCODE_W);
                binding.rightArrow.setId(KeyEvent.KEYCODE_D);
                binding.downArrow.setId(KeyEvent.KEYCODE_S);
                binding.leftArrow.setId(KeyEvent.KEYCODE_A);

                binding.upArrow.setImageResource(R.drawable.ic_game_w);
                binding.leftArrow.setImageResource(R.drawable.ic_game_a);
                binding.downArrow.setImageResource(R.drawable.ic_game_s);
                binding.rightArrow.setImageResource(R.drawable.ic_game_d);

                break;
            case 12://游戏箭头
            case 123:
                binding.upArrow.setId(KeyEvent.KEYCODE_DPAD_UP);
                binding.rightArrow.setId(KeyEvent.KEYCODE_DPAD_RIGHT);
                binding.downArrow.setId(KeyEvent.KEYCODE_DPAD_DOWN);
                binding.leftArrow.setId(KeyEvent.KEYCODE_DPAD_LEFT);

                binding.upArrow.setImageResource(R.drawable.ic_game_up);
                binding.rightArrow.setImageResource(R.drawable.ic_game_right);
                binding.downArrow.setImageResource(R.drawable.ic_game_down);
                binding.leftArrow.setImageResource(R.drawable.ic_game_left);
                break;
        }

        int W = 0;
        int H = 0;
        float x = 0, y = 0;
        // A bean at 0,0 has no saved place, so the pad gets 160 dp per side and is centred. The
        // gap is halved with integer division before being stored as a float, so an odd gap drops
        // half a pixel.
        if (keyBean.getX() == 0 && keyBean.getY() == 0) {
            W = AppContext.dpToPx(160, getContext());
            H = AppContext.dpToPx(160, getContext());

            x = (AppContext.DisplayHelper.getScreenWidth(getContext()) - W) / 2;
            y = (AppContext.DisplayHelper.getScreenHeight(getContext()) - H) / 2;
        } else {
            // Saved values are screen fractions. W and H both scale by screen width, so they keep
            // their ratio on any screen shape; for example, getW() of 0.2 on a 2000 px wide screen
            // gives 400 px.
            int width = AppContext.DisplayHelper.getScreenWidth(getContext());
            int height = AppContext.DisplayHelper.getScreenHeight(getContext());
            W = (int) (keyBean.getW() * width);
            H = (int) (keyBean.getH() * width);
            x = keyBean.getX() * width;
            y = keyBean.getY() * height;
        }
        // The pad size is kept here because W and H are reused below for the arrow size.
        int padWidth = W;
        int padHeight = H;
        if (this.getChildCount() > 0) {

            // Each ImageView child gets a third of the pad per side, so 400 px gives 132 px. The
            // params are edited in place before the pad is added below.
            float arrowWidth = ((float) W) * 0.33f;
            float arrowHeight = ((float) H) * 0.33f;

            W = (int) arrowWidth;
            H = (int) arrowHeight;


            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);

                if (child instanceof ImageView) {
                    ViewGroup.LayoutParams arrowParams = child.getLayoutParams();
                    arrowParams.width = W;
                    arrowParams.height = H;
                }
            }
        }


        // Position is applied as translation, so the layout params built in addSized carry only
        // the size.
        this.setTranslationX(x);
        this.setTranslationY(y);
        this.addSized(relativeLayout, padWidth, padHeight);
    }

    private void addSized(RelativeLayout relativeLayout, int padWidth, int padHeight) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(padWidth, padHeight);
        relativeLayout.addView(this, layoutParams);
    }

}
