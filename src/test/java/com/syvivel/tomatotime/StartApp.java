/*
 * Finds the launcher activity by asking the package manager for MAIN/LAUNCHER activities of this
 * package, starts it with that intent, prints each header's text and size in sp, then prints every
 * shown text on the pager page in view.
 */
package com.syvivel.tomatotime;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the launcher activity that the manifest names, and
 * prints what its screen shows (the headers and the texts of the current page).
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; with no launcher entry it throws and fails the run.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        System.out.println("started " + launcher.activityInfo.name);
        for (int id : new int[] {R.id.text1, R.id.text2, R.id.text3}) {
            TextView header = (TextView) activity.findViewById(id);
            System.out.println("header: " + header.getText() + " (" + header.getTextSize() / header.getResources().getDisplayMetrics().scaledDensity + "sp)");
        }
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.vPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the child whose left edge equals the scroll offset is on screen; e.g. with
            // pages 1080px wide and scrollX 1080, the second page is printed.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                print(pager.getChildAt(i));
            }
        }
    }

    private static void print(View view) {
        // isShown is false for a view hidden itself or through a parent, so texts on hidden parts
        // are skipped; the walk is depth-first, parent before children.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("page: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
