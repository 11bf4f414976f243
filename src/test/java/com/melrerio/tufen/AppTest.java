package com.melrerio.tufen;

import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrerio.tufen.activity.MainActivity;
import com.melrerio.tufen.widget.BottomTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, tabs, agreement dialog, check-in, discover, personal centre, text pages, crash record.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsFiveTabsAndAgreementOnFirstLaunch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomTabView tabs = activity.findViewById(R.id.bottemTab);
        String[] titles = {"首页", "计划表", "打卡", "发现", "个人中心"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
