/*
 * Robolectric tests for the home tab. Each tile or card is clicked on MainActivity and the screen
 * it opens is checked. Edits made there are handed back with returnResult before the home page is
 * checked again. Note texts must survive a fresh start, so the restart after editing checks what
 * was stored, not only what was on screen.
 */
package com.melrerio.tufen;

import android.provider.AlarmClock;
import android.widget.EditText;

import com.melrerio.tufen.activity.FeedbackActivity;
import com.melrerio.tufen.activity.MainActivity;
import com.melrerio.tufen.activity.RijiActivity;
import com.melrerio.tufen.utils.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home tab: diary tiles, alarm tile, note cards, and the feedback editor they share.
 */
public class HomeTest extends UiTest {

    @Test
    public void diaryTilesOpenTheirTitledEditorThatBackAndSaveClose() throws Exception {
        MainActivity main = start();
        // tiles and titles line up by index. The second tile is closed with its save control and
        // the others with back, so both ways of leaving are exercised.
        int[] tiles = {R.id.ll_riji, R.id.ll_shouzhang, R.id.ll_jizhangben};
        String[] titles = {"日记", "手账", "记账本"};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            RijiActivity riji = opened(main);
            assertEquals(titles[i], text(riji, R.id.tv_custom_title));
            assertEquals("保存", text(riji, R.id.tv_right));
            riji.findViewById(i == 1 ? R.id.rl_right : R.id.rl_back).performClick();
            assertTrue(riji.isFinishing());
        }
    }

    @Test
    public void alarmTileAsksTheSystemToSetAnAlarm() {
        MainActivity main = start();
        main.findViewById(R.id.ll_naozhong).performClick();
        // Only the action of the started intent is checked, not its extras.
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void eachNoteCardKeepsItsOwnTextAfterARestart() throws Exception {
        MainActivity main = start();
        // A note card's date line is today's yyyy-MM-dd, one space, then the weekday.
        String today = DateUtil.getToday() + " " + DateUtil.getWeek(DateUtil.getToday());
        assertEquals(today, text(main, R.id.tv_bianli2));
        // An untouched card shows the prompt 写点什么吧 in place of a note.
        assertEquals("写点什么吧", text(main, R.id.et_bianli2));

        editNote(main, R.id.ll_bianli1, "买牛奶");
        editNote(main, R.id.ll_bianli2, "下午三点开会");
        assertEquals(today, text(main, R.id.tv_bianli1));
        assertEquals("买牛奶", text(main, R.id.et_bianli1));

        // A second start must read both notes back. Reopening card 2 must prefill the editor with
        // that card's text.
        MainActivity again = start();
        assertEquals("买牛奶", text(again, R.id.et_bianli1));
        assertEquals("下午三点开会", text(again, R.id.et_bianli2));
        again.findViewById(R.id.ll_bianli2).performClick();
        FeedbackActivity editor = opened(again);
        assertEquals("便利贴", text(editor, R.id.tv_feedback_title));
        assertEquals("下午三点开会", text(editor, R.id.et_feedback_content));
    }

    /**
     * Opens the editor for one card, types the note and submits it. The editor's result is then
     * handed back to main so the card can update.
     */
    private static void editNote(MainActivity main, int card, String note) throws Exception {
        main.findViewById(card).performClick();
        FeedbackActivity editor = opened(main);
        ((EditText) editor.findViewById(R.id.et_feedback_content)).setText(note);
        editor.findViewById(R.id.btn_feedback).performClick();
        returnResult(main, editor);
    }

    @Test
    public void emptyNoteIsRefusedAndTheEditorStays() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.ll_bianli1).performClick();
        FeedbackActivity editor = opened(main);
        editor.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // A null result intent means nothing was sent back to the home page.
        assertNull(shadowOf(editor).getResultIntent());
    }

    @Test
    public void feedbackRowSubmitsAndCloses() throws Exception {
        MainActivity main = start();
        tab(main, 4);
        main.findViewById(R.id.ll_fankui).performClick();
        FeedbackActivity feedback = opened(main);
        assertEquals("意见反馈", text(feedback, R.id.tv_feedback_title));
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加周视图");
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // Unlike a note, feedback finishes without setting a result.
        assertNull(shadowOf(feedback).getResultIntent());
    }

    @Test
    public void dateTextAndWeekdays() {
        assertTrue(DateUtil.getToday().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(DateUtil.getDateDetail().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // 2024-05-01 was a Wednesday. The three dates cover a mid-week day and both ends of WEEKS:
        // index 0 is Sunday and index 6 is Saturday.
        assertEquals("星期三", DateUtil.getWeek("2024-05-01"));
        assertEquals("星期日", DateUtil.getWeek("2024-05-05"));
        assertEquals("星期六", DateUtil.getWeek("2024-05-11"));
        // Text that cannot be parsed takes the ParseException path and yields an empty string.
        assertEquals("", DateUtil.getWeek("not a date"));
    }
}
