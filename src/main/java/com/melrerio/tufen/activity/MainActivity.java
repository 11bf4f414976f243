/*
 * Hosts the app's five main screens behind a bottom tab bar and switches between them. The five
 * fragments are created once in the constructor; the main one is added in onCreate and the rest
 * are added the first time their tab is picked, then only hidden and shown, so each keeps its
 * state. currFragment tracks the visible one and must be set before the first tab click, because
 * switchFragment hides it. onCreate also sets up a transparent status bar, and initView shows an
 * agreement dialog on the very first launch. Pressing back twice within two seconds closes the
 * activity.
 */
package com.melrerio.tufen.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melrerio.tufen.R;
import com.melrerio.tufen.base.BaseApp;
import com.melrerio.tufen.fragment.BookFragment;
import com.melrerio.tufen.fragment.MainFragment;
import com.melrerio.tufen.fragment.PersonFragment;
import com.melrerio.tufen.fragment.PlanFragment;
import com.melrerio.tufen.fragment.NewFragment;
import com.melrerio.tufen.utils.SharePreferenceUtil;
import com.melrerio.tufen.utils.ToastUtil;
import com.melrerio.tufen.utils.statusbar.StatusBarUtil;
import com.melrerio.tufen.widget.BottomTabView;
import com.melrerio.tufen.widget.TreatyDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * The five tab fragments live for the whole activity; switchFragment reuses these same
     * instances instead of creating new ones.
     */
    private MainFragment mainFragment;
    private PlanFragment planFragment;
    private BookFragment bookFragment;
    private NewFragment findFragment;
    private PersonFragment personFragment;
    /**
     * The fragment now on screen; switchFragment hides it before showing or adding the next one.
     */
    private Fragment currFragment;


    private LinearLayout ll_main_top;

    public MainActivity() {
        this.mainFragment = new MainFragment();
        this.planFragment = new PlanFragment();
        this.bookFragment = new BookFragment();
        this.findFragment = new NewFragment();
        this.personFragment = new PersonFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the keyboard opens, and the keyboard starts
        // hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_main);

        initView();

        // The main tab is added up front, and currFragment must match it because switchFragment
        // hides currFragment on the first switch. Fragments restored after a recreation are not the
        // ones held in the fields, so they are removed and the main tab starts afresh.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_mian_container,mainFragment).commit();
        currFragment = mainFragment;

        // From Lollipop on, content is laid out behind a fully transparent status bar; on KitKat
        // only the translucent flag is set; below KitKat the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                //view不根据系统条来布局，可以使textview不受状态栏影响
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //设置statusBar透明，才能看到layout的背景色
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(winParams);
            }
        }
    }

    /**
     * This two-argument variant writes nothing into either bundle and does not call super; the
     * single-bundle onSaveInstanceState is not overridden here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Builds the five tab descriptions; their order in the list fixes the index that onTabClick
     * receives, 0 for main through 4 for the personal page.
     */
    private void initView() {
        ll_main_top = findViewById(R.id.ll_main_top);
        BottomTabView bottomTabView = findViewById(R.id.bottemTab);
        List<BottomTabView.TabBean> list = new ArrayList<>();
        BottomTabView.TabBean tabbean1 = new BottomTabView.TabBean();
        tabbean1.selectColor = getResources().getColor(R.color.main_color);
        // Unselected tabs use an opaque gray written as an ARGB literal, with alpha ff.
        tabbean1.unselectColor = 0xff999999;
        tabbean1.selectIcon = R.mipmap.ic_main_select;
        tabbean1.unselectIcon = R.mipmap.ic_main_unselect;
        tabbean1.title = "首页";
        list.add(tabbean1);
        BottomTabView.TabBean tabbean2 = new BottomTabView.TabBean();
        tabbean2.selectColor = getResources().getColor(R.color.main_color);
        tabbean2.unselectColor = 0xff999999;
        tabbean2.selectIcon = R.mipmap.ic_plan_select;
        tabbean2.unselectIcon = R.mipmap.ic_plan_unselect;
        tabbean2.title = "计划表";
        list.add(tabbean2);
        BottomTabView.TabBean tabbean3 = new BottomTabView.TabBean();
        tabbean3.selectColor = getResources().getColor(R.color.main_color);
        tabbean3.unselectColor = 0xff999999;
        tabbean3.selectIcon = R.mipmap.ic_book_select;
        tabbean3.unselectIcon = R.mipmap.ic_book_unselect;
        tabbean3.title = "打卡";
        list.add(tabbean3);
        BottomTabView.TabBean tabbean4 = new BottomTabView.TabBean();
        tabbean4.selectColor = getResources().getColor(R.color.main_color);
        tabbean4.unselectColor = 0xff999999;
        tabbean4.selectIcon = R.mipmap.ic_new_selct;
        tabbean4.unselectIcon = R.mipmap.ic_new_unselct;
        tabbean4.title = "发现";
        list.add(tabbean4);
        BottomTabView.TabBean tabbean5 = new BottomTabView.TabBean();
        tabbean5.selectColor = getResources().getColor(R.color.main_color);
        tabbean5.unselectColor = 0xff999999;
        tabbean5.selectIcon = R.mipmap.ic_person_selct;
        tabbean5.unselectIcon = R.mipmap.ic_person_unselct;
        tabbean5.title = "个人中心";
        list.add(tabbean5);
        // Status bar color and text style are set here for the main tab, and every tab below sets
        // the same values again.
        StatusBarUtil.setColor(this, BaseApp.getAppContext().getResources().getColor(R.color.main_color), 0);
        StatusBarUtil.changeStatusBarTextImgColor(this, true);
        bottomTabView.initTabs(list);
        bottomTabView.setOnTabClickListener(new BottomTabView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                Fragment fragment = null;
                // Each index maps to the fragment whose TabBean was added at that position in the
                // list above.
                switch (index) {
                    case 0:
                        fragment = mainFragment;
                        StatusBarUtil.setColor(MainActivity.this, BaseApp.getAppContext().getResources().getColor(R.color.main_color), 0);
                        StatusBarUtil.changeStatusBarTextImgColor(MainActivity.this, true);
                        break;
                    case 1:
                        fragment = planFragment;
                        // Tabs 1 to 4 clear the top bar's background, while tab 0 leaves it alone,
                        // so once cleared it stays cleared when the user returns to the main tab.
                        ll_main_top.setBackground(null);
                        StatusBarUtil.setColor(MainActivity.this, BaseApp.getAppContext().getResources().getColor(R.color.main_color), 0);
                        StatusBarUtil.changeStatusBarTextImgColor(MainActivity.this, true);
                        break;
                    case 2:
                        fragment = bookFragment;
                        ll_main_top.setBackground(null);
                        StatusBarUtil.setColor(MainActivity.this, BaseApp.getAppContext().getResources().getColor(R.color.main_color), 0);
                        StatusBarUtil.changeStatusBarTextImgColor(MainActivity.this, true);
                        break;
                    case 3:
                        fragment = findFragment;
                        ll_main_top.setBackground(null);
                        StatusBarUtil.setColor(MainActivity.this, BaseApp.getAppContext().getResources().getColor(R.color.main_color), 0);
                        StatusBarUtil.changeStatusBarTextImgColor(MainActivity.this, true);
                        break;
                    case 4:
                        fragment = personFragment;
                        ll_main_top.setBackground(null);
                        StatusBarUtil.setColor(MainActivity.this, BaseApp.getAppContext().getResources().getColor(R.color.main_color), 0);
                        StatusBarUtil.changeStatusBarTextImgColor(MainActivity.this, true);
                        break;
                    default:
                        break;
                }

                    // A click on the tab already shown does nothing, because switchFragment
                    // ignores the current fragment.
                    switchFragment(fragment);

            }
        });
        // The flag defaults to true, so the agreement dialog shows on the first launch; it is then
        // stored as false, so later launches skip it.
        if (SharePreferenceUtil.getInstance().getValue("isFirstDl",true)) {
            dialog();
            SharePreferenceUtil.getInstance().setValue("isFirstDl",false);
        }
    }

    /**
     * Fragments are never removed here: one already added is simply shown, and one not yet added
     * is added to the container. In both cases the previous fragment is only hidden, so its view
     * and state survive.
     */
    private void switchFragment(Fragment fragment) {
        if (fragment != currFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (fragment.isAdded()) {
                transaction.hide(currFragment).show(fragment).commit();
            } else {
                transaction.hide(currFragment).add(R.id.fl_mian_container, fragment).commit();
            }

            // Updated as soon as the transaction is queued, so a quick second click compares
            // against the new fragment even before the commit runs.
            currFragment = fragment;
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in milliseconds; starting at 0 makes
     * the first press always show the toast.
     */
    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                // Example: a press at 10,000 ms is more than 2,000 ms after exitTime, so it shows
                // the toast and sets exitTime to 10,000; a press at 11,500 is 1,500 ms later and
                // finishes the activity, while one at 12,500 is 2,500 ms later, shows the toast
                // again, and restarts the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtil.showToast(getResources().getString(R.string.exit_application_again));
                    exitTime = System.currentTimeMillis();
                } else {
                    this.finish();
                }

                // A back key-down is consumed here in both branches, so the default back handling
                // never runs for it.
                return true;
            }

            return super.onKeyDown(keyCode, event);
        } else {
            // Keys other than back return false without calling super, so the activity reports
            // them as not handled.
            return false;
        }
    }

    /**
     * Shows the agreement dialog with the CustomDialog style; it is called only from the
     * first-launch check in initView.
     */
    private void dialog() {
        TreatyDialog treatyDialog = new TreatyDialog(MainActivity.this, R.style.CustomDialog);
        treatyDialog.show();
    }

    /**
     * Forwards a refresh request to the personal-page fragment held by this activity.
     */
    public void refresh() {
        if (personFragment != null) {
            personFragment.refresh();
        }
    }
}
