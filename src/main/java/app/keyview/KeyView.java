/*
 * An on-screen key built from a KeyBean. addToLayout sizes and places the key from the bean's
 * screen fractions and stores the bean as the view's tag, and resize, bindTouchListener and
 * assignTouchListener later read that tag back. setSizeAndText sets a square size by step. resize
 * grows or shrinks the key within a fixed range and reports the offset it actually applied.
 * assignTouchListener picks a touch handler from the view id or the key type. Backgrounds are
 * found by resource name, trying drawable before mipmap.
 */
package app.keyview;

import android.app.Application;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.accessibility.ResourceColors;
import app.appctx.AppContext;
import app.keytouch.DragTouchListener;
import app.keytouch.HotKeyTouchListener;
import app.keytouch.KeyTouchListener;
import app.keytouch.MouseButtonTouchListener;
import app.keytouch.RepeatKeyTouchListener;
import kotlin.jvm.internal.Intrinsics;

import cloud.quanerel.remote.R;

import com.cloud.stream.bean.KeyBean;

/**
 * 包名:app.keyview
 * 备注:customize key button
 */
public class KeyView extends AppCompatTextView implements KeyEditable {
    /**
     * 设置按键的尺寸和文字
     *
     * @param index 尺寸档位
     */
    @Override
    public final void setSizeAndText(int index, String text) {
        int width;
        int height;
        // Steps 2 to 10 map to squares from 39dp to 98dp. Any other index, including 0, 1 or a
        // negative value, gets the 33dp default, which is also resize's lower bound.
        switch (index) {
            case 2:
                width = AppContext.dpToPx(39, getContext());
                height = AppContext.dpToPx(39, getContext());
                break;
            case 3:
                width = AppContext.dpToPx(44, getContext());
                height = AppContext.dpToPx(44, getContext());
                break;
            case 4:
                width = AppContext.dpToPx(50, getContext());
                height = AppContext.dpToPx(50, getContext());
                break;
            case 5:
                width = AppContext.dpToPx(56, getContext());
                height = AppContext.dpToPx(56, getContext());
                break;
            case 6:
                width = AppContext.dpToPx(61, getContext());
                height = AppContext.dpToPx(61, getContext());
                break;
            case 7:
                width = AppContext.dpToPx(67, getContext());
                height = AppContext.dpToPx(67, getContext());
                break;
            case 8:
                width = AppContext.dpToPx(72, getContext());
                height = AppContext.dpToPx(72, getContext());
                break;
            case 9:
                width = AppContext.dpToPx(86, getContext());
                height = AppContext.dpToPx(86, getContext());
                break;
            case 10:
                width = AppContext.dpToPx(98, getContext());
                height = AppContext.dpToPx(98, getContext());
                break;
            default:
                width = AppContext.dpToPx(33, getContext());
                height = AppContext.dpToPx(33, getContext());
        }
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // A view with no layout params yet gets a new 56dp square instead of the size picked by
        // index.
        if (layoutParams == null) {
            width = AppContext.dpToPx(56, getContext());
            height = AppContext.dpToPx(56, getContext());
            layoutParams = new ViewGroup.LayoutParams(width, height);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
        setText(text);
    }

    /**
     * 设置按键长宽,加减偏移
     */
    @Override
    public final PointF resize(float offsetX, float offsetY) {

        // The tag must already hold a KeyBean and the view must have layout params, both set by
        // addToLayout. Otherwise bean.getBgName or the width update throws.
        KeyBean bean = (KeyBean) this.getTag();
        //获取最大值，最小值
        int minSize = AppContext.dpToPx(33, getContext());  //最小值
        int maxSize = AppContext.dpToPx(98, getContext());  //最大值

        // applied holds the offset actually taken on each axis, and it is what the method returns.
        float applied[] = {0, 0};
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // The int += float assignment adds and then truncates toward zero. A width of 100 with
        // offsetX 2.7 becomes 102, while applied still records 2.7.
        layoutParams.width += offsetX;
        applied[0] = offsetX;
        //如果有背景,需要计算高度
        if (!TextUtils.isEmpty(bean.getBgName())) {
            layoutParams.height += offsetY;
            applied[1] = offsetY;
        } else {//如果没有背景  那么长宽相同
            layoutParams.height = layoutParams.width;
            applied[1] = offsetX;
        }
        //限制大小范围，并按偏移方向修正偏移
        if (layoutParams.width < minSize) {
            float diff = minSize - layoutParams.width;
            if (applied[0] > 0) applied[0] -= diff; else applied[0] += diff;
            layoutParams.width = minSize;
        } else if (layoutParams.width > maxSize) {
            float diff = layoutParams.width - maxSize;
            if (applied[0] > 0) applied[0] -= diff; else applied[0] += diff;
            layoutParams.width = maxSize;
        } else if (layoutParams.width == maxSize || layoutParams.width == minSize) {
            applied[0] = 0;
        }
        // Height goes through the same clamp. For a square key it starts from the unclamped width,
        // so both axes end at the same size.
        if (layoutParams.height < minSize) {
            float diff = minSize - layoutParams.height;
            if (applied[1] > 0) applied[1] -= diff; else applied[1] += diff;
            layoutParams.height = minSize;
        } else if (layoutParams.height > maxSize) {
            float diff = layoutParams.height - maxSize;
            if (applied[1] > 0) applied[1] -= diff; else applied[1] += diff;
            layoutParams.height = maxSize;
        } else if (layoutParams.height == maxSize || layoutParams.height == minSize) {
            applied[1] = 0;
        }
        this.setLayoutParams(layoutParams);
        System.out.println("onEdit -->x:" + applied[0] + ",y:" + applied[1] + ",bg:" + TextUtils.isEmpty(bean.getBgName()));
        return new PointF(applied[0], applied[1]);
    }

    /*
     * 绑定拖动监听，并设置按下状态的背景
     */
    @Override
    public final void bindTouchListener(DragTouchListener listener) {
        // With a null listener any existing touch listener stays, and the call then only swaps in
        // the pressed background.
        if (listener != null)
            this.setOnTouchListener(listener);

        KeyBean bean = (KeyBean) this.getTag();
        if (!TextUtils.isEmpty(bean.getBgName())) {
            // The pressed image is found by adding _pressed to the background name. It is looked
            // up as a drawable first and then as a mipmap, and if neither lookup yields a drawable
            // the background stays unchanged.
            String bg = bean.getBgName() + "_pressed";//添加_pressed匹配图片
            Intrinsics.checkNotNull(AppContext.context);
            // getIdentifier returns 0 when no resource has that name, so only a positive id counts
            // as a drawable hit.
            int resID = AppContext.context.getResources().getIdentifier(bg, "drawable",
                    AppContext.context.getPackageName());
            Drawable drawable;
            if (resID > 0) {
                drawable = AppContext.getDrawable(resID);
            } else {
                drawable = AppContext.getDrawable(AppContext.context.getResources().getIdentifier(
                        bean.getBgName() + "_pressed",
                        "mipmap",
                        AppContext.context.getPackageName()));
            }
            if (drawable != null) {
                this.setBackgroundDrawable(drawable);
            }
        } else {
            this.setBackgroundResource(R.mipmap.bg_game_circle_pressed);
        }
    }

    //添加到父布局容器
    public final void addToLayout(RelativeLayout parentLayout, KeyBean bean) {
        // By default a key is a 56dp square centred on screen. The leftover width and height are
        // divided by 2 as ints before widening to float.
        int realWidth = AppContext.dpToPx(56, getContext());
        int realHeight = AppContext.dpToPx(56, getContext());
        float x = (AppContext.DisplayHelper.getScreenWidth(getContext()) - realWidth) / 2;
        float y = (AppContext.DisplayHelper.getScreenHeight(getContext()) - realHeight) / 2;

        // Bean coordinates are screen fractions. Both being 0 means no saved position, so a key
        // stored exactly at the origin is still centred at 56dp.
        if (bean.getX() != 0 || bean.getY() != 0) {
            int screenW = AppContext.DisplayHelper.getScreenWidth(parentLayout.getContext());
            int screenH = AppContext.DisplayHelper.getScreenHeight(parentLayout.getContext());
            // For example, x 0.25 on a 1920px-wide screen gives a translation of 480px.
            x = bean.getX() * screenW;
            y = bean.getY() * screenH;
            realWidth = (int) (bean.getW() * screenW);
            // Height is scaled by screen width, not screen height, so the W and H fractions share
            // one base.
            realHeight = (int) (bean.getH() * screenW);
        }
        this.setTag(bean);
        int id = bean.getId();
        String title = bean.getTitle();
        parentLayout.addView(this, new ViewGroup.LayoutParams(realWidth, realHeight));
        // The bean's id becomes the view id. assignTouchListener routes any positive id to the
        // repeat-key listener.
        this.setId(id);

        Intrinsics.checkNotNull(AppContext.context);
        // The dimension is read in pixels and set with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.context.getResources().getDimensionPixelSize(R.dimen.txt_14));
        Application app = AppContext.context;
        int sdkInt = Build.VERSION.SDK_INT;
        Intrinsics.checkNotNull(app);
        this.setTextColor(sdkInt >= Build.VERSION_CODES.M ? ResourceColors.getTextColor(app) :
                app.getResources().getColor(R.color.txt_c));
        this.setGravity(Gravity.CENTER);
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setTranslationX(x);
        this.setTranslationY(y);

        // The normal background uses the same drawable-then-mipmap lookup as bindTouchListener,
        // without the _pressed suffix. Plain keys use the bg_game_circle drawable.
        if (!TextUtils.isEmpty(bean.getBgName())) {
            Intrinsics.checkNotNull(AppContext.context);
            int resID = AppContext.context.getResources().getIdentifier(
                    bean.getBgName(), "drawable", AppContext.context.getPackageName()
            );
            Drawable drawable = null;
            if (resID > 0) {
                drawable = AppContext.getDrawable(resID);
            } else {
                drawable = AppContext.getDrawable(AppContext.context.getResources().getIdentifier(
                        bean.getBgName(), "mipmap", AppContext.context.getPackageName()
                ));
            }
            if (drawable != null) {
                this.setBackgroundDrawable(drawable);
            }
        } else {
            this.setBackgroundResource(R.drawable.bg_game_circle);
        }
        this.setText(title);
    }

    public KeyView(Context context) {
        super(context, null);
    }

    //绑定监听
    public void assignTouchListener() {
        View.OnTouchListener listener = null;
        // A positive id gets the repeat-key listener whatever the key type. Only ids of 0 or below
        // are routed by KeyBean type, so only that path needs the tag.
        if (this.getId() > 0) {
            listener = new RepeatKeyTouchListener();
        } else {
            int keyType = ((KeyBean) this.getTag()).getType();
            // Types 1 to 6 get mouse-button handling, 101 to 108 and 111 to 118 plain key
            // handling, and 130 hot-key handling. Any other type, including 109, 110 and 119 to
            // 129, gets the repeat-key listener.
            switch (keyType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    listener = new MouseButtonTouchListener();
                    break;
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                    listener = new KeyTouchListener();
                    break;
                case 130:
                    listener = new HotKeyTouchListener();
                    break;
                default:
                    listener = new RepeatKeyTouchListener();
            }
        }
        this.setOnTouchListener(listener);
    }
}
