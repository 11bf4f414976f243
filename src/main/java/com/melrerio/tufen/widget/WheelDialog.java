/*
 * Dialog that shows the layout_wheel layout under the given theme. It sets its content in the
 * constructor and adds no behaviour of its own.
 */
package com.melrerio.tufen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;

import com.melrerio.tufen.R;

import java.util.List;

/**
 * 滚轮选择对话框
 */
public class WheelDialog extends Dialog {
    private Context context;
    public WheelDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.layout_wheel);
    }

    /**
     * Empty override, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
