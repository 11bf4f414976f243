/*
 * Lets the user pick a color from a four-column grid and hands the chosen position back to the
 * caller. The caller's current position arrives in the "pos" extra and seeds the ColorAdapter,
 * which tracks the selection. Both the title-bar back button and the system back key put the
 * adapter's current position into a "pos" extra with RESULT_OK, so either way of leaving the
 * screen reports a selection.
 */
package com.melrerio.tufen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerio.tufen.R;
import com.melrerio.tufen.adapter.ColorAdapter;
import com.melrerio.tufen.widget.CustomTitleView;

public class ColorActivity extends Activity {

    ColorAdapter colorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        CustomTitleView customTitleView = findViewById(R.id.title_color);
        customTitleView.setBackPic(R.mipmap.ic_back);
        customTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("pos",colorAdapter.getCurPos());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        customTitleView.setTitle("事件颜色");
        // Defaults to position 0 when the caller sends no "pos" extra.
        int curPos = getIntent().getIntExtra("pos",0);
        RecyclerView recyclerView = findViewById(R.id.rcv_color);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        colorAdapter = new ColorAdapter(this,curPos);
        recyclerView.setAdapter(colorAdapter);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed(), because that call finishes the activity
        // and the caller receives whatever result was set at that moment.
        Intent intent = new Intent();
        intent.putExtra("pos",colorAdapter.getCurPos());
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }
}
