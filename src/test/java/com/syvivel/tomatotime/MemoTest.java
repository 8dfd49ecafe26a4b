/*
 * Covers the memo page: adding a memo and leaving with back, reopening it to edit, deleting it by
 * long press and confirmation, and leaving a new memo empty. memo() is the first laid-out row that
 * holds a memo text, and add() opens the add screen from the page's add button.
 */
package com.syvivel.tomatotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.syvivel.tomatotime.activity.AddMemoActivity;
import com.syvivel.tomatotime.been.Memo;
import com.syvivel.tomatotime.database.MemoDao;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class MemoTest extends AppTest {

    private View memo() {
        return row(R.id.id_lv_page_memo_content, R.id.id_tv_item_memo_content, 0);
    }

    private AddMemoActivity add() {
        click(page(R.id.id_lv_page_memo_content), R.id.id_btn_page_memo_add);
        return opened(AddMemoActivity.class);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        // Both events take the down time as their start, and idling the looper for one second lets
        // the view's long-press callback run before the finger lifts.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void addEditAndDeleteMemo() {
        click(home, R.id.text3);
        AddMemoActivity add = add();
        type(add, R.id.id_et_add_memo, "买牛奶");
        // Leaving by the system back key is what stores the new memo here.
        back(add);
        returned(add);
        assertEquals("买牛奶", text(memo(), R.id.id_tv_item_memo_content));

        click(memo(), R.id.bg_rly);
        AddMemoActivity edit = opened(AddMemoActivity.class);
        assertEquals("买牛奶", text(edit, R.id.id_et_add_memo));
        type(edit, R.id.id_et_add_memo, "买豆浆");
        // The edit leaves by the title bar's back control; the store must then hold one memo with
        // the new text rather than a second one.
        click(edit, R.id.id_rly_title_back);
        returned(edit);
        List<Memo> memos = new MemoDao(home).selectMemo();
        assertEquals(1, memos.size());
        assertEquals("买豆浆", memos.get(0).getContent());
        assertEquals("买豆浆", text(memo(), R.id.id_tv_item_memo_content));

        // The long press must not also count as a click: no edit screen is started, and only the
        // delete prompt is shown.
        longPress(memo());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("删除备注", text(popup(), R.id.title_tv));
        click(popup(), R.id.true_btn);
        assertTrue(new MemoDao(home).selectMemo().isEmpty());
        assertEquals(0, ((ListView) home.findViewById(R.id.id_lv_page_memo_content)).getCount());
    }

    @Test
    public void emptyNewMemoIsNotStored() {
        AddMemoActivity add = add();
        back(add);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        assertTrue(new MemoDao(home).selectMemo().isEmpty());
    }
}
