/*
 * With no SKU owned, every purchase ends unpaid, so installing opens a buy dialog and copies
 * nothing. The tests check that dialog's unlock and cancel paths, the banner, and the interstitial
 * shown two seconds after opening. They also check the back button.
 */
package com.velmetro.seedsformpce;

import static com.velmetro.seedsformpce.MainActivityTest.openSeed;
import static com.velmetro.seedsformpce.MainActivityTest.shownResId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageButton;

import com.android.vending.billing.InAppBilling;
import com.velmetro.apputils.SaveData;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The seed screen while installing is not bought: the stand-in store answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SubActivityUnpaidTest {

    @Test
    public void installShowsTheBuyDialogWritesNothingAndThePurchaseEndsUnpaid() {
        SubActivity sub = openSeed(0);
        ImageButton installBtn = sub.findViewById(R.id.installBtn);
        installBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Unlock closes the dialog and starts a purchase that ends unpaid, so the status stays
        // false.
        dialog.findViewById(R.id.unlockBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(InAppBilling.GetPurchaseStatus());

        // A second click shows the dialog again, so the failed purchase left installing locked.
        installBtn.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.cancelBtn).performClick();
        assertFalse(again.isShowing());
        // Nothing was installed: the saved list is still "[]", the first seed's BigIsland folder
        // is absent and the button still shows install.
        assertEquals("[]", SaveData.read(sub, sub.fileName));
        assertFalse(new File(sub.TARGET_BASE_PATH, "BigIsland").exists());
        assertEquals(R.drawable.install_btn, shownResId(installBtn));
    }

    @Test
    public void bannerLoadsAndTheInterstitialIsShownAfterTwoSecondsThenLoadedAgain() {
        SubActivity sub = openSeed(1);
        // The banner's loadAd sets a background, so a non-null one means it was loaded.
        assertNotNull(sub.findViewById(R.id.adView).getBackground());
        assertTrue(sub.mInterstitialAd.isLoaded());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        // Advancing the main looper two seconds runs the delayed show. That logs once, and closing
        // loads the ad again, so isLoaded is true again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(sub.mInterstitialAd.isLoaded());
    }

    @Test
    public void backStartsMainActivity() {
        SubActivity sub = openSeed(1);
        sub.findViewById(R.id.backBtn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
    }
}
