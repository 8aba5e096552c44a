/*
 * Fits the text to one line by stepping its size down one pixel at a time from the size read at
 * construction, until its measured width fits inside the view's width less its compound padding.
 * It refits whenever the view's size or its text changes.
 */
package com.velmetro.apputils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that keeps its text on one line within its width, shrinking the text size from the
 * size it was given as far as needed.
 */
public class AutofitTextView extends TextView {
    
    private static final float MIN_TEXT_SIZE = 1;
    
    /**
     * Size in pixels read once at construction, so text that becomes shorter grows back to it.
     */
    private float mMaxTextSize;
    
    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        setSingleLine();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit(w);
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }
    
    private void refit(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // With no width yet, as before the first layout, the current size is kept.
        if (available <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        String text = getText().toString();
        float size = mMaxTextSize;
        paint.setTextSize(size);
        while (size > MIN_TEXT_SIZE && paint.measureText(text) > available) {
            // Math.max keeps fractional sizes from going under 1: from 1.5 the next step is max(1,
            // 0.5) = 1, and the loop then ends even if the text still does not fit.
            size = Math.max(MIN_TEXT_SIZE, size - 1);
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
