/*
 * Checks the home screen, driven through AppTest: header taps that switch pager pages and enlarge
 * the chosen header, start-up over an older database, and the two-press back exit.
 */
package com.syvivel.tomatotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.syvivel.tomatotime.database.UserDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTest {

    /**
     * Pixel text size divided by scaledDensity gives sp, so the checks hold on any density; e.g.
     * 40px at scaledDensity 2 gives 20sp.
     */
    private float sp(int header) {
        TextView view = (TextView) home.findViewById(header);
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void opensOnCurrentTasksAndHeadersSwitchPages() {
        ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
        // Page 1, the current tasks, is shown first; the chosen header is 20sp and the others
        // 15sp.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("任务总数(0/0)", text(page(R.id.id_elv_page_now), R.id.id_tv_page_now_task));
        assertEquals(20f, sp(R.id.text2), 0.01);
        assertEquals(15f, sp(R.id.text1), 0.01);

        click(home, R.id.text3);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(20f, sp(R.id.text3), 0.01);
        assertEquals(15f, sp(R.id.text2), 0.01);

        click(home, R.id.text1);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(20f, sp(R.id.text1), 0.01);
        assertEquals(15f, sp(R.id.text3), 0.01);
    }

    @Test
    public void startsOnAnOlderInstallThatLacksATable() {
        // Replaces the database with a version-3 file whose task table has only id and title, then
        // reruns startHome, so home must open over it and still store a task.
        home.deleteDatabase(UserDatabase.DATABASE_NAME);
        SQLiteDatabase old = home.openOrCreateDatabase(UserDatabase.DATABASE_NAME, 0, null);
        old.execSQL("CREATE TABLE task(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
        old.setVersion(3);
        old.close();
        startHome();

        addTask("读书", "", "");
        assertEquals("任务总数(0/1)", text(page(R.id.id_elv_page_now), R.id.id_tv_page_now_task));
    }

    @Test
    public void backTwiceCloses() {
        back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }
}
