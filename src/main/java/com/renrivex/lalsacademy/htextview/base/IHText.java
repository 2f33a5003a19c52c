/*
 * Contract for a text effect: set it up with its host view and attributes, draw it on a canvas,
 * animate to new text, and report the end through a listener.
 */
package com.renrivex.lalsacademy.htextview.base;

import android.graphics.Canvas;
import android.util.AttributeSet;

public interface IHText {
    void animateText(CharSequence text);

    void init(HTextView textView, AttributeSet attrs, int defStyleAttr);

    void onDraw(Canvas canvas);

    void setAnimationListener(AnimationListener listener);
}
