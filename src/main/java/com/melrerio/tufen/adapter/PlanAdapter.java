/*
 * Lists a month's plans, one row each with its number and weekday, a colour dot, its text and a
 * status icon. Tapping a row opens PlanActivity for that plan through the fragment, so the result
 * returns to the fragment with request code 11. Tapping the icon of an unfinished plan that has a
 * record marks it finished. It then rewrites the stored "plan" set in SharePreferenceUtil, merging
 * this list with other months' stored plans.
 */
package com.melrerio.tufen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melrerio.tufen.R;
import com.melrerio.tufen.activity.PlanActivity;
import com.melrerio.tufen.bean.PlanBean;
import com.melrerio.tufen.utils.DensityUtil;
import com.melrerio.tufen.utils.ItemUtil;
import com.melrerio.tufen.utils.SharePreferenceUtil;
import com.melrerio.tufen.widget.CircleView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.MyViewHolder> {
    private List<PlanBean> mList = new ArrayList<>();
    private Activity activity;
    private Fragment fragment;
    /**
     * Serialises plans into the JSON strings kept in the stored set, and parses those strings
     * back.
     */
    Gson gson = new Gson();

    public PlanAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setData(List<PlanBean> list) {
        this.mList.clear();
        if (list != null) {
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public PlanAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, parent, false);
        return new PlanAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_plan_date, item_content;
        CircleView item_color;
        ImageView item_right;

        public MyViewHolder(View view) {
            super(view);
            // Rows are fixed at 90 dp, converted to pixels for the current screen density.
            view.getLayoutParams().height = DensityUtil.dip2px(view.getContext(), 90);
            item_plan_date = view.findViewById(R.id.item_plan_date);
            item_content = view.findViewById(R.id.item_content);
            item_color = view.findViewById(R.id.item_color);
            item_right = view.findViewById(R.id.item_right);


        }

        public void bind(final int position) {
            final PlanBean item = mList.get(position);
            // The row label is the 1-based position followed by the weekday, so the third row
            // reads "3." plus item.getWeek().
            item_plan_date.setText((position + 1) + "." + item.getWeek());
            if (item.isHasRecord()) {
                item_color.setColor(ItemUtil.getColor(item.getColor()));
            } else {
                // Plans without a record get colour 0 rather than a palette lookup.
                item_color.setColor(0);
            }
            item_content.setText(item.getContent());
            if (item.getIsFinish() == 0)
                item_right.setImageResource(R.mipmap.ic_qianwang);
            else
                item_right.setImageResource(R.mipmap.ic_paln_finfish);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.startActivityForResult(new Intent(activity, PlanActivity.class).putExtra("plan", mList.get(position)), 11);
                }
            });

            item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finished plans and plans without a record ignore the tap, so repeated taps
                    // write nothing.
                    if (item.getIsFinish() == 0 && item.isHasRecord()) {
                        item.setIsFinish(1);
                        // The "plan" set is rewritten as JSON strings of every recorded plan in
                        // this list, plus the stored plans of other months. Plans without a
                        // record are not stored.
                        Set<String> hashSet = new HashSet<>();
                        // The yyyy-MM month prefix comes from the first row's date, so every row
                        // is treated as part of that month. Stored plans whose date starts with
                        // this prefix are dropped and rewritten from this list.
                        String month = mList.get(0).getDate().substring(0, 7);
                        for (String s : SharePreferenceUtil.getInstance().getArrayList("plan", new HashSet<String>())) {
                            if (!gson.fromJson(s, PlanBean.class).getDate().startsWith(month))
                                hashSet.add(s);
                        }
                        // Each recorded plan is serialised after setIsFinish(1), so the tapped
                        // plan is stored as finished.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isHasRecord())
                                hashSet.add(gson.toJson(mList.get(i)));
                        }
                        SharePreferenceUtil.getInstance().setValue("plan", hashSet);
                        // Only this row needs redrawing, to swap its icon for the finished image.
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }
}
