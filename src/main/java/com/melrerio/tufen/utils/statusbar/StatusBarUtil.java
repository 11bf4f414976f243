package com.melrerio.tufen.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar with a StatusBarView placed at the top of the decor view, above the
 * content, and switches the status bar icons between dark and light.
 */
public class StatusBarUtil {

    /**
     * @param statusBarAlpha 0 keeps the colour as it is, 255 darkens it to black
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        StatusBarView statusBarView = null;
        // Reuses a StatusBarView left by an earlier call, so repeated calls add neither a second
        // bar nor more padding.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof StatusBarView) {
                statusBarView = (StatusBarView) decorView.getChildAt(i);
            }
        }
        if (statusBarView == null) {
            int height = getStatusBarHeight(activity);
            statusBarView = new StatusBarView(activity);
            decorView.addView(statusBarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // The content starts below the coloured bar.
            activity.findViewById(android.R.id.content).setPadding(0, height, 0, 0);
        }
        statusBarView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
    }

    /**
     * Dark icons and text on the status bar when dark is true, light ones otherwise.
     */
    public static void changeStatusBarTextImgColor(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23; earlier versions are left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Read-modify-write keeps the other system UI flags.
            int visibility = decorView.getSystemUiVisibility();
            if (dark) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
        }
    }

    private static int calculateStatusColor(int color, int alpha) {
        // Scales each channel by 1 - alpha/255 and drops the input's alpha: 0xFF4A7BE0 at 51
        // scales by 0.8 and gives rgb(59, 98, 179).
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(red, green, blue);
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height is 0 when the platform defines no status_bar_height dimen.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
