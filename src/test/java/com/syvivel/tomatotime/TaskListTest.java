/*
 * Checks the current-task page after adding tasks through the add screen: what is stored and
 * counted, how a task row expands, and how deleting asks first. task() is the first laid-out row
 * holding a task title bar, and arrow() reads which drawable resource its expand icon was made
 * from.
 */
package com.syvivel.tomatotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvivel.tomatotime.been.Task;
import com.syvivel.tomatotime.database.TaskDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Adding, expanding and deleting tasks on the current-task page. */
public class TaskListTest extends AppTest {

    private View task() {
        return row(R.id.id_elv_page_now, R.id.id_rly_item_now_tomato_title, 0);
    }

    private int arrow() {
        return shadowOf(((ImageView) task().findViewById(R.id.id_iv_title)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addedTaskIsListedInProgress() {
        // An empty count still yields a task of 4 tomatoes, none finished or interrupted, with
        // finishDate -1 for unfinished.
        addTask("读书", "第一章", "");

        List<Task> tasks = new TaskDao(home).selectTask();
        assertEquals(1, tasks.size());
        assertEquals(4, tasks.get(0).getTotalNum());
        assertEquals(0, tasks.get(0).getFinishNum());
        assertEquals(0, tasks.get(0).getInterruptNum());
        assertEquals(-1, tasks.get(0).getFinishDate());
        View now = page(R.id.id_elv_page_now);
        assertEquals("任务总数(0/1)", text(now, R.id.id_tv_page_now_task));
        assertEquals("番茄总数(0/4)", text(now, R.id.id_tv_page_now_tomato));
        ViewGroup list = (ViewGroup) now.findViewById(R.id.id_elv_page_now);
        // The list lays out the in-progress header, its one task and then the finished header, so
        // children 0 to 2 are read by index.
        assertEquals("进行中的任务", text(list.getChildAt(0), R.id.id_tv_item_now_head));
        assertEquals("读书", text(list.getChildAt(1), R.id.id_tv_title));
        // Finished and interrupted are both 0 and the total is 4, so the row reads (0/0/4).
        assertEquals("(0/0/4)", text(list.getChildAt(1), R.id.id_tv_date));
        assertEquals("已完成的任务", text(list.getChildAt(2), R.id.id_tv_item_now_head));
    }

    @Test
    public void titleRowShowsAndHidesDetail() {
        addTask("读书", "第一章", "3");
        // A row starts collapsed with the right arrow; each title click toggles the detail and the
        // arrow together.
        assertEquals(View.GONE, task().findViewById(R.id.id_lly_item_now_tomato_content).getVisibility());
        assertEquals(R.drawable.ic_right, arrow());

        click(task(), R.id.id_rly_item_now_tomato_title);
        assertEquals(View.VISIBLE, task().findViewById(R.id.id_lly_item_now_tomato_content).getVisibility());
        assertEquals(R.drawable.ic_down, arrow());
        assertEquals("第一章", text(task(), R.id.id_tv_content));
        // The detail shows finished, interrupted and planned counts, here 0, 0 and the typed 3.
        assertEquals("0", text(task(), R.id.id_tv_finish_num));
        assertEquals("0", text(task(), R.id.id_tv_break_num));
        assertEquals("3", text(task(), R.id.id_tv_tomato_num));

        click(task(), R.id.id_rly_item_now_tomato_title);
        assertEquals(View.GONE, task().findViewById(R.id.id_lly_item_now_tomato_content).getVisibility());
        assertEquals(R.drawable.ic_right, arrow());
    }

    @Test
    public void deleteAsksFirst() {
        addTask("读书", "", "");
        // A cancelled prompt must leave the task; the confirmed one removes it, and both pages'
        // task counters drop to 0.
        click(task(), R.id.id_btn_delete);
        click(popup(), R.id.false_btn);
        assertEquals(1, new TaskDao(home).selectTask().size());

        click(task(), R.id.id_btn_delete);
        assertEquals("删除任务", text(popup(), R.id.title_tv));
        click(popup(), R.id.true_btn);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new TaskDao(home).selectTask().isEmpty());
        assertEquals("任务总数(0/0)", text(page(R.id.id_elv_page_now), R.id.id_tv_page_now_task));
        assertEquals("任务总数(0个)", text(page(R.id.id_lv_page_breaky_content), R.id.id_tv_page_now_task));
    }
}
