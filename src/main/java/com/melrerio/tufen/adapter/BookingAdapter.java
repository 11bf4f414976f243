/*
 * Feeds a horizontal strip of day cells, one per BookingBean, showing the weekday and the day of
 * month, or blank text for padding cells. setData replaces the whole list and redraws it. Each
 * holder sizes its own cell when it is created, so that seven cells span the screen width.
 */
package com.melrerio.tufen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerio.tufen.R;
import com.melrerio.tufen.bean.BookingBean;
import com.melrerio.tufen.utils.DateUtil;
import com.melrerio.tufen.utils.DensityUtil;
import com.melrerio.tufen.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.MyViewHolder> {
    /**
     * Holds the adapter's own list. setData copies the caller's entries into it, so adding to or
     * removing from the caller's list later is not seen until setData runs again.
     */
    private List<BookingBean> mList = new ArrayList<>();

    public void setData(List<BookingBean> list) {
        this.mList.clear();
        if (list != null) {
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BookingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking, parent, false);
        return new BookingAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookingAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_week, tv_date;

        public MyViewHolder(View view) {
            super(view);
            view.getLayoutParams().height = DensityUtil.dip2px(view.getContext(), 90);
            tv_week = view.findViewById(R.id.tv_week);
            tv_date = view.findViewById(R.id.tv_date);
            // Integer division: a 1080-pixel-wide screen gives 154-pixel cells, so the strip can
            // fall a few pixels short of the edge.
            view.getLayoutParams().width = ScreenUtils.getScreenWidth() / 7;
        }

        public void bind(final int position) {
            final BookingBean item = mList.get(position);
            if (item.isEmpty()){
                tv_week.setText("");
                tv_date.setText("");
            }else{
                tv_week.setText(DateUtil.getWeek(item.getDate()));
                // Characters 8 and 9 of a yyyy-MM-dd string are the two-digit day of month, kept
                // with any leading zero.
                tv_date.setText(item.getDate().substring(8, 10));
            }
        }
    }
}
