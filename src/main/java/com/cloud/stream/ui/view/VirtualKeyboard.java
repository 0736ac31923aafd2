/*
 * Builds an on-screen keyboard as a vertical stack of rows taken from KeyRows, with one TextView
 * per Key that is tagged with that Key, and Caps Lock made a CheckBox. Each key gets its own
 * KeyClickListener, which checks ModifierState.press, wraps the click in a shift down and up while
 * shiftLocked is set, and forwards it to the listener stored by setOnClickListener. Toggling Caps
 * Lock sets shiftLocked and relabels every key through updateLabels, which onSizeChanged also
 * calls once widths are measured. The first setVisibility(VISIBLE) with a ViewGroup parent adds a
 * ShortcutBarView to that parent, and the static fields are shared by every instance.
 */
package com.cloud.stream.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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

public class VirtualKeyboard extends LinearLayout {
    /**
     * Static, so whichever instance called setOnClickListener last sets the target that every key
     * click is forwarded to.
     */
    public static View.OnClickListener keyClickListener;
    /**
     * Read only by KeyClickListener when a close key is clicked.
     */
    public static KeyboardListener keyboardListener;
    /**
     * Shared by all instances; set by checkedListener and read both by onSizeChanged and on every
     * key click.
     */
    public static boolean shiftLocked;
    /**
     * The Caps Lock check box; buildKeys assigns it when it meets that key.
     */
    public CheckBox shiftBox;

    public VirtualKeyboard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Instance field initializers, including checkedListener, run before this call, so
        // buildKeys can already attach that listener.
        buildKeys();
    }

    public final void buildKeys() {
        setGravity(Gravity.BOTTOM);
        Resources resources = getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Converts dp to pixels with rounding; for example, 32 dp at density 2.0 gives 64.5, which
        // truncates to 64 px.
        int keyHeight = (int) ((32.0f * displayMetrics.density) + 0.5f);
        // At density 2.0, 3 dp gives 6.5, which truncates to a 6 px gap between keys.
        int keyMargin = (int) ((resources.getDisplayMetrics().density * 3.0f) + 0.5f);
        setOrientation(VERTICAL);
        // One params object is reused for every row: full width, height wrapped to the row's keys.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int row = 0; row < KeyRows.rows.size(); row++) {
            Key[] rowKeys = (Key[]) KeyRows.rows.get(row);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setBackgroundColor(Color.parseColor("#ffE7E8EC"));
            for (int col = 0; col < rowKeys.length; col++) {
                Key key = rowKeys[col];
                // Caps Lock (key code 115) is a toggle, so it gets a check box
                TextView keyView = key.keyCode != KeyEvent.KEYCODE_CAPS_LOCK ? new TextView(getContext()) : new CheckBox(getContext());
                // onClick reads this id back as the key code it reports to ModifierState.
                keyView.setId(key.keyCode);
                keyView.setTextSize(key.textSize);
                keyView.setTextColor(getResources().getColor(R.color.txt_4));
                // Zero width plus weight splits the row by weight; in the bottom row the weights
                // sum to 14, so Space gets 8/14 of the width left after margins.
                LayoutParams keyParams = new LayoutParams(0, keyHeight, key.weight);
                keyParams.rightMargin = keyMargin;
                keyView.setLayoutParams(keyParams);
                keyView.setPadding(0, 0, 0, 0);
                keyView.setBackgroundResource(R.drawable.bg_key);
                keyView.setGravity(Gravity.CENTER);
                // Each key gets its own listener, and each listener fetches the key sender when it
                // is built.
                keyView.setOnClickListener(new KeyClickListener());
                // updateLabels reads the Key back from this tag.
                keyView.setTag(key);
                if (keyView instanceof CheckBox) {
                    this.shiftBox = (CheckBox) keyView;
                    // Clearing the button drawable removes the check mark, so the toggle looks
                    // like the other keys while still holding a checked state.
                    this.shiftBox.setButtonDrawable(null);
                    this.shiftBox.setOnCheckedChangeListener(this.checkedListener);
                }
                linearLayout.addView(keyView);
            }
            ((LayoutParams) linearLayout.getChildAt(0).getLayoutParams()).leftMargin = keyMargin * 2;
            ((LayoutParams) linearLayout.getChildAt(linearLayout.getChildCount() - 1).getLayoutParams()).rightMargin = keyMargin * 2;
            linearLayout.setPadding(0, keyMargin, 0, 0);
            // A clickable row consumes touches that land in the gaps between keys, so they do not
            // reach the views underneath.
            linearLayout.setClickable(true);
            addView(linearLayout, layoutParams);
        }
        // These calls overwrite the padding set per row, giving the first row double top padding
        // and the last row double bottom padding.
        getChildAt(0).setPadding(0, keyMargin * 2, 0, 0);
        getChildAt(getChildCount() - 1).setPadding(0, keyMargin, 0, keyMargin * 2);
    }

    /**
     * updateLabels takes the new state as an argument, so it does not depend on shiftLocked being
     * updated first.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            VirtualKeyboard.this.updateLabels(checked);
            VirtualKeyboard.shiftLocked = checked;
        }
    };

    /**
     * Walks every key view and reads its Key from the tag. Icon keys get their drawable centred;
     * text keys show shiftLabel when shifted, falling back to label when shiftLabel is null or
     * empty, so "q" becomes "Q" but "Tab" stays "Tab".
     */
    public final void updateLabels(boolean shifted) {
        for (int row = 0; row < getChildCount(); row++) {
            ViewGroup linearLayout = (LinearLayout) getChildAt(row);
            for (int col = 0; col < linearLayout.getChildCount(); col++) {
                TextView keyView = (TextView) linearLayout.getChildAt(col);
                Key key = (Key) keyView.getTag();
                if (key.iconRes > 0) {
                    Drawable icon = null;
                    Context context = getContext();
                    int iconRes = key.iconRes;
                    if (Build.VERSION.SDK_INT >= 21) {
                        // From API 21, the two-argument getDrawable resolves the drawable against
                        // the context theme.
                        icon = context.getResources().getDrawable(iconRes, context.getTheme());
                    } else {
                        icon = context.getResources().getDrawable(iconRes);
                    }
                    if (icon != null) {
                        // setCompoundDrawables draws with the bounds already set on the drawable,
                        // so they are sized to the icon's minimum size here.
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    }
                    keyView.setCompoundDrawables(icon, null, null, null);
                    // Left padding that centres the icon; for example, a 100 px wide view with a
                    // 40 px icon gets 30 px.
                    int width = (keyView.getMeasuredWidth() - icon.getBounds().width()) / 2;
                    keyView.setPadding(width, 0, 0, 0);
                } else {
                    String text = shifted ? key.shiftLabel : key.label;
                    if (TextUtils.isEmpty(text)) {
                        text = key.label;
                    }
                    keyView.setText(text);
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

    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Does not call super, so the keyboard view itself gets no click listener; the listener is
        // only stored for KeyClickListener to call.
        keyClickListener = onClickListener;
    }

    /** The shortcut bar, shown at the top of the screen while the keyboard is. */
    public ShortcutBarView shortcutBar;

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The bar is created only once, on the first VISIBLE call that has a ViewGroup parent; its
        // height is 40 dp, which is 80 px at density 2.0, and its width is MATCH_PARENT.
        if (visibility == VISIBLE && shortcutBar == null && getParent() instanceof ViewGroup) {
            shortcutBar = new ShortcutBarView(getContext());
            ((ViewGroup) getParent()).addView(shortcutBar, new ViewGroup.LayoutParams(-1,
                    (int) (40 * getResources().getDisplayMetrics().density + 0.5f)));
        }
        if (shortcutBar != null) {
            // Once the bar exists, every later visibility change, including GONE, is mirrored onto
            // it.
            shortcutBar.setVisibility(visibility);
        }
    }

    /**
     * Has no methods; KeyClickListener casts it to KeyboardControllerListener to reach the toggle
     * it unchecks.
     */
    public interface KeyboardListener {
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public static final class KeyClickListener implements View.OnClickListener {
        public final KeyEventMapper sender;

        public KeyClickListener() {
            this.sender = AppHolder.getInstance().keySender;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            int id = view.getId();
            // view's parent is the row and the row's parent is the keyboard, so these two ids hide
            // the whole keyboard and send no key.
            if (id == -1001 || id == -1000) {
                ((View) view.getParent().getParent()).setVisibility(View.GONE);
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
                // Sent straight through the sender rather than setKeyState, so downKeys never
                // records this shift.
                sender.sendKey(KeyEvent.KEYCODE_SHIFT_RIGHT, 1);
            }
            if (VirtualKeyboard.keyClickListener != null) {
                // The forwarded listener runs between the shift down and the shift up, so whatever
                // it sends is shifted on the remote side.
                VirtualKeyboard.keyClickListener.onClick(view);
            }
            if (VirtualKeyboard.shiftLocked) {
                sender.sendKey(KeyEvent.KEYCODE_SHIFT_RIGHT, 0);
            }
            // The key-up step: if id is not a modifier and a ONCE modifier is active, postTask is
            // queued again.
            ModifierState.press(id, 0);
        }
    }

    /**
     * Rows in screen order, top to bottom. Each entry is a Key[], and buildKeys casts it back.
     */
    public static final class KeyRows {
        /**
         * Raw list of Key[] rows; buildKeys and its margin code expect every row to be non-empty.
         */
        public static final ArrayList rows;

        static {
            // Nineteen keys, all with weight 1, so they share the row's width equally.
            Key[] functionRow = {new Key(111, "Esc", 1.0f), new Key(131, "F1", 1.0f), new Key(132, "F2", 1.0f), new Key(133, "F3", 1.0f), new Key(134, "F4", 1.0f), new Key(135, "F5", 1.0f), new Key(136, "F6", 1.0f), new Key(137, "F7", 1.0f), new Key(138, "F8", 1.0f), new Key(139, "F9", 1.0f), new Key(140, "F10", 1.0f), new Key(141, "F11", 1.0f), new Key(142, "F12", 1.0f), new Key(124, "Ins", 1.0f), new Key(112, "Del", 1.0f), new Key(92, "PgUp", 1.0f), new Key(93, "PgDn", 1.0f), new Key(122, "Home", 1.0f), new Key(123, "End", 1.0f)};



            // Digits and punctuation carry shifted labels; Back has weight 2 and an icon, so
            // updateLabels shows the icon instead of text.
            Key[] digitRow = {new Key(68, "`", "~"), new Key(8, "1", "!"), new Key(9, "2", "@"), new Key(10, "3", "#"), new Key(11, "4", "$"), new Key(12, "5", "%"), new Key(13, "6", "^"), new Key(14, "7", "&"), new Key(15, "8", "*"), new Key(16, "9", "("), new Key(7, "0", ")"), new Key(69, "-", "_"), new Key(70, "=", "+"), new Key(67, "Back", 2.0f, R.mipmap.ic_key_back)};



            // Indices 1 to 10 are the digits "1" through "0"; the backtick, minus and equals keys
            // keep the smaller default size.
            digitRow[1].textSize = AppContext.getDimension(R.dimen.txt_15);
            digitRow[2].textSize = AppContext.getDimension(R.dimen.txt_15);
            digitRow[3].textSize = AppContext.getDimension(R.dimen.txt_15);
            digitRow[4].textSize = AppContext.getDimension(R.dimen.txt_15);
            digitRow[5].textSize = AppContext.getDimension(R.dimen.txt_15);
            digitRow[6].textSize = AppContext.getDimension(R.dimen.txt_15);
            digitRow[7].textSize = AppContext.getDimension(R.dimen.txt_15);
            digitRow[8].textSize = AppContext.getDimension(R.dimen.txt_15);
            digitRow[9].textSize = AppContext.getDimension(R.dimen.txt_15);
            digitRow[10].textSize = AppContext.getDimension(R.dimen.txt_15);
            // Tab has weight 1.5; the letter keys carry upper-case shifted labels.
            Key[] qwertyRow = {new Key(61, "Tab", 1.5f), new Key(45, "q", "Q"), new Key(51, "w", "W"), new Key(33, "e", "E"), new Key(46, "r", "R"), new Key(48, "t", "T"), new Key(53, "y", "Y"), new Key(49, "u", "U"), new Key(37, "i", "I"), new Key(43, "o", "O"), new Key(44, "p", "P"), new Key(71, "[", "{"), new Key(72, "]", "}"), new Key(73, "\\", "|")};



            // Indices 1 to 10 are q through p; the brackets and the backslash keep the default
            // size.
            qwertyRow[1].textSize = AppContext.getDimension(R.dimen.txt_15);
            qwertyRow[2].textSize = AppContext.getDimension(R.dimen.txt_15);
            qwertyRow[3].textSize = AppContext.getDimension(R.dimen.txt_15);
            qwertyRow[4].textSize = AppContext.getDimension(R.dimen.txt_15);
            qwertyRow[5].textSize = AppContext.getDimension(R.dimen.txt_15);
            qwertyRow[6].textSize = AppContext.getDimension(R.dimen.txt_15);
            qwertyRow[7].textSize = AppContext.getDimension(R.dimen.txt_15);
            qwertyRow[8].textSize = AppContext.getDimension(R.dimen.txt_15);
            qwertyRow[9].textSize = AppContext.getDimension(R.dimen.txt_15);
            qwertyRow[10].textSize = AppContext.getDimension(R.dimen.txt_15);
            // Code 115 makes Caps Lock the CheckBox that buildKeys stores in shiftBox.
            Key[] homeRow = {new Key(115, "Caps Lock", 2.5f), new Key(29, "a", "A"), new Key(47, "s", "S"), new Key(32, "d", "D"), new Key(34, "f", "F"), new Key(35, "g", "G"), new Key(36, "h", "H"), new Key(38, "j", "J"), new Key(39, "k", "K"), new Key(40, "l", "L"), new Key(74, ";", ":"), new Key(75, "'", "\""), new Key(66, "Enter", 2.0f)};



            // Indices 1 to 9 are a through l; the semicolon and quote keys keep the default size.
            homeRow[1].textSize = AppContext.getDimension(R.dimen.txt_15);
            homeRow[2].textSize = AppContext.getDimension(R.dimen.txt_15);
            homeRow[3].textSize = AppContext.getDimension(R.dimen.txt_15);
            homeRow[4].textSize = AppContext.getDimension(R.dimen.txt_15);
            homeRow[5].textSize = AppContext.getDimension(R.dimen.txt_15);
            homeRow[6].textSize = AppContext.getDimension(R.dimen.txt_15);
            homeRow[7].textSize = AppContext.getDimension(R.dimen.txt_15);
            homeRow[8].textSize = AppContext.getDimension(R.dimen.txt_15);
            homeRow[9].textSize = AppContext.getDimension(R.dimen.txt_15);
            // Left Shift (59) has weight 2.5 and right Shift (60) has weight 1; both codes are
            // ModifierState shift variants.
            Key[] shiftRow = {new Key(59, "Shift", 2.5f), new Key(54, "z", "Z"), new Key(52, "x", "X"), new Key(31, "c", "C"), new Key(50, "v", "V"), new Key(30, "b", "B"), new Key(42, "n", "N"), new Key(41, "m", "M"), new Key(55, ",", "<"), new Key(56, ".", ">"), new Key(76, "/", "?"), new Key(19, "up", 1.0f, R.mipmap.ic_key_up), new Key(60, "Shift", 1.0f)};



            // Indices 1 to 7 are z through m; the punctuation keys keep the default size.
            shiftRow[1].textSize = AppContext.getDimension(R.dimen.txt_15);
            shiftRow[2].textSize = AppContext.getDimension(R.dimen.txt_15);
            shiftRow[3].textSize = AppContext.getDimension(R.dimen.txt_15);
            shiftRow[4].textSize = AppContext.getDimension(R.dimen.txt_15);
            shiftRow[5].textSize = AppContext.getDimension(R.dimen.txt_15);
            shiftRow[6].textSize = AppContext.getDimension(R.dimen.txt_15);
            shiftRow[7].textSize = AppContext.getDimension(R.dimen.txt_15);
            // The order of the add calls sets the top-to-bottom order of rows on screen.
            rows = new ArrayList();
            rows.add(functionRow);
            rows.add(digitRow);
            rows.add(qwertyRow);
            rows.add(homeRow);
            rows.add(shiftRow);
            // Ctrl, Alt and Win use the base codes that ModifierState.keyModifiers is keyed by.
            rows.add(new Key[]{new Key(113, "Ctrl", 1.0f), new Key(57, "Alt", 1.0f), new Key(171, "Win", 1.0f, R.mipmap.ic_key_win), new Key(62, "Space", 8.0f), new Key(21, "left", 1.0f, R.mipmap.ic_key_left), new Key(20, "down", 1.0f, R.mipmap.ic_key_down), new Key(22, "right", 1.0f, R.mipmap.ic_key_right)});
        }
    }

    /**
     * Layout and labels for one key. textSize is evaluated on every construction, so the KeyRows
     * static block calls AppContext.getDimension for each key when the class first loads.
     */
    public static final class Key {
        public boolean repeatable;
        /**
         * The two-argument constructor leaves this at 0; combined with buildKeys' zero width, such
         * a key gets no share of the row.
         */
        public float weight;
        public String label;
        public String shiftLabel;
        public int keyCode;
        /**
         * Any value above 0 makes updateLabels draw this icon instead of the label.
         */
        public int iconRes;
        public float textSize = AppContext.getDimension(R.dimen.txt_10);

        public Key(int keyCode, String label) {
            this.keyCode = keyCode;
            this.label = label;
        }

        /**
         * Copies every field, then shifts the code and prefixes the label; for example, Key(8,
         * "1") becomes code 145 with label "Num1".
         */
        public final Key toNumpadKey() {
            Key key = new Key(this.keyCode, this.label);
            key.keyCode += 137;
            key.label = MessageFormat.format("Num{0}", this.label);
            key.iconRes = this.iconRes;
            key.textSize = this.textSize;
            key.weight = this.weight;
            key.shiftLabel = this.shiftLabel;
            key.repeatable = this.repeatable;
            return key;
        }

        public Key(int keyCode, String label, float weight) {
            this.keyCode = keyCode;
            this.weight = weight;
            this.label = label;
        }

        /**
         * Text keys with a shifted label always get weight 1.
         */
        public Key(int keyCode, String label, String shiftLabel) {
            this.keyCode = keyCode;
            this.weight = 1.0f;
            this.label = label;
            this.shiftLabel = shiftLabel;
        }

        public Key(int keyCode, String label, float weight, int iconRes) {
            this.keyCode = keyCode;
            this.label = label;
            this.weight = weight;
            this.iconRes = iconRes;
        }
    }
}
