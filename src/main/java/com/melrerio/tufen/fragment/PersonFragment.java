/*
 * Profile screen showing how many entries the "plan" and "booking" preference sets hold, along
 * with four menu rows and a randomly chosen avatar. The counts are recomputed in every onResume,
 * and refresh() lets the host ask for the same update between resumes. The rows all share one
 * onClick, which sends them to TextActivity with flag 1, 0 or 2, or to FeedbackActivity. A new
 * avatar is picked each time the view is created.
 */
package com.melrerio.tufen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrerio.tufen.R;
import com.melrerio.tufen.activity.FeedbackActivity;
import com.melrerio.tufen.activity.TextActivity;
import com.melrerio.tufen.utils.SharePreferenceUtil;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class PersonFragment extends Fragment implements View.OnClickListener {
    /**
     * Stay null until onCreateView runs initView, which is why setNums checks them before writing.
     */
    TextView tv_daka_num;
    TextView tv_jihua_num;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setNums();
    }

    private void initView(View view) {
        tv_daka_num = view.findViewById(R.id.tv_daka_num);
        tv_jihua_num = view.findViewById(R.id.tv_jihua_num);

        view.findViewById(R.id.ll_shiyong).setOnClickListener(this);
        view.findViewById(R.id.ll_yinsi).setOnClickListener(this);
        view.findViewById(R.id.ll_fankui).setOnClickListener(this);
        view.findViewById(R.id.ll_about).setOnClickListener(this);

        ImageView ivhead = view.findViewById(R.id.iv_mine_headpic);
        Random random = new Random();
        // nextInt(24) returns 0 to 23, one index for each of the 24 entries in ids; the bound has
        // to stay equal to the array length or the lookup goes out of range.
        int rnd = random.nextInt(24);
        int[] ids = {R.mipmap.head_1,
                R.mipmap.head_2,
                R.mipmap.head_3,
                R.mipmap.head_4,
                R.mipmap.head_5,
                R.mipmap.head_6,
                R.mipmap.head_7,
                R.mipmap.head_8,
                R.mipmap.head_9,
                R.mipmap.head_10,
                R.mipmap.head_11,
                R.mipmap.head_12,
                R.mipmap.head_13,
                R.mipmap.head_14,
                R.mipmap.head_15,
                R.mipmap.head_16,
                R.mipmap.head_17,
                R.mipmap.head_18,
                R.mipmap.head_19,
                R.mipmap.head_20,
                R.mipmap.head_21,
                R.mipmap.head_22,
                R.mipmap.head_23,
                R.mipmap.head_24,
        };
        ivhead.setImageResource(ids[rnd]);
    }

    private void setNums() {
        // The count is the number of distinct stored strings; a missing key falls back to the
        // empty set and shows 0.
        Set<String> plan = SharePreferenceUtil.getInstance().getArrayList("plan", new HashSet<>());
        // A refresh() that comes before the view exists skips the text update instead of failing.
        if (tv_jihua_num != null)
            tv_jihua_num.setText(plan.size() + "个");

        Set<String> booking = SharePreferenceUtil.getInstance().getArrayList("booking", new HashSet<>());
        if (tv_daka_num != null)
            tv_daka_num.setText(booking.size() + "个");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Three of the rows open the same text screen and differ only in the flag: 1 here, 0
            // for the privacy row, 2 for the about row.
            case R.id.ll_shiyong:
                startActivity(new Intent(getActivity(), TextActivity.class).putExtra("flag", 1));
                break;
            case R.id.ll_yinsi:
                startActivity(new Intent(getActivity(), TextActivity.class).putExtra("flag", 0));
                break;
            case R.id.ll_fankui:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(getActivity(), TextActivity.class).putExtra("flag", 2));

                break;
        }
    }

    /**
     * Public entry point that redoes the counts on demand, without waiting for the next onResume.
     */
    public void refresh() {
        setNums();
    }
}
