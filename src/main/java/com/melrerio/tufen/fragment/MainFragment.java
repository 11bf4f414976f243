/*
 * Builds the home screen: three tiles open the same activity with different flags, one opens the
 * system alarm setter, and two note cards show a stored BianliBean each. Each card's bean is read
 * from preferences as JSON under "bianli1" or "bianli2" when the view is built. Tapping a card
 * sends its bean to FeedbackActivity for a result. onActivityResult then swaps in the returned
 * bean, redraws that card and writes its JSON back. initView must run before setBianli1 or
 * setBianli2, because they read the views and beans that it assigns.
 */
package com.melrerio.tufen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.melrerio.tufen.R;
import com.melrerio.tufen.activity.FeedbackActivity;
import com.melrerio.tufen.activity.RijiActivity;
import com.melrerio.tufen.bean.BianliBean;
import com.melrerio.tufen.utils.DateUtil;
import com.melrerio.tufen.utils.SharePreferenceUtil;

public class MainFragment extends Fragment {

    private WebView webView;

    /**
     * Current state of the two cards; initView replaces a null parse result with a blank bean, so
     * after initView these are not null unless a result replaces them.
     */
    BianliBean bean1;
    BianliBean bean2;
    TextView tv_bianli1;
    TextView tv_bianli2;
    TextView et_bianli1;
    TextView et_bianli2;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {

        view.findViewById(R.id.ll_riji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three tiles start RijiActivity and differ only in the flag extra, 0, 1 or 2.
                startActivity(new Intent(getActivity(), RijiActivity.class).putExtra("flag", 0));
            }
        });
        view.findViewById(R.id.ll_shouzhang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RijiActivity.class).putExtra("flag", 1));
            }
        });
        view.findViewById(R.id.ll_jizhangben).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RijiActivity.class).putExtra("flag", 2));
            }
        });
        view.findViewById(R.id.ll_naozhong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no alarm extras, so the time is chosen in whichever app
                // handles the set-alarm action.
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                startActivity(intent);
            }
        });

        Gson gson = new Gson();
        // When nothing usable is stored, the parse can give null, which the check below turns into
        // a blank bean whose date and content are null.
        bean1 = gson.fromJson(SharePreferenceUtil.getInstance().getValue("bianli1", ""), BianliBean.class);
        if (bean1 == null) {
            bean1 = new BianliBean();
        }
        tv_bianli1 = view.findViewById(R.id.tv_bianli1);
        et_bianli1 = view.findViewById(R.id.et_bianli1);
        view.findViewById(R.id.ll_bianli1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is how onActivityResult knows the answer belongs to the first
                // card; the bean is passed as a Serializable extra under "bianli".
                startActivityForResult(new Intent(getActivity(), FeedbackActivity.class)
                                .putExtra("bianli", bean1),
                        1);
            }
        });
        // Runs only after tv_bianli1 and et_bianli1 are assigned above, since it writes into them.
        setBianli1();

        bean2 = gson.fromJson(SharePreferenceUtil.getInstance().getValue("bianli2", ""), BianliBean.class);
        if (bean2 == null) {
            bean2 = new BianliBean();
        }
        tv_bianli2 = view.findViewById(R.id.tv_bianli2);
        et_bianli2 = view.findViewById(R.id.et_bianli2);
        view.findViewById(R.id.ll_bianli2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first card, but request code 2 routes the answer to bean2 and
                // the "bianli2" key.
                startActivityForResult(new Intent(getActivity(), FeedbackActivity.class)
                                .putExtra("bianli", bean2),
                        2);
            }
        });
        setBianli2();
    }

    private void setBianli1() {
        // A bean with no date shows today's date and weekday; otherwise its own date is shown with
        // the weekday worked out from that date.
        tv_bianli1.setText(bean1.getDate() == null ?
                DateUtil.getToday() + " " + DateUtil.getWeek(DateUtil.getToday()) :
                bean1.getDate() + " " + DateUtil.getWeek(bean1.getDate()));
        // A null content shows the placeholder prompt instead of an empty field.
        et_bianli1.setText(bean1.getContent() == null ? "写点什么吧" : bean1.getContent());
    }

    private void setBianli2() {
        tv_bianli2.setText(bean2.getDate() == null ?
                DateUtil.getToday() + " " + DateUtil.getWeek(DateUtil.getToday()) :
                bean2.getDate() + " " + DateUtil.getWeek(bean2.getDate()));
        et_bianli2.setText(bean2.getContent() == null ? "写点什么吧" : bean2.getContent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request code with RESULT_OK changes anything, so a cancelled edit leaves
        // both the card and the stored JSON as they were; on RESULT_OK the reply intent is read
        // without a null check.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            bean1 = (BianliBean) data.getSerializableExtra("bianli");
            setBianli1();
            Gson gson = new Gson();
            // Writing the JSON back is what lets the next initView load the edited bean instead of
            // a blank one.
            SharePreferenceUtil.getInstance().setValue("bianli1", gson.toJson(bean1));
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            bean2 = (BianliBean) data.getSerializableExtra("bianli");
            setBianli2();
            Gson gson = new Gson();
            SharePreferenceUtil.getInstance().setValue("bianli2", gson.toJson(bean2));
        }
    }
}
