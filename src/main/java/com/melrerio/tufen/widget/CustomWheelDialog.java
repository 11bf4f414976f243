/*
 * The constructor wires up the title text, the NumberPicker and the confirm button, so the layout
 * must be in place once the WheelDialog super constructor returns. setItems must be called before
 * confirm is tapped, because the picker value is used directly as an index into items.
 */
package com.melrerio.tufen.widget;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melrerio.tufen.R;

/**
 * Wheel choice dialog: shows the items on a NumberPicker, and its confirm reports the chosen index
 * and text, then dismisses.
 */
public class CustomWheelDialog extends WheelDialog {
    private TextView tv_wheel_title;
    private NumberPicker np_wheel;
    private String[] items;
    private OnDialogItemClickListener listener;

    public CustomWheelDialog(Context context) {
        super(context, R.style.CustomDialog);
        tv_wheel_title = findViewById(R.id.tv_wheel_title);
        np_wheel = findViewById(R.id.np_wheel);
        findViewById(R.id.btn_wheel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = np_wheel.getValue();
                if (listener != null) {
                    listener.onItemClick(pos, items[pos]);
                }
                dismiss();
            }
        });
    }

    public void setItems(String[] items) {
        this.items = items;
        // The displayed values are cleared first, so the old and possibly shorter array is never
        // paired with the new min and max range while the range changes.
        np_wheel.setDisplayedValues(null);
        np_wheel.setMinValue(0);
        np_wheel.setMaxValue(items.length - 1);
        np_wheel.setDisplayedValues(items);
        // With wrapping off, the wheel stops at the first and last item.
        np_wheel.setWrapSelectorWheel(false);
    }

    public void setTitle(String title) {
        tv_wheel_title.setText(title);
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogItemClickListener {
        void onItemClick(int pos, String item);
    }
}
