/*
 * Fits the text after each layout by measuring it with a StaticLayout at the view's inner width,
 * trying sizes from the largest down until the height fits.
 */
package com.norbetro.customComponents;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size it was given, until the text fits its bounds.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8;
    private final float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from XML or style, in pixels, is the ceiling every fit starts from, so a
        // shorter text can grow back to it.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the view has a real size there is nothing to fit.
        if (width <= 0 || height <= 0) {
            return;
        }
        // A copy keeps the trial sizes off the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Steps down one pixel at a time; if nothing fits, the first size not above MIN_TEXT_SIZE
        // is used without another check.
        while (size > MIN_TEXT_SIZE) {
            paint.setTextSize(size);
            StaticLayout layout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, width).build();
            if (layout.getHeight() <= height) {
                break;
            }
            size--;
        }
        // setTextSize asks for a new layout, so it is only called on a change; otherwise each
        // layout would start another.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
