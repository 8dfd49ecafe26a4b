/*
 * Runs a task through the focus screen, mostly with a task time of 0, so a tomato ends as soon as
 * the screen opens and finishing, resting, leaving and interrupting can be checked without
 * waiting. Each MediaPlayer created is recorded before every test, and a reminder counts as
 * vibration plus exactly one started player. Stored results are read back through TaskDao and
 * TomatoDao, taking the first task because each test adds one.
 */
package com.syvivel.tomatotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.syvivel.tomatotime.activity.StartTaskActivity;
import com.syvivel.tomatotime.been.Task;
import com.syvivel.tomatotime.been.Tomato;
import com.syvivel.tomatotime.database.TaskDao;
import com.syvivel.tomatotime.database.TomatoDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Focusing on a task, resting between tomatoes and interrupting a tomato. */
public class StartTaskActivityTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so the list starts empty every time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordRinging() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static boolean shown(StartTaskActivity focus, int id) {
        return focus.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Exactly one player means the end-of-tomato sound alone; restEndsWithStartTask expects 2 once
     * the rest also ends.
     */
    private boolean reminded() {
        return vibrating() && players.size() == 1
                && players.get(0).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private Task task() {
        return new TaskDao(home).selectTask().get(0);
    }

    @Test
    public void lastTomatoFinishesTheTask() {
        // A task time of 0 ends the single tomato at once, so the task is finished before any
        // rest.
        setting("0", "5");
        long before = System.currentTimeMillis();
        addTask("读书", "", "1");
        StartTaskActivity focus = startTask(0);

        assertTrue(shown(focus, R.id.id_btn_finish_task));
        assertFalse(shown(focus, R.id.id_btn_start_rest));
        assertEquals("(1/1)", text(focus, R.id.id_tv_title_finish));
        assertTrue(reminded());
        // The finished tomato is stored with type 1 and with the task's id in its id field.
        Tomato tomato = new TomatoDao(home).selectOneTomato("1");
        assertEquals(1, tomato.getType());
        assertEquals(task().getId(), tomato.getId());
        assertEquals(1, task().getFinishNum());
        assertTrue(task().getCreateDate() >= before);
        assertTrue(task().getFinishDate() >= task().getCreateDate());

        click(focus, R.id.id_btn_finish_task);
        returned(focus);
        assertEquals("任务总数(1/1)", text(page(R.id.id_elv_page_now), R.id.id_tv_page_now_task));
        assertEquals("番茄总数(1/1)", text(page(R.id.id_elv_page_now), R.id.id_tv_page_now_tomato));
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.id_elv_page_now);
        // Clicking group 1, the finished-task header, expands it so that child 2 is the finished
        // task.
        list.performItemClick(list.getChildAt(1), 1, 0);
        idle();
        assertEquals("已完成的任务", text(list.getChildAt(1), R.id.id_tv_item_now_head));
        assertEquals("读书", text(list.getChildAt(2), R.id.id_tv_title));

        // A finished task can still be started, but the screen shows a toast and finishes at once.
        StartTaskActivity again = startTask(0);
        assertEquals("该任务已完成", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void destroyedPageStopsItsCountdown() {
        setting("0", "5");
        addTask("读书", "", "1");
        // The start intent is taken by hand so the screen can be destroyed right after setup; its
        // countdown must then neither finish a tomato nor play a sound.
        click(row(R.id.id_elv_page_now, R.id.id_btn_start, 0), R.id.id_btn_start);
        Intent start = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(StartTaskActivity.class, start).setup().destroy();
        idle();
        assertEquals(0, task().getFinishNum());
        assertTrue(players.isEmpty());
    }

    @Test
    public void restEndsWithStartTask() {
        // Both times are 0: the first tomato and the rest end at once, so two sounds have played
        // by the time the start-task button shows.
        setting("0", "0");
        addTask("读书", "", "2");
        StartTaskActivity focus = startTask(0);
        assertTrue(shown(focus, R.id.id_btn_start_rest));
        assertEquals("(1/2)", text(focus, R.id.id_tv_title_finish));

        click(focus, R.id.id_btn_start_rest);
        assertTrue(shown(focus, R.id.id_btn_start_task));
        assertTrue(vibrating());
        assertEquals(2, players.size());

        // Starting the second of two tomatoes ends it at once, finishing the task with finishNum
        // 2.
        click(focus, R.id.id_btn_start_task);
        assertTrue(shown(focus, R.id.id_btn_finish_task));
        assertEquals(2, task().getFinishNum());
    }

    @Test
    public void backDuringRestAsksThenLeaves() {
        setting("0", "5");
        addTask("读书", "", "2");
        StartTaskActivity focus = startTask(0);
        click(focus, R.id.id_btn_start_rest);
        assertTrue(shown(focus, R.id.id_tv_start_task_time));

        // Back during rest asks to stop; confirming leaves the screen and keeps the one finished
        // tomato.
        back(focus);
        assertEquals("停止休息", text(popup(), R.id.title_tv));
        click(popup(), R.id.true_btn);
        assertTrue(focus.isFinishing());
        assertEquals(1, task().getFinishNum());
    }

    @Test
    public void backDuringTomatoRecordsInterruption() {
        addTask("读书", "", "");
        StartTaskActivity focus = startTask(0);

        back(focus);
        assertEquals("打断任务", text(popup(), R.id.title_tv));
        // Cancelling keeps the countdown running; only a confirmed reason ends the tomato, as type
        // 2.
        click(popup(), R.id.false_btn);
        assertFalse(focus.isFinishing());
        assertTrue(shown(focus, R.id.id_tv_start_task_time));

        interrupt(focus, "电话");
        assertTrue(focus.isFinishing());
        List<Tomato> interrupted = new TomatoDao(home).selectTomato(task().getId());
        assertEquals(1, interrupted.size());
        assertEquals(2, interrupted.get(0).getType());
        assertEquals("电话 ", interrupted.get(0).getContent());
        assertEquals(1, task().getInterruptNum());
        assertEquals(0, task().getFinishNum());
    }
}
