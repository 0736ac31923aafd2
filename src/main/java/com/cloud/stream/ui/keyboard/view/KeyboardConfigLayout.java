package com.cloud.stream.ui.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stream screen's layer of on-screen keys: the same container the editor places keys in.
 */
public class KeyboardConfigLayout extends EditKeyboardConfigLayout {
    public KeyboardConfigLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
