/*
 * Inflates the news layout and stretches its image to the full screen width, with the height kept
 * at 500:280 of that width.
 */
package com.melrerio.tufen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.melrerio.tufen.R;
import com.melrerio.tufen.utils.ScreenUtils;

import java.math.BigDecimal;

public class NewFragment extends Fragment implements View.OnClickListener {


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView iv = view.findViewById(R.id.iv_news);

        // Keep the image at a 500:280 aspect ratio across the full screen width
        int h = BigDecimal.valueOf(ScreenUtils.getScreenWidth()).divide(BigDecimal.valueOf(500))
                .multiply(BigDecimal.valueOf(280)).intValue();
        // For h above, a 1080-pixel width gives 1080 / 500 = 2.16, then × 280 = 604.8, which
        // intValue truncates to 604; any integer divided by 500 is an exact decimal, so divide
        // without a rounding mode does not throw here.
        int w = ScreenUtils.getScreenWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        iv.setLayoutParams(params);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
