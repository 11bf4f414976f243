package com.melrerio.tufen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerio.tufen.activity.MainActivity;
import com.melrerio.tufen.widget.BottomTabView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the real screens as a user would: starts MainActivity, clicks, opens what was started and
 * hands results back under the request code the app used.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTest {

    static void idle() {
        // Runs everything queued on the main looper, so clicks and posted work take effect before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void tab(MainActivity main, int index) {
        ((BottomTabView) main.findViewById(R.id.bottemTab)).getChildAt(index).performClick();
        idle();
    }

    /** Builds the activity that from started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity from) throws ClassNotFoundException {
        // Takes the intent off the queue, so each call returns the next one; with nothing started
        // it is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the result of finished back to from, as Android does when it closes. */
    static void returnResult(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        // Robolectric finds the request code the app used by matching the intent the finished
        // activity was started with.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static int image(View root, int id) {
        // The resource id the drawable was created from, so a test can check which image is shown.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The row at pos, with the whole list laid out. */
    static View row(RecyclerView list, int pos) {
        // Zero measure specs mean unspecified size.
        list.measure(0, 0);
        // 1080 by 4000 pixels; only rows inside that height are bound, and for others
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }
}
