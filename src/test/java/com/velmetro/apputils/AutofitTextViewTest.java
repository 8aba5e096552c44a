/*
 * Runs with native graphics so text is really measured, and lays the view out 100 pixels wide. It
 * checks that a long line shrinks until it fits and that a short line set afterwards gets back the
 * starting size.
 */
package com.velmetro.apputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutofitTextViewTest {

    @Test
    public void shrinksALongTextToItsWidthAndGivesAShortOneItsSizeBack() {
        AutofitTextView view = new AutofitTextView(RuntimeEnvironment.getApplication(), null);
        float given = view.getTextSize();
        view.setText("Two villages on either side of a river");
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 100, view.getMeasuredHeight());
        assertTrue(view.getTextSize() < given);
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= 100);

        // No new layout is needed: onTextChanged refits at the 100-pixel width already set.
        view.setText("Ice");
        assertEquals(given, view.getTextSize(), 0);
    }
}
