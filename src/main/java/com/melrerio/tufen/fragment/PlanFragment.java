/*
 * Lists the current month day by day in a RecyclerView, with plans saved in the "plan" preference
 * set laid over their matching days. A plan returned with request code 11 replaces its day in
 * curMonList. The month's entries in the set are then rewritten, the host activity is refreshed,
 * and when a reminder method is set a calendar event is added. The event step needs
 * WRITE_CALENDAR. If it is missing, the request goes out, and onRequestPermissionsResult later
 * calls insertCalendar. savedPlan carries the plan between these calls, so it has to be set before
 * fetchPermission.
 */
package com.melrerio.tufen.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melrerio.tufen.R;
import com.melrerio.tufen.activity.MainActivity;
import com.melrerio.tufen.adapter.PlanAdapter;
import com.melrerio.tufen.bean.PlanBean;
import com.melrerio.tufen.utils.DateUtil;
import com.melrerio.tufen.utils.LogUtils;
import com.melrerio.tufen.utils.SharePreferenceUtil;
import com.melrerio.tufen.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class PlanFragment extends Fragment {

    PlanAdapter planAdapter;
    Gson gson = new Gson();

    private static String CALENDAR_URL = "content://com.android.calendar/calendars";
    private static String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan, container, false);
        initView(view);
        return view;
    }

    /**
     * One bean per day of the current month, with index i holding day i + 1. onActivityResult
     * relies on initView having filled it.
     */
    List<PlanBean> curMonList;

    private void initView(View view) {
        RecyclerView rv = view.findViewById(R.id.rcv_plan);
        // Starts as blank beans carrying only a date and weekday. The loop below swaps in the
        // saved plans.
        curMonList = getMonthDay();

        Set<String> plan = SharePreferenceUtil.getInstance().getArrayList("plan", new HashSet<>());
        // Saved plans are matched to days by equal "yyyy-MM-dd" strings, and those from other
        // months match nothing and are skipped. If two stored entries share a date, the one the
        // set yields last ends up in the list.
        for (String s : plan) {
            if (!TextUtils.isEmpty(s)) {
                PlanBean planBean = gson.fromJson(s, PlanBean.class);
                for (int i = 0; i < curMonList.size(); i++) {
                    PlanBean p = curMonList.get(i);
                    if (p.getDate().equals(planBean.getDate())) {
                        // The flag marks the day as having a plan; onActivityResult also relies on
                        // it to decide which beans to store.
                        planBean.setHasRecord(true);
                        curMonList.set(i, planBean);
                        break;
                    }
                }
            }
        }


        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment as well as the activity.
        rv.setAdapter(planAdapter = new PlanAdapter(getActivity(), this));
        planAdapter.setData(curMonList);

        // Setting any listener makes the view clickable, so taps on this area are consumed even
        // though the handler does nothing.
        view.findViewById(R.id.rl_tt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Builds one bean per day of the current month, for example 30 beans dated yyyy-MM-01 through
     * yyyy-MM-30 for a 30-day month. Each bean has its weekday filled in from DateUtil.
     */
    private List<PlanBean> getMonthDay() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int startDate = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        int endDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        List<PlanBean> daysList = new ArrayList<>();

        for (int start = startDate; start <= endDate; start++) {
            PlanBean bean = new PlanBean();
            // Only the date fields change; the day stays within the actual range of the month, so
            // it never spills into the next month.
            calendar.set(year, month - 1, start);
            String date = format.format(calendar.getTime());
            bean.setDate(date);
            bean.setWeek(DateUtil.getWeek(bean.getDate()));
            daysList.add(bean);
            LogUtils.d("tao", bean.getDate() + "  " + bean.getWeek());
        }
        return daysList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 carries back an edited plan; a cancelled result changes nothing.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // The returned plan is placed only if its date is a day of this month. Otherwise it is
            // neither shown nor saved, and savedPlan keeps its previous value.
            PlanBean planBean = (PlanBean) data.getSerializableExtra("plan");
            planBean.setHasRecord(true);

            for (int i = 0; i < curMonList.size(); i++) {
                PlanBean p = curMonList.get(i);
                if (p.getDate().equals(planBean.getDate())) {
                    curMonList.set(i, planBean);
                    // savedPlan keeps the bean so that insertCalendar can still use it after a
                    // later permission callback.
                    savedPlan = planBean;
                    // A reminder method of 0 means no calendar event is made; any other value
                    // starts the permission check and the insert.
                    if (planBean.getRemindMedth() != 0) {
                        fetchPermission(333);
                    }
                    break;
                }
            }
            planAdapter.setData(curMonList);
            Set<String> plan = new HashSet<>();
            // The set is rebuilt from this month's list; stored plans of other months are kept.
            String month = curMonList.get(0).getDate().substring(0, 7);
            for (String s : SharePreferenceUtil.getInstance().getArrayList("plan", new HashSet<String>())) {
                // This month's old strings are dropped and re-added from curMonList below, so an
                // edited day replaces its earlier JSON instead of sitting beside it.
                if (!gson.fromJson(s, PlanBean.class).getDate().startsWith(month)) {
                    plan.add(s);
                }
            }
            for (int i = 0; i < curMonList.size(); i++) {
                if (curMonList.get(i).isHasRecord()) {
                    plan.add(gson.toJson(curMonList.get(i)));
                }
            }
            // The whole set is written back, so the host refresh right after it reads the new
            // counts.
            SharePreferenceUtil.getInstance().setValue("plan", plan);
            ((MainActivity) getActivity()).refresh();
            ToastUtil.showToast("保存成功！");
        }
    }


    /**
     * If WRITE_CALENDAR is already granted the event is inserted at once; otherwise both calendar
     * permissions are requested with the given code. Only code 333 is handled in
     * onRequestPermissionsResult.
     */
    public void fetchPermission(int requestCode) {
        int hasWriteCalendarPermission;
        try {
            hasWriteCalendarPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }

        if (hasWriteCalendarPermission == PackageManager.PERMISSION_GRANTED) {
            insertCalendar(getActivity());
        } else {
            String[] calendarPermissions = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};

            // The request goes through this fragment, so its onRequestPermissionsResult gets the
            // answer.
            requestPermissions(calendarPermissions, requestCode);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 333: {
                // Only the first result, for WRITE_CALENDAR, is checked. If it is denied, no event
                // is created.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // savedPlan still holds the plan set in onActivityResult before the permission
                    // request went out.
                    insertCalendar(getActivity());

                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            getActivity(), Manifest.permission.WRITE_CALENDAR)) {
                    }
                }
                break;
            }
        }
    }


    /**
     * The plan waiting to be written to the calendar. It is set in onActivityResult and read by
     * insertCalendar, which may run later from the permission callback.
     */
    private PlanBean savedPlan;

    /**
     * Returns true only when both the event row and its reminder row are inserted; a null context
     * or no saved plan returns false at once.
     */
    public boolean insertCalendar(Context context) {
        if (context == null) {
            return false;
        } else {
            if (savedPlan == null) return false;

            // A plan time of 0 means no time was set, so the event starts now.
            long start = savedPlan.getTime() == 0 ? Calendar.getInstance().getTimeInMillis() : savedPlan.getTime();
            // The event lasts 30 minutes: 60 × 1000 × 30 = 1,800,000 ms, so a start of 1,000,000
            // gives an end of 2,800,000.
            long end = start + 60 * 1000 * 30;

            try {
                // 插入日程事件
                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, start);//开始时间
                values.put(CalendarContract.Events.DTEND, end);//结束时间
                values.put(CalendarContract.Events.TITLE, savedPlan.getContent());
                // The event always goes to calendar id 1.
                values.put(CalendarContract.Events.CALENDAR_ID, 1); // 填写日历id
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());


                // If the provider returns null, parseId below throws, and the catch turns that
                // into false.
                Uri uri = cr.insert(Uri.parse(CALENDAR_EVENT_URL), values);

                long eventID = ContentUris.parseId(uri);//这个就是事件id
                if (eventID == 0) return false;
                ///这里就相当于创建了一个新的日程事件(event)了，创建好一个event后，我们就可以在这个事件上添加提醒了
                ///事件提醒的设定
                ContentValues reminders = new ContentValues();
                reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
                // Reminder method 2 sets the alert 60 × 24 × 2 = 2880 minutes, two days, before
                // the start; every other nonzero method alerts at the start time.
                reminders.put(CalendarContract.Reminders.MINUTES, savedPlan.getRemindMedth() == 2 ? 60 * 24 * 2 : 0);
                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

                Uri reminder = cr.insert(Uri.parse(CALENDAR_REMINDER_URL), reminders);
                // A missing or zero reminder id counts as failure, even though the event row
                // already exists.
                if (reminder == null || ContentUris.parseId(reminder) == 0) {
                    return false;
                }

                return true;
            } catch (Exception e) {

                // Any exception from the provider, such as a missing permission or a bad URI
                // result, is logged and the method falls through to false.
                e.printStackTrace();
            }

            return false;
        }
    }
}
