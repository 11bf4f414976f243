/*
 * Shows a titled page whose heading is chosen by the "flag" extra: 0, which is also the default,
 * gives diary; 1 gives handbook; and 2 gives account book. Both the back button and the "save"
 * button only call finish(), so nothing is stored or returned.
 */
package com.melrerio.tufen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melrerio.tufen.R;
import com.melrerio.tufen.widget.CustomTitleView;

public class RijiActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riji);
        int flag = getIntent().getIntExtra("flag",0);
        CustomTitleView customTitleView =  findViewById(R.id.title_riji);
        // Flag values other than 0, 1 and 2 leave the title as the layout defines it.
        if (flag==0){
            customTitleView.setTitle("日记");
        }else if (flag==1){
            customTitleView.setTitle("手账");
        }else if (flag==2){
            customTitleView.setTitle("记账本");
        }
        customTitleView.setBackPic(R.mipmap.ic_back);
        customTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        customTitleView.setRightText("保存");
        customTitleView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
