/*
 * Serves two uses of one text editor: plain feedback, or editing a note passed in as a BianliBean
 * under the "bianli" extra. With a note, the box is pre-filled and the title changes. Committing
 * empty text only shows a toast and keeps the screen open. Committing non-empty text shows a
 * success toast and closes the screen; only in note mode does it first stamp the note with today's
 * date and the new text and return it with RESULT_OK. A text watcher enables the commit button
 * while the box holds text and disables it when empty.
 */
package com.melrerio.tufen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrerio.tufen.R;
import com.melrerio.tufen.bean.BianliBean;
import com.melrerio.tufen.utils.DateUtil;

public class FeedbackActivity extends Activity {

    EditText content;
    RelativeLayout feedBack;
    Button commit ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }
    protected void initView() {

        // Null when the screen is started without a "bianli" extra; then it acts as plain feedback
        // and sets no result. It is final so the click listener below can read it.
        final BianliBean bianli = (BianliBean) getIntent().getSerializableExtra("bianli");
        content = findViewById(R.id.et_feedback_content);
        feedBack = findViewById(R.id.ll_feedback_back);
        commit = findViewById(R.id.btn_feedback);
        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackActivity.this.finish();

            }
        });
        TextView title = findViewById(R.id.tv_feedback_title);
        if (bianli != null) {
            content.setText(bianli.getContent());
            title.setText("便利贴");
        }
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box returns before finish(), so the user stays on the screen to type
                // something.
                if (content.getText().toString().equals("")) {
                    Toast.makeText(FeedbackActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();

                    // The same bean received in the extra is updated in place and sent back under
                    // the same "bianli" key; in feedback mode no result is set, so the caller gets
                    // RESULT_CANCELED.
                    if (bianli != null) {
                        bianli.setDate(DateUtil.getToday());
                        bianli.setContent(content.getText().toString());
                        Intent intent = new Intent();
                        intent.putExtra("bianli",bianli);
                        setResult(RESULT_OK, intent);
                    }

                }
                // Reached only for non-empty text, since the empty case returned above.
                FeedbackActivity.this.finish();
            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enabling follows the current length, so clearing the box disables commit again;
                // both branches set the same white text color, so only the enabled state changes.
                if (content.getText().length() > 0) {
                    commit.setTextColor(getResources().getColor(R.color.white));
                    commit.setEnabled(true);
                } else {
                    commit.setTextColor(getResources().getColor(R.color.white));
                    commit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
