/*
 * Dialog that shows the user and privacy agreement notice, with two clickable, coloured spans in
 * the message. Each span opens TextActivity, and the "flag" extra selects which agreement to show:
 * 1 for the user agreement and 0 for the privacy agreement. Tapping outside the dialog does not
 * close it, and both buttons close it.
 */
package com.melrerio.tufen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.melrerio.tufen.R;
import com.melrerio.tufen.activity.TextActivity;

import java.util.List;

/**
 * 用户协议与隐私协议对话框
 */
public class TreatyDialog extends Dialog {
    /**
     * Kept so the span click handlers and colour lookups can reach the activity context after
     * construction.
     */
    private Context context;

    public TreatyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.layout_dialog_family);
        // Makes the dialog close only through its buttons or the back key.
        setCanceledOnTouchOutside(false);
        TextView txt_msg = findViewById(R.id.message);
        String text = "请你务必认真阅读，充分理解‘用户协议’和‘隐私协议’条款，包括但不限于;为了向您提供数据，分析等服务索要获取的权限信息。您可以阅读《用户协议》和《隐私协议》了解详细信息。如您同意请点击‘同意’开始接受我们的服务.";
        SpannableString spannableString = new SpannableString(text);
        // 《用户协议》
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, TextActivity.class).putExtra("flag", 1);
                context.startActivity(intent);
            }
        }, 65, 71, 1);
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(context.getResources().getColor(R.color.app_color_1));
                textPaint.setUnderlineText(false);
            }
        }, 65, 71, 1);
        // 《隐私协议》
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, TextActivity.class).putExtra("flag", 0);
                context.startActivity(intent);
            }
        }, 72, 78, 1);
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(context.getResources().getColor(R.color.app_color_1));
                textPaint.setUnderlineText(false);
            }
        }, 72, 78, 1);
        txt_msg.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
