/*
 * Offers a single-choice palette: one circle per entry of ItemUtil.color, with a check mark on the
 * chosen one. The constructor marks the starting index. Each click moves the selection and records
 * it in curPos, and the owner reads the final choice through getCurPos.
 */
package com.melrerio.tufen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerio.tufen.R;
import com.melrerio.tufen.utils.ItemUtil;
import com.melrerio.tufen.utils.ScreenUtils;
import com.melrerio.tufen.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyViewHolder> {
    private List<ColorBean> mList = new ArrayList<>();
    private Activity activity;
    /**
     * Index into ItemUtil.color of the selected colour. If the starting value is outside the
     * array, no cell is checked until the user taps one.
     */
    private int curPos;

    public ColorAdapter(Activity activity, int curPos) {
        this.activity = activity;
        this.curPos = curPos;
        for (int i = 0; i < ItemUtil.color.length; i++) {
            ColorBean colorBean = new ColorBean();
            colorBean.color = ItemUtil.color[i];
            if (this.curPos == i) {
                colorBean.isSelect = true;
            } else {
                colorBean.isSelect = false;
            }
            mList.add(colorBean);
        }
    }

    public int getCurPos() {
        return curPos;
    }

    @Override
    public ColorAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleView circleView;
        ImageView iv_color_select,iv;

        public MyViewHolder(View view) {
            super(view);
            view.getLayoutParams().height = ScreenUtils.getScreenWidth() / 4;
            circleView = view.findViewById(R.id.big_circle);
            iv_color_select = view.findViewById(R.id.iv_color_select);
        }

        public void bind(final int position) {
            final ColorBean item = mList.get(position);
            circleView.setColor(item.color);
            iv_color_select.setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every other cell and selects the tapped one only if it was not
                    // already selected. Tapping the checked colour therefore leaves it checked, so
                    // the selection can move but a tap never empties it.
                    for (int i = 0; i < mList.size(); i++) {
                        if (i != position) {
                            mList.get(i).isSelect = false;
                        } else {
                            if (!item.isSelect) {
                                item.isSelect = !item.isSelect;
                                curPos = position;
                            }
                        }
                    }
                    // A full redraw is needed because the previously checked cell, wherever it is,
                    // must lose its mark.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Per-cell state: the colour value drawn by the CircleView and whether this cell shows the
     * check mark.
     */
    class ColorBean {
        int color;
        boolean isSelect;
    }
}
