/*
 * Robolectric tests for the plan tab and its editor. Plans are either seeded as Gson JSON strings
 * in the "plan" preference set, or entered through PlanActivity and handed back to MainActivity
 * with returnResult. The checks cover the month list rows, the wheel and time dialogs, the
 * calendar event and reminder rows inserted through the content resolver, the finished state, and
 * ColorActivity's colour grid. Rows are addressed by position, and position n holds day n + 1 of
 * the current month.
 */
package com.melrerio.tufen;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melrerio.tufen.activity.ColorActivity;
import com.melrerio.tufen.activity.MainActivity;
import com.melrerio.tufen.activity.PlanActivity;
import com.melrerio.tufen.bean.PlanBean;
import com.melrerio.tufen.utils.DateUtil;
import com.melrerio.tufen.utils.ItemUtil;
import com.melrerio.tufen.utils.SharePreferenceUtil;
import com.melrerio.tufen.widget.CircleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plan tab: month list, plan editing, calendar reminder, finishing, colour picker.
 */
public class PlanTest extends UiTest {

    /**
     * Builds a yyyy-MM-dd date in the current month; for example, day(5) in May 2024 gives
     * 2024-05-05. Only the day field is set, so the time of day stays the current one.
     */
    private static String day(int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return DateUtil.getTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    private static View planRow(MainActivity main, int pos) {
        return row((RecyclerView) main.findViewById(R.id.rcv_plan), pos);
    }

    /**
     * Opens the wheel dialog behind a row, sets its picker to index and confirms, so
     * CustomWheelDialog reports items[index] to the screen. idle is called before the dialog is
     * read and again after confirming.
     */
    private static void choose(Activity screen, int rowId, int index) {
        screen.findViewById(rowId).performClick();
        idle();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.np_wheel)).setValue(index);
        wheel.findViewById(R.id.btn_wheel_ok).performClick();
        idle();
    }

    /**
     * Saves the plan in row pos with the given content and remind method, leaving every other
     * field as the editor starts it. The result is then handed back to main.
     */
    private static void save(MainActivity main, int pos, String content, int remindMedth) throws Exception {
        planRow(main, pos).performClick();
        PlanActivity plan = opened(main);
        ((EditText) plan.findViewById(R.id.et_plan)).setText(content);
        choose(plan, R.id.ll_plan_remind, remindMedth);
        plan.findViewById(R.id.rl_right).performClick();
        returnResult(main, plan);
    }

    /**
     * Reads CircleView's private int field color by reflection, so a dot can be compared with an
     * ItemUtil.color entry.
     */
    private static int dotColor(View circle) throws Exception {
        Field color = CircleView.class.getDeclaredField("color");
        color.setAccessible(true);
        return color.getInt(circle);
    }

    /**
     * Every row inserted through the activity's content resolver, in insertion order. Events and
     * reminders share this one list.
     */
    private static List<ShadowContentResolver.InsertStatement> calendarInserts(Activity activity) {
        return shadowOf(activity.getContentResolver()).getInsertStatements();
    }

    @Test
    public void listHasEveryDayOfTheMonthWithSavedPlansInTheirRows() throws Exception {
        PlanBean saved = new PlanBean();
        saved.setDate(day(5));
        saved.setWeek(DateUtil.getWeek(day(5)));
        saved.setContent("游泳");
        // Colour 3 and isFinish 1 must appear as ItemUtil.color[3] on the dot and as the finished
        // icon.
        saved.setColor(3);
        saved.setIsFinish(1);
        SharePreferenceUtil.getInstance().setValue("plan", Collections.singleton(new Gson().toJson(saved)));
        MainActivity main = start();
        tab(main, 1);

        RecyclerView list = main.findViewById(R.id.rcv_plan);
        // There is one row per day, so 28 to 31 rows depending on the month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        // A row label is the day number, a dot, then the weekday; for example, 1.星期三 for
        // 2024-05-01.
        assertEquals("1." + DateUtil.getWeek(day(1)), text(planRow(main, 0), R.id.item_plan_date));
        // Row 4 is day 5, which holds the seeded plan. Row 5 has no plan and shows the go-to icon.
        View row = planRow(main, 4);
        assertEquals("游泳", text(row, R.id.item_content));
        assertEquals(ItemUtil.color[3], dotColor(row.findViewById(R.id.item_color)));
        assertEquals(R.mipmap.ic_paln_finfish, image(row, R.id.item_right));
        assertEquals(R.mipmap.ic_qianwang, image(planRow(main, 5), R.id.item_right));
    }

    @Test
    public void editedPlanIsSavedCountedAndRemindedOnceCalendarIsGranted() throws Exception {
        MainActivity main = start();
        tab(main, 4);
        // Before any save, the personal page counts 0 plans.
        assertEquals("0个", text(main, R.id.tv_jihua_num));
        tab(main, 1);
        planRow(main, 2).performClick();
        PlanActivity plan = opened(main);
        // The start text begins with the row's own day, day 3 for row 2, followed by a time.
        assertTrue(text(plan, R.id.plan_begin_date).startsWith(day(3) + " "));
        ((EditText) plan.findViewById(R.id.et_plan)).setText("晨跑五公里");
        plan.findViewById(R.id.plan_begin_date).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // A time of 7:05 must be shown zero-padded as 07:05.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(day(3) + " 07:05", text(plan, R.id.plan_begin_date));
        // Repeat index 1 picks 每天 and remind index 2 picks 提前两天提醒. Each must be shown back as its
        // row's text.
        choose(plan, R.id.ll_plan_chongfu, 1);
        assertEquals(ItemUtil.number[1], text(plan, R.id.tv_plan_chongfu));
        choose(plan, R.id.ll_plan_remind, 2);
        assertEquals(ItemUtil.medth[2], text(plan, R.id.tv_plan_remind));
        plan.findViewById(R.id.rl_right).performClick();
        returnResult(main, plan);

        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("晨跑五公里", text(planRow(main, 2), R.id.item_content));
        tab(main, 4);
        assertEquals("1个", text(main, R.id.tv_jihua_num));

        // Saving with a reminder must ask for calendar permission, and nothing may be inserted
        // until the permission is granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));
        assertTrue(calendarInserts(main).isEmpty());
        // Granting the permissions and then replaying the permission result must insert the event.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ContentValues event = calendarInserts(main).get(0).getContentValues();
        long startMillis = DateUtil.stringToLong(day(3) + " 07:05", "yyyy-MM-dd HH:mm");
        assertEquals("晨跑五公里", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(startMillis, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        // The event lasts 30 minutes: 30 * 60 * 1000 = 1,800,000 ms after the start.
        assertEquals(startMillis + 30 * 60 * 1000, (long) event.getAsLong(CalendarContract.Events.DTEND));
        assertEquals(1, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        // The second insert is the reminder. Remind method 2 means two days ahead: 2 * 24 * 60 =
        // 2880 minutes.
        assertEquals(2880, (int) calendarInserts(main).get(1).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));

        // A fresh start must read the saved plan back from preferences.
        MainActivity again = start();
        tab(again, 1);
        assertEquals("晨跑五公里", text(planRow(again, 2), R.id.item_content));
    }

    @Test
    public void reminderMinutesFollowTheRemindMethod() throws Exception {
        // Both calendar permissions are granted before the first save, so saves insert straight
        // away and no permission request is made.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        MainActivity main = start();
        tab(main, 1);
        save(main, 0, "到点提醒", 1);
        save(main, 1, "不用提醒", 0);
        List<ShadowContentResolver.InsertStatement> inserts = calendarInserts(main);
        // Two saves give only two inserts, because the plan with remind method 0 adds nothing. The
        // plan with method 1 adds one event and one reminder.
        assertEquals(2, inserts.size());
        assertEquals("到点提醒", inserts.get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
        // Reminding at the start time gives a reminder 0 minutes before.
        assertEquals(0, (int) inserts.get(1).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void savedPlanCanBeFinishedAndStaysFinished() throws Exception {
        // A plan dated in another year must stay in storage unchanged when this month's plan is
        // finished.
        PlanBean lastYear = new PlanBean();
        lastYear.setDate("2020-01-05");
        String earlier = new Gson().toJson(lastYear);
        SharePreferenceUtil.getInstance().setValue("plan", Collections.singleton(earlier));
        MainActivity main = start();
        tab(main, 1);
        save(main, 2, "读书", 0);
        planRow(main, 2).findViewById(R.id.item_right).performClick();
        // Row 3 has no saved plan, so tapping its finish control must change nothing.
        planRow(main, 3).findViewById(R.id.item_right).performClick();
        assertEquals(R.mipmap.ic_paln_finfish, image(planRow(main, 2), R.id.item_right));
        assertEquals(R.mipmap.ic_qianwang, image(planRow(main, 3), R.id.item_right));
        // The set holds the old plan and the finished day-3 plan, with no second copy of day 3.
        assertEquals(2, SharePreferenceUtil.getInstance().getArrayList("plan", null).size());
        assertTrue(SharePreferenceUtil.getInstance().getArrayList("plan", null).contains(earlier));

        MainActivity again = start();
        tab(again, 1);
        assertEquals(R.mipmap.ic_paln_finfish, image(planRow(again, 2), R.id.item_right));
        planRow(again, 2).performClick();
        PlanActivity finished = opened(again);
        // Once a plan is finished, the editor hides its save control and shows the finished mark.
        assertEquals(View.GONE, finished.findViewById(R.id.rl_right).getVisibility());
        assertEquals(R.mipmap.ic_finish, image(finished.getWindow().getDecorView(), R.id.iv_plan_finish));
    }

    @Test
    public void colourPickerMarksMovesAndReturnsTheChosenColour() throws Exception {
        MainActivity main = start();
        tab(main, 1);
        planRow(main, 0).performClick();
        PlanActivity plan = opened(main);
        // The first pick starts from the default colour 0 and the second from the first pick, so
        // each round checks that the mark moves off the previous colour.
        int[] picks = {5, 7};
        for (int i = 0; i < picks.length; i++) {
            plan.findViewById(R.id.ll_plan_color).performClick();
            ColorActivity colors = opened(plan);
            RecyclerView grid = colors.findViewById(R.id.rcv_color);
            // The grid is four colours wide, so the 12 colours of ItemUtil fill three rows.
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            int before = i == 0 ? 0 : picks[i - 1];
            assertEquals(View.VISIBLE, row(grid, before).findViewById(R.id.iv_color_select).getVisibility());
            row(grid, picks[i]).performClick();
            assertEquals(View.VISIBLE, row(grid, picks[i]).findViewById(R.id.iv_color_select).getVisibility());
            assertEquals(View.INVISIBLE, row(grid, before).findViewById(R.id.iv_color_select).getVisibility());
            // The first round leaves with system back and the second with the title's back
            // control. Both ways must still return the chosen colour.
            if (i == 0) {
                colors.onBackPressed();
            } else {
                colors.findViewById(R.id.rl_back).performClick();
            }
            returnResult(plan, colors);
            // The editor's dot must take ItemUtil.color at the chosen index.
            assertEquals(ItemUtil.color[picks[i]], dotColor(plan.findViewById(R.id.plan_color)));
        }
    }

    @Test
    public void timeIsReadBackFromTheShownText() throws Exception {
        long padded = DateUtil.stringToLong("2024-05-01 09:05", "yyyy-MM-dd HH:mm");
        // SimpleDateFormat does not require padded digits when parsing, so 9:5 reads the same as
        // 09:05, and formatting pads it back out.
        assertEquals(padded, DateUtil.stringToLong("2024-05-01 9:5", "yyyy-MM-dd HH:mm"));
        assertEquals("2024-05-01 09:05", DateUtil.getTime(padded, "yyyy-MM-dd HH:mm"));
    }
}
