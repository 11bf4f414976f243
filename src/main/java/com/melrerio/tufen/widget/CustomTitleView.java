/*
 * Title bar that inflates layout_custom_title into itself and applies title text, colour, size and
 * background from the CustomTitleView XML attributes. Setters then change the title, the back and
 * right images and the right text. Setting a back or right listener also makes that area visible.
 */
package com.melrerio.tufen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrerio.tufen.R;

/**
 * 自定义标题栏
 */
public class CustomTitleView extends RelativeLayout {

    /**
     * Filled by findViewById in init; each must exist in the inflated layout, or the setters that
     * use it fail.
     */
    private RelativeLayout rl_back, rl_right, rl_custom_title;
    private TextView tv_custom_title, tv_right;
    private ImageView iv_right, iv_back;

    /**
     * This is the only constructor, so the view is meant to be inflated from XML with attributes.
     */
    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this layout, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.layout_custom_title, this);

        rl_back = findViewById(R.id.rl_back);
        tv_custom_title = findViewById(R.id.tv_custom_title);
        rl_custom_title = findViewById(R.id.rl_custom_title);
        rl_right = findViewById(R.id.rl_right);
        iv_right = findViewById(R.id.iv_right);
        iv_back = findViewById(R.id.iv_back);
        tv_right = findViewById(R.id.tv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
        //标题
        String title = typedArray.getString(R.styleable.CustomTitleView_title_text);
        //标题颜色
        int titleColor = typedArray.getColor(R.styleable.CustomTitleView_title_text_color, getResources().getColor(R.color.white));
        //标题字体大小
        float titleSize = typedArray.getDimension(R.styleable.CustomTitleView_title_text_size, getResources().getDimension(R.dimen.font_title));
        //背景色
        int bgColor = typedArray.getColor(R.styleable.CustomTitleView_title_bg_color, getResources().getColor(R.color.white));

        tv_custom_title.setText(title);
        tv_custom_title.setTextColor(titleColor);
        tv_custom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        rl_custom_title.setBackgroundColor(bgColor);

        // Frees the TypedArray after all attributes are read; no attribute may be read from it
        // after this call.
        typedArray.recycle();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        tv_custom_title.setText(title);
    }

    /**
     * 设置标题
     */
    public void setTitle(int resourceId) {
        tv_custom_title.setText(resourceId);
    }

    /**
     * 设置右边图片
     *
     * @param resid 图片id
     */
    public void setRightPic(int resid) {
        iv_right.setImageResource(resid);
    }

    /**
     * 设置返回键图片
     *
     * @param resid 图片id
     */
    public void setBackPic(int resid) {
        iv_back.setImageResource(resid);
    }

    /**
     * 设置右边文字
     *
     * @param txt 内容
     */
    public void setRightText(String txt) {
        tv_right.setText(txt);
    }

    /**
     * 点击返回
     *
     * @param listener
     */
    public void setBackListener(OnClickListener listener) {
        // Shows the back area as well as wiring it, so attaching a handler also makes the button
        // appear.
        rl_back.setVisibility(VISIBLE);
        rl_back.setOnClickListener(listener);
    }

    /**
     * 点击右边
     *
     * @param listener
     */
    public void setRightListener(OnClickListener listener) {
        rl_right.setVisibility(VISIBLE);
        rl_right.setOnClickListener(listener);
    }

    /**
     * 设置右边图层是否隐藏
     * @param visibility
     */
    public void setRightVisibility(int visibility){
        // Expects one of View's visibility constants, such as VISIBLE, INVISIBLE or GONE.
        rl_right.setVisibility(visibility);
    }
}
