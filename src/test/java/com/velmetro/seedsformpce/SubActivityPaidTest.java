/*
 * Each test starts with the unlock SKU owned, so installing is treated as bought. Afterwards the
 * two Twin Villages worlds are deleted. One test installs twice and checks the copies, the single
 * remembered seed, the button image and the toast. The other blocks a world folder and checks that
 * nothing is remembered.
 */
package com.velmetro.seedsformpce;

import static com.velmetro.seedsformpce.MainActivityTest.openSeed;
import static com.velmetro.seedsformpce.MainActivityTest.shownResId;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.android.vending.billing.InAppBilling;
import com.velmetro.apputils.SaveData;
import com.velmetro.util.IabHelper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The seed screen once installing is bought; runs in its own JVM, as InAppBilling keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SubActivityPaidTest {

    /**
     * Folder names used both under the seed's assets and in the worlds folder.
     */
    static final String[] WORLDS = {"VillageNorth", "VillageSouth"};

    @Before
    public void ownTheUnlock() {
        IabHelper.setOwnedForTest(InAppBilling.SKU_ALL);
    }

    @After
    public void deleteWorlds() {
        for (String world : WORLDS) {
            // level.dat goes first because File.delete removes only empty folders; a plain file in
            // a world's place is removed by the same call.
            File folder = new File("/sdcard/games/com.mojang/minecraftWorlds", world);
            new File(folder, "level.dat").delete();
            folder.delete();
        }
    }

    @Test
    public void installCopiesEveryWorldAndRemembersTheSeedOnce() throws Exception {
        SubActivity sub = openSeed(2);
        assertTrue(InAppBilling.GetPurchaseStatus());
        ImageButton installBtn = sub.findViewById(R.id.installBtn);
        installBtn.performClick();
        // The second click must not add a second entry, as the length check of 1 shows.
        installBtn.performClick();

        for (String world : WORLDS) {
            InputStream asset = sub.getAssets().open("data/Twin Villages/" + world + "/level.dat");
            File copy = new File(sub.TARGET_BASE_PATH + "/" + world + "/level.dat");
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        JSONArray installed = new JSONArray(SaveData.read(sub, sub.fileName));
        assertEquals(1, installed.length());
        assertEquals(3, installed.getJSONObject(0).getInt("Id"));
        assertEquals(R.drawable.reinstall_btn, shownResId(installBtn));
        assertEquals("DONE! Open Minecraft App and Enjoy New Seed", ShadowToast.getTextOfLatestToast());

        // New screens read the remembered list: the same seed opens with reinstall, another seed
        // with install.
        assertEquals(R.drawable.reinstall_btn, shownResId((ImageButton) openSeed(2).findViewById(R.id.installBtn)));
        assertEquals(R.drawable.install_btn, shownResId((ImageButton) openSeed(0).findViewById(R.id.installBtn)));
    }

    @Test
    public void installThatCannotWriteAWorldIsNotRemembered() throws Exception {
        File worlds = new File("/sdcard/games/com.mojang/minecraftWorlds");
        worlds.mkdirs();
        // A plain file where the first world's folder should be makes writing its level.dat fail.
        assertTrue(new File(worlds, WORLDS[0]).createNewFile());
        ImageButton installBtn = openSeed(2).findViewById(R.id.installBtn);
        installBtn.performClick();

        // No toast and the install image show that the failed install was neither reported nor
        // saved.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(R.drawable.install_btn, shownResId(installBtn));
        assertEquals(R.drawable.install_btn, shownResId((ImageButton) openSeed(2).findViewById(R.id.installBtn)));
    }
}
