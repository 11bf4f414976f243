/*
 * Horizontal bottom tab bar built from a list of TabBean entries. initTabs adds one equally
 * weighted column per entry, each holding an icon and a title. Clicking a column repaints every
 * column with its selected or unselected icon and colour, then reports the index to the
 * OnTabClickListener. The first tab is selected automatically when the tabs are built, so a
 * listener set before initTabs receives index 0 at once.
 */
package com.melrerio.tufen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrerio.tufen.R;
import com.melrerio.tufen.utils.DensityUtil;

import java.util.List;

/**
 * 底部tab栏
 */
public class BottomTabView extends LinearLayout {

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    /**
     * 初始化tab栏
     *
     * @param list Tab数据
     */
    public void initTabs(final List<TabBean> list) {
        // A null or empty list adds nothing and selects nothing, which also keeps getChildAt(0)
        // below from running on a bar with no children.
        if (list == null || list.size() == 0) {
            return;
        }
        // Each column gets weight 1, so with 4 entries the weight sum is 4 and each column takes a
        // quarter of the width.
        setWeightSum(list.size());
        setBackgroundResource(R.mipmap.bg_tab_bottom);
        for (int i = 0; i < list.size(); i++) {
            final LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 lets the weight alone decide each column's width.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.topMargin = DensityUtil.dip2px(getContext(), 10);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(list.get(i).unselectIcon);
            // The icon is added first and the title second; the click handler relies on index 0
            // being the ImageView and index 1 being the TextView.
            linearLayout.addView(imageView, new LayoutParams(DensityUtil.dip2px(getContext(), 20), DensityUtil.dip2px(getContext(), 20)));
            TextView textView = new TextView(getContext());
            textView.setText(list.get(i).title);
            // A textSize of 0 or less falls back to 12dp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, list.get(i).textSize > 0 ? list.get(i).textSize : 12);
            textView.setTextColor(list.get(i).unselectColor);
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.topMargin = DensityUtil.dip2px(getContext(), 3);
            linearLayout.addView(textView, params1);
            addView(linearLayout, params);
            // Copies the loop index into a final variable so each anonymous listener keeps its own
            // tab position.
            final int finalI = i;
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every child of the bar and reads list.get(j) for each one, so each
                    // child must be a tab column built here and the list must still hold an entry
                    // at every child position.
                    for (int j = 0; j < getChildCount(); j++) {
                        if (j == finalI) {
                            ((ImageView) ((LinearLayout) getChildAt(j)).getChildAt(0)).setImageResource(list.get(j).selectIcon);
                            ((TextView) ((LinearLayout) getChildAt(j)).getChildAt(1)).setTextColor(list.get(j).selectColor);
                        } else {
                            ((ImageView) ((LinearLayout) getChildAt(j)).getChildAt(0)).setImageResource(list.get(j).unselectIcon);
                            ((TextView) ((LinearLayout) getChildAt(j)).getChildAt(1)).setTextColor(list.get(j).unselectColor);
                        }
                    }
                    /**回调接口设置监听*/
                    if (listener != null) {
                        listener.onTabClick(finalI);
                    }
                }
            });
        }
        // The simulated click runs the same handler as a user tap, selecting tab 0 and notifying
        // the listener if one is set.
        getChildAt(0).performClick();//默认选择第一个tab
    }

    /**
     * Plain data holder for one tab. The icons are drawable resource ids, the colours are colour
     * ints passed straight to setTextColor, and textSize is in dp.
     */
    public static class TabBean {
        /**
         * 未选择图标
         */
        public int unselectIcon;
        /**
         * 选择图标
         */
        public int selectIcon;
        /**
         * 标题
         */
        public String title;
        /**
         * 字号
         */
        public int textSize;
        /**
         * 未选择颜色
         */
        public int unselectColor;
        /**
         * 选择颜色
         */
        public int selectColor;
    }

    private OnTabClickListener listener;

    /**
     * Can be set at any time and is read on every click; passing null stops the callbacks.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
