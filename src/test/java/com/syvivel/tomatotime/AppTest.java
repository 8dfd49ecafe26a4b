package com.syvivel.tomatotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvivel.tomatotime.activity.AddTomatoActivity;
import com.syvivel.tomatotime.activity.SettingActivity;
import com.syvivel.tomatotime.activity.StartTaskActivity;
import com.syvivel.tomatotime.activity.homeactivity.HomeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts HomeActivity as the launcher does and drives the screens it opens by clicks, typing and
 * the back key, handing each screen's result back to it as the system does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected HomeActivity home;
    private Intent started;

    @Before
    public void startHome() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The screen that home opened last, started with its intent. */
    protected <T extends Activity> T opened(Class<T> screen) {
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    /** A screen that has finished hands its result back to home. */
    protected void returned(Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    protected static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The content of the popup shown last, which must still be showing. */
    protected static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The page of home's pager that holds the view with this id. */
    protected View page(int id) {
        return (View) home.findViewById(id).getParent();
    }

    /** The n-th row of one of home's lists, as laid out, that holds the view with this id. */
    protected View row(int listId, int id, int n) {
        ViewGroup list = (ViewGroup) home.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null && n-- == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no such row");
    }

    /** Clicks the start button of the n-th task on the current-task page. */
    protected StartTaskActivity startTask(int n) {
        click(row(R.id.id_elv_page_now, R.id.id_btn_start, n), R.id.id_btn_start);
        return opened(StartTaskActivity.class);
    }

    /** Back during a tomato, then the reason typed into the popup and confirmed. */
    protected static void interrupt(StartTaskActivity focus, String reason) {
        back(focus);
        ((EditText) popup().findViewById(R.id.content_tv)).setText(reason);
        click(popup(), R.id.true_btn);
    }

    protected boolean vibrating() {
        return shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    protected void addTask(String title, String content, String count) {
        click(home, R.id.title_add_btn);
        AddTomatoActivity add = opened(AddTomatoActivity.class);
        type(add, R.id.id_et_add_tomato_title, title);
        type(add, R.id.id_et_add_content, content);
        type(add, R.id.id_et_add_tomato_number, count);
        click(add, R.id.id_btn_add_ok);
        returned(add);
    }

    protected SettingActivity settings() {
        click(home, R.id.id_rly_title_setting);
        return opened(SettingActivity.class);
    }

    /** Sets the task and rest minutes on the settings screen and leaves it by its back button. */
    protected void setting(String taskMinutes, String restMinutes) {
        SettingActivity settings = settings();
        type(settings, R.id.id_et_setting_task_time, taskMinutes);
        type(settings, R.id.id_et_setting_rest_time, restMinutes);
        click(settings, R.id.id_rly_title_back);
        assertTrue(settings.isFinishing());
    }
}
