/*
 * Drives MainActivity and supplies helpers for the SubActivity tests. openSeed taps a row and then
 * builds SubActivity from the recorded intent, since Robolectric records started activities
 * without launching them. The test checks the launch intent, each row's name and picture in asset
 * order, and the third seed's screen.
 */
package com.velmetro.seedsformpce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: MainActivity launched as Android launches it, its list, and a tap on a seed. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Works on any root, a list row or an activity's decor view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static BitmapDrawable picture(View root) {
        return (BitmapDrawable) ((ImageView) root.findViewById(R.id.imageView)).getDrawable();
    }

    /** Taps the seed at position in a new MainActivity and opens the SubActivity it starts. */
    static SubActivity openSeed(int position) {
        // setup() takes the activity through create and resume, so onCreate has filled the list
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, position, 0);
        // This intent has no extras; the seed reaches SubActivity through the preferences written
        // by the tap.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SubActivity.class, next).setup().get();
    }

    static int shownResId(ImageButton button) {
        // Robolectric records which resource id a drawable came from, so tests can tell
        // install_btn from reinstall_btn.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherShowsEverySeedAndATapOpensThatSeed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ListView list = main.findViewById(R.id.listView);
        String[] names = {"Big Island", "Desert Temple", "Twin Villages"};
        assertEquals(names.length, list.getCount());
        for (int i = 0; i < names.length; i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.name));
            assertNotNull(picture(row).getBitmap());
        }

        // Position 2 is the third seed, "Twin Villages".
        SubActivity sub = openSeed(2);
        View screen = sub.getWindow().getDecorView();
        assertEquals("Twin Villages", text(screen, R.id.title));
        assertEquals("Twin Villages", text(screen, R.id.name));
        assertEquals("Two villages on either side of a river: two worlds to play.", text(screen, R.id.descript));
        assertNotNull(picture(screen).getBitmap());
    }
}
