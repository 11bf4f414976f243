/*
 * Reads the int extra "flag" from the starting intent, with 0 when it is missing, and fills the
 * custom title and the body text from string resources for that value. Tapping the title bar's
 * back control closes the screen.
 */
package com.melrerio.tufen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrerio.tufen.R;
import com.melrerio.tufen.widget.CustomTitleView;

/**
 * Shows one text page chosen by "flag": 0 privacy policy, 1 user agreement, 2 about.
 */
public class TextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        int flag = getIntent().getIntExtra("flag", 0);
        CustomTitleView customTitleView = findViewById(R.id.title_text);
        TextView tv_text = findViewById(R.id.tv_text);
        // A flag other than 0, 1 or 2 leaves the title and the text as the layout set them. The
        // back picture and the listener below are still applied.
        if (flag == 0) {
            customTitleView.setTitle(R.string.privacy_title);
            tv_text.setText(R.string.privacy_text);
        } else if (flag == 1) {
            customTitleView.setTitle(R.string.agreement_title);
            tv_text.setText(R.string.agreement_text);
        } else if (flag == 2) {
            customTitleView.setTitle(R.string.about_title);
            tv_text.setText(R.string.about_text);
        }
        customTitleView.setBackPic(R.mipmap.ic_back);
        customTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
