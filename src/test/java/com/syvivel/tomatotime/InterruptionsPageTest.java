/*
 * Records one interrupted tomato through the shared helpers, then checks the interruptions page:
 * its counters, a task group that expands to the interruption, resuming the task from it, and
 * deleting it only after confirmation.
 */
package com.syvivel.tomatotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.syvivel.tomatotime.activity.StartTaskActivity;
import com.syvivel.tomatotime.database.TaskDao;
import com.syvivel.tomatotime.database.TomatoDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InterruptionsPageTest extends AppTest {

    @Test
    public void listsResumesAndDeletesInterruptions() {
        addTask("读书", "", "");
        StartTaskActivity focus = startTask(0);
        interrupt(focus, "电话");
        // returned hands the focus screen's result to home before the page is read.
        returned(focus);

        click(home, R.id.text1);
        View breaky = page(R.id.id_lv_page_breaky_content);
        assertEquals("任务总数(1个)", text(breaky, R.id.id_tv_page_now_task));
        assertEquals("打断次数(1次)", text(breaky, R.id.id_tv_page_now_tomato));
        ExpandableListView list = (ExpandableListView) breaky.findViewById(R.id.id_lv_page_breaky_content);
        assertEquals("读书", text(list.getChildAt(0), R.id.id_tv_item_break_head));
        assertEquals("1个", text(list.getChildAt(0), R.id.id_tv_date));
        // Clicking group 0 expands it, so laid-out child 1 is that group's first interruption row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        View interruption = list.getChildAt(1);
        // Date and duration depend on the clock, so only their shape is checked; the tomato ran
        // under ten seconds, hence 00:0 followed by one digit.
        assertTrue(text(interruption, R.id.id_tv_title).matches("\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
        assertTrue(text(interruption, R.id.id_tv_time).matches("00:0\\d"));
        assertEquals("打断原因:电话 ", text(interruption, R.id.id_tv_break));

        String taskId = new TaskDao(home).selectTask().get(0).getId();
        click(interruption, R.id.id_btn_start);
        StartTaskActivity resumed = opened(StartTaskActivity.class);
        assertEquals(taskId, resumed.getIntent().getStringExtra("taskID"));
        assertEquals(View.VISIBLE, resumed.findViewById(R.id.id_tv_start_task_time).getVisibility());

        // A cancelled prompt must leave the tomato stored; only the confirmed one deletes it, and
        // the counter then drops to 0.
        click(interruption, R.id.id_btn_delete);
        click(popup(), R.id.false_btn);
        assertEquals(1, new TomatoDao(home).selectTomato(taskId).size());
        click(interruption, R.id.id_btn_delete);
        assertEquals("删除打断的番茄", text(popup(), R.id.title_tv));
        click(popup(), R.id.true_btn);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new TomatoDao(home).selectTomato(taskId).isEmpty());
        assertEquals("打断次数(0次)", text(breaky, R.id.id_tv_page_now_tomato));
    }
}
