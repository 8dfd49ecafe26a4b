/*
 * Opens the add-task screen once and feeds it three bad inputs; each must raise its own toast
 * while the screen stays open and no task is stored.
 */
package com.syvivel.tomatotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvivel.tomatotime.activity.AddTomatoActivity;
import com.syvivel.tomatotime.database.TaskDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddTomatoActivityTest extends AppTest {

    /**
     * Every attempt checks the same database, so the empty check also proves that no earlier
     * attempt saved a task.
     */
    private void refused(AddTomatoActivity add, String title, String count, String toast) {
        type(add, R.id.id_et_add_tomato_title, title);
        type(add, R.id.id_et_add_tomato_number, count);
        click(add, R.id.id_btn_add_ok);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(new TaskDao(home).selectTask().isEmpty());
    }

    @Test
    public void badInputIsRefused() {
        click(home, R.id.title_add_btn);
        AddTomatoActivity add = opened(AddTomatoActivity.class);
        refused(add, "", "", "请输入番茄名称，此处不可为空");
        refused(add, "读书", "abc", "番茄总数输入不合法，请检查输入");
        refused(add, "读书", "0", "番茄总数不能为0");
    }
}
