package com.cloud.stream.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cloud.quanerel.remote.R;

import java.text.MessageFormat;
import java.util.ArrayList;

import app.appctx.AppContext;
import app.holder.AppHolder;
import app.input.KeyEventMapper;
import app.stream.KeyboardController;
import app.stream.KeyboardControllerListener;

/**
 * Bottom-aligned stack of key rows built from KeyRows. The listeners and shiftLocked are static,
 * so every instance shares them and the last value set wins.
 */
public class VirtualKeyboard extends LinearLayout {
    public static View.OnClickListener keyClickListener;
    public static KeyboardListener keyboardListener;
    public static boolean shiftLocked;
    public CheckBox shiftBox;

    public VirtualKeyboard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        buildKeys();
    }

    /**
     * Called from both constructors. Field initializers run before the constructor body, so
     * checkedListener is already set when the Caps Lock box receives it.
     */
    public final void buildKeys() {
        // 80 is Gravity.BOTTOM and the orientation 1 below is VERTICAL, so rows sit at the bottom
        // edge in KeyRows order.
        setGravity(80);
        Resources resources = getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Converts dp to px with rounding. At density 2.0, 32 * 2 + 0.5 = 64.5 gives 64 px keys,
        // and 3 * 2 + 0.5 = 6.5 gives a 6 px margin.
        int keyHeight = (int) ((32.0f * displayMetrics.density) + 0.5f);
        int keyMargin = (int) ((resources.getDisplayMetrics().density * 3.0f) + 0.5f);
        setOrientation(1);
        // Each row is MATCH_PARENT wide and WRAP_CONTENT high.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        for (int row = 0; row < KeyRows.rows.size(); row++) {
            Key2[] keyArr = (Key2[]) KeyRows.rows.get(row);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setBackgroundColor(Color.parseColor("#ffE7E8EC"));
            // Every row needs at least one key. After this loop the first and last keys get a
            // doubled outer margin, and an empty row would make getChildAt(0) null.
            for (int col = 0; col < keyArr.length; col++) {
                Key2 key2 = keyArr[col];
                // Caps Lock (key code 115) is a toggle, so it gets a check box
                TextView checkBox = key2.keyCode != 115 ? new TextView(getContext()) : new CheckBox(getContext());
                // The key code doubles as the view id. KeyClickListener picks out the close keys
                // by id, and two keys with the same code share an id.
                checkBox.setId(key2.keyCode);
                checkBox.setTextSize(key2.textSize);
                checkBox.setTextColor(getResources().getColor(R.color.txt_4));
                // Zero width plus weight splits the row in proportion. The bottom row's weights
                // sum to 14, so Space gets 8/14 of it. A key with weight 0 gets no width.
                LayoutParams layoutParams2 = new LayoutParams(0, keyHeight, key2.weight);
                layoutParams2.rightMargin = keyMargin;
                checkBox.setLayoutParams(layoutParams2);
                checkBox.setPadding(0, 0, 0, 0);
                checkBox.setBackgroundResource(R.drawable.bg_key);
                checkBox.setGravity(17);
                // Each key gets its own listener, and its constructor reads settings from the
                // AppHolder singleton.
                checkBox.setOnClickListener(new KeyClickListener());
                // updateLabels reads the Key2 back from this tag.
                checkBox.setTag(key2);
                // Only Caps Lock is a CheckBox, so shiftBox ends up as that key. The null button
                // drawable hides the tick mark, so the box looks like the other keys.
                if (checkBox instanceof CheckBox) {
                    this.shiftBox = (CheckBox) checkBox;
                    this.shiftBox.setButtonDrawable((Drawable) null);
                    this.shiftBox.setOnCheckedChangeListener(this.checkedListener);
                }
                linearLayout.addView(checkBox);
            }
            ((LayoutParams) linearLayout.getChildAt(0).getLayoutParams()).leftMargin = keyMargin * 2;
            ((LayoutParams) linearLayout.getChildAt(linearLayout.getChildCount() - 1).getLayoutParams()).rightMargin = keyMargin * 2;
            linearLayout.setPadding(0, keyMargin, 0, 0);
            linearLayout.setClickable(true);
            addView(linearLayout, layoutParams);
        }
        // Overrides the row padding set above. The top row gets a double top gap and the bottom
        // row an extra bottom gap. There must be at least one row.
        getChildAt(0).setPadding(0, keyMargin * 2, 0, 0);
        getChildAt(getChildCount() - 1).setPadding(0, keyMargin, 0, keyMargin * 2);
    }

    /**
     * Each Caps Lock toggle relabels every key and sets the static shiftLocked that
     * KeyClickListener reads.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            KeyboardListener listener = VirtualKeyboard.keyboardListener;
            VirtualKeyboard.this.updateLabels(checked);
            VirtualKeyboard.shiftLocked = checked;
        }
    };

    /**
     * Icon keys (iconRes > 0) get a left drawable and are never given text. Text keys show
     * shiftLabel when shifted, and fall back to label when shiftLabel is null or empty.
     */
    public final void updateLabels(boolean shifted) {
        for (int row = 0; row < getChildCount(); row++) {
            ViewGroup linearLayout = (LinearLayout) getChildAt(row);
            for (int col = 0; col < linearLayout.getChildCount(); col++) {
                TextView keyView = (TextView) linearLayout.getChildAt(col);
                Key2 key2 = (Key2) keyView.getTag();
                if (key2.iconRes > 0) {
                    Drawable drawable2 = null;
                    Context context = getContext();
                    int iconRes = key2.iconRes;
                    // The theme-aware getDrawable overload needs API 21.
                    if (Build.VERSION.SDK_INT >= 21) {
                        drawable2 = context.getResources().getDrawable(iconRes, context.getTheme());
                    } else {
                        drawable2 = context.getResources().getDrawable(iconRes);
                    }
                    if (drawable2 != null) {
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    }
                    keyView.setCompoundDrawables(drawable2, null, null, null);
                    // Left padding that centres the icon: a measured width of 120 and an icon
                    // width of 48 give 36. The width is only known after layout, which is why
                    // onSizeChanged calls this.
                    int width = (keyView.getMeasuredWidth() - drawable2.getBounds().width()) / 2;
                    keyView.setPadding(width, 0, 0, 0);
                } else {
                    String charSequence = shifted ? key2.shiftLabel : key2.label;
                    if (TextUtils.isEmpty(charSequence)) {
                        charSequence = key2.label;
                    }
                    keyView.setText(charSequence);
                }
            }
        }
    }

    public VirtualKeyboard(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        buildKeys();
    }

    /**
     * Reapplies labels once sizes are known, shifted while Caps Lock is on.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLabels(shiftLocked);
    }

    /**
     * Sets no listener on this view. It stores one static listener that receives every key press
     * from every keyboard.
     */
    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener onClickListener) {
        keyClickListener = onClickListener;
    }

    /** The shortcut bar, shown at the top of the screen while the keyboard is. */
    public ShortcutBarView shortcutBar;

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && shortcutBar == null && getParent() instanceof ViewGroup) {
            shortcutBar = new ShortcutBarView(getContext());
            ((ViewGroup) getParent()).addView(shortcutBar, new ViewGroup.LayoutParams(-1,
                    (int) (40 * getResources().getDisplayMetrics().density + 0.5f)));
        }
        if (shortcutBar != null) {
            shortcutBar.setVisibility(visibility);
        }
    }

    public interface KeyboardListener {
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public static final class KeyClickListener implements View.OnClickListener {
        public final KeyEventMapper settings;

        public KeyClickListener() {
            this.settings = AppHolder.getInstance().settings;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            int id = view.getId();
            // Ids -1000 and -1001 close the keyboard instead of typing. The clicked view's
            // grandparent (for a key, the keyboard itself) is set GONE (8), and the toolbar toggle
            // is unchecked if a keyboard listener exists. No key in KeyRows uses these ids.
            if (id == -1001 || id == -1000) {
                ((View) view.getParent().getParent()).setVisibility(8);
                if (VirtualKeyboard.keyboardListener != null) {
                    // Assumes the keyboard listener is a KeyboardControllerListener whose target is a
                    // KeyboardController. Any other listener type throws ClassCastException here.
                    KeyboardController keyboardController = (KeyboardController) ((KeyboardControllerListener) VirtualKeyboard.keyboardListener).target;
                    keyboardController.binding.keyboardToggle.setChecked(false);
                    return;
                }
                return;
            }
            // A twin of a held sticky modifier is swallowed; any other key lets a one-shot
            // modifier go once it is up.
            if (!ModifierState.press(id, 1)) {
                return;
            }
            // While shift is locked, wrap the key press in a shift down/up pair
            if (VirtualKeyboard.shiftLocked) {
                // 60 is in the Shift pair of ModifierState.keyModifiers. Both shift sends happen
                // even when keyClickListener is null.
                settings.sendKey(60, 1);
            }
            if (VirtualKeyboard.keyClickListener != null) {
                VirtualKeyboard.keyClickListener.onClick(view);
            }
            if (VirtualKeyboard.shiftLocked) {
                settings.sendKey(60, 0);
            }
            ModifierState.press(id, 0);
        }
    }

    /**
     * Rows in screen order, top to bottom. Each entry is a Key2[], and buildKeys casts it back.
     */
    public static final class KeyRows {
        public static final ArrayList rows;

        static {
            Key2[] keyArr = {new Key2(111, "Esc", 1.0f), new Key2(131, "F1", 1.0f), new Key2(132, "F2", 1.0f), new Key2(133, "F3", 1.0f), new Key2(134, "F4", 1.0f), new Key2(135, "F5", 1.0f), new Key2(136, "F6", 1.0f), new Key2(137, "F7", 1.0f), new Key2(138, "F8", 1.0f), new Key2(139, "F9", 1.0f), new Key2(140, "F10", 1.0f), new Key2(141, "F11", 1.0f), new Key2(142, "F12", 1.0f), new Key2(124, "Ins", 1.0f), new Key2(112, "Del", 1.0f), new Key2(92, "PgUp", 1.0f), new Key2(93, "PgDn", 1.0f), new Key2(122, "Home", 1.0f), new Key2(123, "End", 1.0f)};



            // The constructor taking two Strings fixes weight at 1.0.
            Key2[] keyArr2 = {new Key2(68, "`", "~"), new Key2(8, "1", "!"), new Key2(9, "2", "@"), new Key2(10, "3", "#"), new Key2(11, "4", "$"), new Key2(12, "5", "%"), new Key2(13, "6", "^"), new Key2(14, "7", "&"), new Key2(15, "8", "*"), new Key2(16, "9", "("), new Key2(7, "0", ")"), new Key2(69, "-", "_"), new Key2(70, "=", "+"), new Key2(67, "Back", 2.0f, R.mipmap.ic_key_back)};



            // Indices 1 to 10 are the digits. The backtick, "-", "=" and Back keep the default
            // txt_10 size.
            keyArr2[1].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr2[2].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr2[3].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr2[4].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr2[5].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr2[6].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr2[7].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr2[8].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr2[9].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr2[10].textSize = AppContext.getDimension(R.dimen.txt_15);
            Key2[] keyArr3 = {new Key2(61, "Tab", 1.5f), new Key2(45, "q", "Q"), new Key2(51, "w", "W"), new Key2(33, "e", "E"), new Key2(46, "r", "R"), new Key2(48, "t", "T"), new Key2(53, "y", "Y"), new Key2(49, "u", "U"), new Key2(37, "i", "I"), new Key2(43, "o", "O"), new Key2(44, "p", "P"), new Key2(71, "[", "{"), new Key2(72, "]", "}"), new Key2(73, "\\", "|")};



            // Indices 1 to 10 are q to p. Tab, the brackets and the backslash keep the default
            // size.
            keyArr3[1].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr3[2].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr3[3].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr3[4].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr3[5].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr3[6].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr3[7].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr3[8].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr3[9].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr3[10].textSize = AppContext.getDimension(R.dimen.txt_15);
            Key2[] keyArr4 = {new Key2(115, "Caps Lock", 2.5f), new Key2(29, "a", "A"), new Key2(47, "s", "S"), new Key2(32, "d", "D"), new Key2(34, "f", "F"), new Key2(35, "g", "G"), new Key2(36, "h", "H"), new Key2(38, "j", "J"), new Key2(39, "k", "K"), new Key2(40, "l", "L"), new Key2(74, ";", ":"), new Key2(75, "'", "\""), new Key2(66, "Enter", 2.0f)};



            // Indices 1 to 9 are a to l. Caps Lock, ";", "'" and Enter keep the default size.
            keyArr4[1].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr4[2].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr4[3].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr4[4].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr4[5].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr4[6].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr4[7].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr4[8].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr4[9].textSize = AppContext.getDimension(R.dimen.txt_15);
            // Left and right Shift use codes 59 and 60, the pair that ModifierState maps to Shift.
            Key2[] keyArr5 = {new Key2(59, "Shift", 2.5f), new Key2(54, "z", "Z"), new Key2(52, "x", "X"), new Key2(31, "c", "C"), new Key2(50, "v", "V"), new Key2(30, "b", "B"), new Key2(42, "n", "N"), new Key2(41, "m", "M"), new Key2(55, ",", "<"), new Key2(56, ".", ">"), new Key2(76, "/", "?"), new Key2(19, "up", 1.0f, R.mipmap.ic_key_up), new Key2(60, "Shift", 1.0f)};



            // Indices 1 to 7 are z to m. Punctuation, arrows and both Shift keys keep the default
            // size.
            keyArr5[1].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr5[2].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr5[3].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr5[4].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr5[5].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr5[6].textSize = AppContext.getDimension(R.dimen.txt_15);
            keyArr5[7].textSize = AppContext.getDimension(R.dimen.txt_15);
            ArrayList arrayList = new ArrayList();
            rows = arrayList;
            arrayList.add(keyArr);
            rows.add(keyArr2);
            rows.add(keyArr3);
            rows.add(keyArr4);
            rows.add(keyArr5);
            rows.add(new Key2[]{new Key2(113, "Ctrl", 1.0f), new Key2(57, "Alt", 1.0f), new Key2(171, "Win", 1.0f, R.mipmap.ic_key_win), new Key2(62, "Space", 8.0f), new Key2(21, "left", 1.0f, R.mipmap.ic_key_left), new Key2(20, "down", 1.0f, R.mipmap.ic_key_down), new Key2(22, "right", 1.0f, R.mipmap.ic_key_right)});
        }
    }

    /**
     * Layout and labels for one key. textSize is evaluated on every construction, so the KeyRows
     * static block calls AppContext.getDimension for each key when the class first loads.
     */
    public static final class Key2 {
        public boolean repeatable;
        public float weight;
        public String label;
        public String shiftLabel;
        public int keyCode;
        public int iconRes;
        public float textSize = AppContext.getDimension(R.dimen.txt_10);

        /**
         * Leaves weight at 0, which gives the key no width in a row.
         */
        public Key2(int keyCode, String label) {
            this.keyCode = keyCode;
            this.label = label;
        }

        /**
         * Copies the key with its code shifted by 137 and "Num" prefixed: code 8 labelled "1"
         * becomes 145 labelled "Num1". The label is passed as an argument, so quotes or braces in
         * it are not read as pattern syntax.
         */
        public final Key2 toNumpadKey() {
            Key2 key2 = new Key2(this.keyCode, this.label);
            key2.keyCode += 137;
            key2.label = MessageFormat.format("Num{0}", this.label);
            key2.iconRes = this.iconRes;
            key2.textSize = this.textSize;
            key2.weight = this.weight;
            key2.shiftLabel = this.shiftLabel;
            key2.repeatable = this.repeatable;
            return key2;
        }

        /**
         * Has no shiftLabel, so the label stays the same when shifted.
         */
        public Key2(int keyCode, String label, float weight) {
            this.keyCode = keyCode;
            this.weight = weight;
            this.label = label;
        }

        public Key2(int keyCode, String label, String shiftLabel) {
            this.keyCode = keyCode;
            this.weight = 1.0f;
            this.label = label;
            this.shiftLabel = shiftLabel;
        }

        /**
         * label is never displayed, because updateLabels shows only the icon for these keys.
         */
        public Key2(int keyCode, String label, float weight, int iconRes) {
            this.keyCode = keyCode;
            this.label = label;
            this.weight = weight;
            this.iconRes = iconRes;
        }
    }
}
