/*
 * Checks the settings screen from its defaults of 25 and 5 minutes with ring and vibrate on,
 * through values kept after leaving by back, to the next countdown following them.
 */
package com.syvivel.tomatotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.syvivel.tomatotime.activity.SettingActivity;
import com.syvivel.tomatotime.activity.StartTaskActivity;
import com.syvivel.tomatotime.config.ConfigSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SettingActivityTest extends AppTest {

    /**
     * Saved minutes appear as a field's hint, not its text, e.g. 25 shows as "25分钟".
     */
    private static String hint(SettingActivity settings, int id) {
        return ((EditText) settings.findViewById(id)).getHint().toString();
    }

    private static boolean checked(SettingActivity settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    @Test
    public void changesAreSavedAndUsedByTheNextCountdown() {
        SettingActivity settings = settings();
        assertEquals("25分钟", hint(settings, R.id.id_et_setting_task_time));
        assertEquals("5分钟", hint(settings, R.id.id_et_setting_rest_time));
        assertTrue(checked(settings, R.id.id_cb_setting_ring));
        assertTrue(checked(settings, R.id.id_cb_setting_vibrate));
        // Clearing both fields stores nothing: the config still reads 25 and 5.
        type(settings, R.id.id_et_setting_task_time, "");
        type(settings, R.id.id_et_setting_rest_time, "");
        assertEquals(25, new ConfigSettings(home).getTaskTime());
        assertEquals(5, new ConfigSettings(home).getRestTime());
        // A task time of 0 ends the first tomato at once, so the rest countdown is reached without
        // waiting.
        type(settings, R.id.id_et_setting_task_time, "0");
        type(settings, R.id.id_et_setting_rest_time, "2");
        click(settings, R.id.id_cb_setting_ring);
        click(settings, R.id.id_cb_setting_vibrate);
        back(settings);

        settings = settings();
        assertEquals("0分钟", hint(settings, R.id.id_et_setting_task_time));
        assertEquals("2分钟", hint(settings, R.id.id_et_setting_rest_time));
        assertFalse(checked(settings, R.id.id_cb_setting_ring));
        assertFalse(checked(settings, R.id.id_cb_setting_vibrate));

        // With ring off, any MediaPlayer creation fails the test, and with vibrate off,
        // vibrating() must be false.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            throw new AssertionError("rang");
        });
        addTask("读书", "", "");
        StartTaskActivity focus = startTask(0);
        assertFalse(vibrating());
        click(focus, R.id.id_btn_start_rest);
        // A 2-minute rest starts at 02:00 and may already have ticked, so 01:5x is accepted too.
        assertTrue(text(focus, R.id.id_tv_start_task_time).matches("01:5\\d|02:00"));
    }
}
