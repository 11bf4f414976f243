/*
 * Robolectric tests that drive MainActivity and the screens it opens through clicks and key
 * events. They check views, started intents, toasts, dialogs and stored preferences through
 * Robolectric shadows. Activities are obtained and handled through the inherited UiTest helpers
 * start, tab, idle, text, image and opened. Several tests write preferences or rely on the wall
 * clock partway through, so the order of steps inside a test matters.
 */
package com.melrerio.tufen;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melrerio.tufen.activity.MainActivity;
import com.melrerio.tufen.activity.TextActivity;
import com.melrerio.tufen.fragment.BookFragment;
import com.melrerio.tufen.fragment.MainFragment;
import com.melrerio.tufen.fragment.NewFragment;
import com.melrerio.tufen.fragment.PersonFragment;
import com.melrerio.tufen.fragment.PlanFragment;
import com.melrerio.tufen.utils.CrashHandler;
import com.melrerio.tufen.utils.DateUtil;
import com.melrerio.tufen.utils.ScreenUtils;
import com.melrerio.tufen.utils.SharePreferenceUtil;
import com.melrerio.tufen.widget.BottomTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, tabs, agreement dialog, back to exit, check-in, discover, personal centre, text pages,
 * crash record.
 */
public class AppTest extends UiTest {

    @Test
    public void startShowsFiveTabsAndTheAgreementOnTheFirstLaunchOnly() {
        MainActivity main = start();
        BottomTabView tabs = main.findViewById(R.id.bottemTab);
        String[] titles = {"首页", "计划表", "打卡", "发现", "个人中心"};
        // The tab bar must hold exactly one child per title. Each child is a LinearLayout whose
        // second child is the label.
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        // The agreement dialog must be showing after the first start, and tapping no must dismiss
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());

        // A second start must show no new dialog, so the latest dialog is still the dismissed one.
        start();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Setting isFirstDl back to true makes the next start show the agreement again. This time
        // the yes button must dismiss it.
        SharePreferenceUtil.getInstance().setValue("isFirstDl", true);
        start();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.yes).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void agreementLinksOpenUserAgreementAndPrivacyPolicy() {
        MainActivity main = start();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        // The two arrays pair up by index. The user agreement link must start TextActivity with
        // flag 1 and the privacy link with flag 0, the same values TextActivity maps to those
        // pages.
        int[] flags = {1, 0};
        String[] links = {"《用户协议》", "《隐私协议》"};
        for (int i = 0; i < links.length; i++) {
            int at = text.toString().indexOf(links[i]);
            // Finds the first ClickableSpan that covers the link text and calls its onClick
            // directly with the message view.
            text.getSpans(at, at + links[i].length(), ClickableSpan.class)[0].onClick(message);
            assertEquals(flags[i], shadowOf(main).getNextStartedActivity().getIntExtra("flag", -1));
        }
    }

    @Test
    public void eachTabShowsOnlyItsOwnPageInTheSelectedColour() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The plan tab is selected before recreation, so the restored state starts on a page other
        // than home.
        tab(controller.get(), 1);
        // recreated as on rotation, with the plan page restored
        MainActivity main = controller.recreate().get();
        idle();
        Class<?>[] pages = {MainFragment.class, PlanFragment.class, BookFragment.class, NewFragment.class, PersonFragment.class};
        BottomTabView tabs = main.findViewById(R.id.bottemTab);
        // The first fragment after recreation is kept so that the end of the test can check the
        // home page is visible again.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // Walks the tabs from last to first, so the final selection is the home tab, index 0.
        for (int i = pages.length - 1; i >= 0; i--) {
            tab(main, i);
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                // Only the fragment whose class matches the selected tab may be visible. Every
                // other attached fragment must be hidden.
                assertEquals(pages[i] == page.getClass(), page.isVisible());
            }
            for (int j = 0; j < pages.length; j++) {
                TextView title = (TextView) ((LinearLayout) tabs.getChildAt(j)).getChildAt(1);
                // The selected label must use main_color, and every other label the grey
                // 0xff999999.
                assertEquals(i == j ? main.getResources().getColor(R.color.main_color) : 0xff999999, title.getCurrentTextColor());
            }
        }
        assertTrue(home.isVisible());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.exit_application_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Sleeping 2100 ms lets the two-second window lapse. The next press then counts as a first
        // press again and shows a second toast instead of exiting.
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A third press right after the second falls inside the window and must finish the
        // activity.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the day view that spans the horizontal middle of the check-in list, or null when
     * none does. The left edge counts as inside and the right edge does not, so a boundary exactly
     * at the middle picks only one view.
     */
    private static View centreDay(MainActivity main) {
        RecyclerView days = main.findViewById(R.id.rcv_booking);
        for (int i = 0; i < days.getChildCount(); i++) {
            View day = days.getChildAt(i);
            if (day.getLeft() <= days.getWidth() / 2 && day.getRight() > days.getWidth() / 2) {
                return day;
            }
        }
        return null;
    }

    /**
     * Opens the check-in tab and advances the main looper by two seconds, so any work the page
     * posts with a delay of up to two seconds has run before the checks.
     */
    private static MainActivity checkInTab() {
        MainActivity main = start();
        tab(main, 2);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    @Test
    public void checkInMarksTheCentreDayOnceAndKeepsIt() {
        // A finished day from another year is seeded first. It must not count in the 累计完成 total,
        // but it does count in the personal page's 2个. It must also stay in storage when today is
        // added.
        String earlier = "{\"date\":\"2020-01-01\",\"isFinish\":1}";
        SharePreferenceUtil.getInstance().setValue("booking", Collections.singleton(earlier));
        MainActivity main = checkInTab();
        String today = DateUtil.getToday();
        // The title shows the first seven characters of yyyy-MM-dd. For 2024-05-01 the title would
        // be 2024-05, and the centred day would show 01 with its weekday.
        assertEquals(today.substring(0, 7), text(main, R.id.title_booking));
        assertEquals(today.substring(8), text(centreDay(main), R.id.tv_date));
        assertEquals(DateUtil.getWeek(today), text(centreDay(main), R.id.tv_week));
        assertEquals(R.mipmap.ic_unfinish, image(main.getWindow().getDecorView(), R.id.iv_book_finish));
        assertEquals("累计完成0天", text(main, R.id.tv_days));

        // Two taps must record only one check-in: one toast in total, with count 1.
        main.findViewById(R.id.card_book).performClick();
        main.findViewById(R.id.card_book).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("打卡成功，次数：1", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_finish, image(main.getWindow().getDecorView(), R.id.iv_book_finish));
        assertEquals("累计完成1天", text(main, R.id.tv_days));
        tab(main, 4);
        assertEquals("2个", text(main, R.id.tv_daka_num));
        assertTrue(SharePreferenceUtil.getInstance().getArrayList("booking", null).contains(earlier));

        // A fresh start reads the same preferences, so today's check-in must still show as
        // finished.
        MainActivity again = checkInTab();
        assertEquals(R.mipmap.ic_finish, image(again.getWindow().getDecorView(), R.id.iv_book_finish));
        assertEquals("累计完成1天", text(again, R.id.tv_days));
        TabLayout quotes = again.findViewById(R.id.tab_quotes);
        // Only the first two quote tabs show the check-in card. The loop runs in reverse so that
        // each selection changes the tab from the previous one, starting from the default first
        // tab.
        int[] shown = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = shown.length - 1; i >= 0; i--) {
            quotes.getTabAt(i).select();
            assertEquals(shown[i], again.findViewById(R.id.card_book).getVisibility());
        }
    }

    @Test
    public void discoverImageIsFullWidthAt500To280() {
        MainActivity main = start();
        tab(main, 3);
        View image = main.findViewById(R.id.iv_news);
        assertEquals(ScreenUtils.getScreenWidth(), image.getLayoutParams().width);
        // The height keeps the 500:280 ratio using integer division. For example, a 1080 px width
        // gives 1080 * 280 / 500 = 604.
        assertEquals(ScreenUtils.getScreenWidth() * 280 / 500, image.getLayoutParams().height);
    }

    @Test
    public void personalRowsOpenTheirTextPages() throws Exception {
        MainActivity main = start();
        tab(main, 4);
        assertNotNull(((android.widget.ImageView) main.findViewById(R.id.iv_mine_headpic)).getDrawable());
        // rows, titles and texts line up by index: terms of use, then privacy, then about.
        int[] rows = {R.id.ll_shiyong, R.id.ll_yinsi, R.id.ll_about};
        int[] titles = {R.string.agreement_title, R.string.privacy_title, R.string.about_title};
        int[] texts = {R.string.agreement_text, R.string.privacy_text, R.string.about_text};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            TextActivity page = opened(main);
            assertEquals(main.getString(titles[i]), text(page, R.id.tv_custom_title));
            assertEquals(main.getString(texts[i]), text(page, R.id.tv_text));
            // The back control on each opened page must finish that page.
            page.findViewById(R.id.rl_back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void crashIsLoggedAndHandedToThePreviousHandler() {
        // The default handler is saved here and restored in finally, so CrashHandler is not left
        // installed for later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        // A recording handler is installed first, so init stores it as the handler to forward to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handedOn.add(throwable);
            }
        });
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("boom");
            // Calls the current default handler directly instead of throwing on a thread. After
            // init, that handler is CrashHandler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn.get(0));
            // The first log entry under the tag CrashHandler must carry the very same throwable.
            assertSame(crash, ShadowLog.getLogsForTag("CrashHandler").get(0).throwable);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
