/*
 * Shows the current month as a snapping horizontal strip of days and lets the user check in the
 * day at the centre of the strip. initView builds the days, overlays the finished days read from
 * the "booking" set in SharePreferenceUtil, scrolls today to the centre and wires up the
 * listeners. The snap helper's centre cell is the selected day in every handler. setCard reads it
 * to show its finish icon and the month's finished count, and a card click marks it finished,
 * saves it and asks MainActivity to refresh.
 */
package com.melrerio.tufen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.melrerio.tufen.R;
import com.melrerio.tufen.activity.MainActivity;
import com.melrerio.tufen.adapter.BookingAdapter;
import com.melrerio.tufen.bean.BookingBean;
import com.melrerio.tufen.utils.DateUtil;
import com.melrerio.tufen.utils.SharePreferenceUtil;
import com.melrerio.tufen.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookFragment extends Fragment {
    Gson gson = new Gson();
    RecyclerView rcv_booking;
    ImageView  iv_book_finish;
    /**
     * Snaps the strip so that one cell rests at its centre. Calling findSnapView on it is how
     * every handler finds the selected day.
     */
    LinearSnapHelper snapHelper = new LinearSnapHelper();
    LinearLayoutManager manager;
    /**
     * This month's days plus the padding cells, in the order the adapter shows them, so an adapter
     * position indexes this list directly.
     */
    List<BookingBean> curMonList;
    private CardView card_book;
    private TabLayout tab_quotes;
    TextView tv_days;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_days = view.findViewById(R.id.tv_days);
        iv_book_finish = view.findViewById(R.id.iv_book_finish);
        TextView title_booking = view.findViewById(R.id.title_booking);
        // The first seven characters of today's yyyy-MM-dd string give the year and month for the
        // title.
        title_booking.setText(DateUtil.getToday().substring(0, 7));
        Set<String> hashSet = SharePreferenceUtil.getInstance().getArrayList("booking", new HashSet<String>());
        curMonList = getMonthDay();

        // three empty cells on each side so the first and last day can sit in the centre
        BookingBean bookingBean = new BookingBean();
        bookingBean.setEmpty(true);
        // Each add(0, ...) puts a blank in front, so day 1 ends up at index 3 and every real day
        // shifts by three.
        curMonList.add(0, bookingBean);
        BookingBean bookingBean1 = new BookingBean();
        bookingBean1.setEmpty(true);
        curMonList.add(0, bookingBean1);
        BookingBean bookingBean2 = new BookingBean();
        bookingBean2.setEmpty(true);
        curMonList.add(0, bookingBean2);

        BookingBean bookingBean3 = new BookingBean();
        bookingBean3.setEmpty(true);
        curMonList.add(bookingBean3);
        BookingBean bookingBean4 = new BookingBean();
        bookingBean4.setEmpty(true);
        curMonList.add(bookingBean4);
        BookingBean bookingBean5 = new BookingBean();
        bookingBean5.setEmpty(true);
        curMonList.add(bookingBean5);


        rcv_booking = view.findViewById(R.id.rcv_booking);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcv_booking.setLayoutManager(manager);
        snapHelper.attachToRecyclerView(rcv_booking);
        BookingAdapter adapter = new BookingAdapter();
        int todayIndex = 0;
        // Finds today's index. It stays 0 if no entry matches.
        for (int j = 0; j < curMonList.size(); j++) {
            if (DateUtil.getToday().equals(curMonList.get(j).getDate())) {
                todayIndex = j;
            }
        }
        for (String string : hashSet) {
            // Each stored day whose date falls in this month replaces that cell and is forced to
            // finished. Stored days from other months match no cell and are skipped.
            BookingBean storedDay = gson.fromJson(string, BookingBean.class);
            for (int j = 0; j < curMonList.size(); j++) {
                if (storedDay.getDate().equals(curMonList.get(j).getDate())) {
                    storedDay.setIsFinish(1);
                    curMonList.set(j, storedDay);
                    break;
                }
            }
        }
        rcv_booking.setAdapter(adapter);
        adapter.setData(curMonList);
        final int finalTodayIndex = todayIndex;
        rcv_booking.post(new Runnable() {
            @Override
            public void run() {
                // smoothScrollToPosition only brings a position into view. Aiming three past
                // today, with seven cells across, leaves today in the centre: today at index 10
                // targets 13, which shows cells 7 to 13 with 10 in the middle. Posting the call
                // makes it run after the first layout.
                rcv_booking.smoothScrollToPosition(finalTodayIndex + 3);
            }
        });
        rcv_booking.post(new Runnable() {
            @Override
            public void run() {
                // This runnable is queued behind the scroll request. It sets the finish icon from
                // whichever cell the snap helper reports at the centre when it runs.
                View centerView = snapHelper.findSnapView(manager);
                int pos = rcv_booking.getChildAdapterPosition(centerView);
                iv_book_finish.setImageResource(curMonList.get(pos).getIsFinish() == 1 ? R.mipmap.ic_finish : R.mipmap.ic_unfinish);
            }
        });
        rcv_booking.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Refreshes the card only once scrolling has stopped, when the snapped centre cell
                // is settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setCard();
                }
            }
        });
        card_book = view.findViewById(R.id.card_book);
        card_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View centerView = snapHelper.findSnapView(manager);
                int pos = rcv_booking.getChildAdapterPosition(centerView);
                // Days that are already finished ignore the tap, so repeated taps save nothing and
                // show no toast.
                if (curMonList.get(pos).getIsFinish() != 1) {
                    curMonList.get(pos).setIsFinish(1);
                    // The set is built from this month's finished days, so the count in the
                    // toast is this month's total; earlier months' stored days are then kept.
                    Set<String> hashSet = new HashSet<>();
                    for (int i = 0; i < curMonList.size(); i++) {
                        if (curMonList.get(i).getIsFinish() == 1) {
                            hashSet.add(gson.toJson(curMonList.get(i)));
                        }
                    }
                    ToastUtil.showToast("打卡成功，次数：" + hashSet.size());
                    hashSet.addAll(SharePreferenceUtil.getInstance().getArrayList("booking", new HashSet<String>()));
                    SharePreferenceUtil.getInstance().setValue("booking", hashSet);
                    setCard();
                    ((MainActivity) getActivity()).refresh();
                }

            }
        });

        card_book = view.findViewById(R.id.card_book);
        tab_quotes = view.findViewById(R.id.tab_quotes);
        tab_quotes.addTab(tab_quotes.newTab().setText("全部(1)"));
        tab_quotes.addTab(tab_quotes.newTab().setText("上午(1)"));
        tab_quotes.addTab(tab_quotes.newTab().setText("下午"));
        tab_quotes.addTab(tab_quotes.newTab().setText("晚上"));
        tab_quotes.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the first two tabs show the check-in card and the others hide it. setCard
                // still refreshes the icon and the count.
                if (tab.getPosition() == 0 || tab.getPosition() == 1) {
                    card_book.setVisibility(View.VISIBLE);
                } else {
                    card_book.setVisibility(View.GONE);
                }
                setCard();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Shows the centre cell's finish icon and counts the finished entries in curMonList. Padding
     * cells are never finished, so the count is this month's checked-in days; five finished days
     * show 累计完成5天.
     */
    private void setCard() {
        View centerView = snapHelper.findSnapView(manager);
        int pos = rcv_booking.getChildAdapterPosition(centerView);
        iv_book_finish.setImageResource(curMonList.get(pos).getIsFinish() == 1 ? R.mipmap.ic_finish : R.mipmap.ic_unfinish);

        int days = 0;
        for (int j = 0; j < curMonList.size(); j++) {
            if (curMonList.get(j).getIsFinish() == 1) {
                days++;
            }
        }
        tv_days.setText("累计完成" + days + "天");
    }

    /**
     * Builds one bean per day of the current month, from the calendar's actual minimum day to its
     * maximum, giving 28 to 31 entries. Each is dated yyyy-MM-dd, the same format that
     * DateUtil.getToday is compared against.
     */
    private List<BookingBean> getMonthDay() {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int min = calendar.getActualMinimum(Calendar.DATE);
        int max = calendar.getActualMaximum(Calendar.DATE);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        List<BookingBean> list = new ArrayList<>();
        while (min <= max) {
            BookingBean booking = new BookingBean();
            // Reuses one Calendar, setting the year, the zero-based month and the day on each
            // pass. m was shifted up by one, so m - 1 restores the zero-based month.
            calendar.set(y, m - 1, min);
            booking.setDate(format1.format(calendar.getTime()));
            list.add(booking);
            min++;
        }
        return list;
    }

}
