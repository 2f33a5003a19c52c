/*
 * Abstract text view for animated text, whose subclasses supply the text change animation, the end
 * listener and a settable progress. Each constructor passes down to the three-argument one, with a
 * default style of 0 when none is given.
 */
package com.renrivex.lalsacademy.htextview.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class HTextView extends AppCompatTextView {
    public HTextView(Context context) {
        this(context, null);
    }

    public HTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void animateText(CharSequence text);

    public abstract void setAnimationListener(AnimationListener listener);

    public abstract void setProgress(float progress);
}
