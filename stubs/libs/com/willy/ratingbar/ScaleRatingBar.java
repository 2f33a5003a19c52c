/* Stand-in for the SimpleRatingBar library's ScaleRatingBar (not served by any registry): a View
 * that draws 5 stars filled up to the rating (a fractional rating fills part of a star); a tap sets
 * the rating to the tapped star (whole stars) unless the bar is an indicator. */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScaleRatingBar extends View {

    private static final int NUM_STARS = 5;

    private float rating;
    private boolean isIndicator;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public ScaleRatingBar(Context context) {
        super(context);
        init();
    }

    /**
     * No layout attributes are read here, so star count, rating and indicator mode can only be set
     * in code, unlike the library, which reads them from the XML.
     */
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        filledPaint.setStyle(Paint.Style.FILL);
        filledPaint.setColor(Color.rgb(255, 193, 7));
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.rgb(210, 210, 210));
        setClickable(true);
    }

    /** Sets the rating, kept between 0 and 5. */
    public void setRating(float rating) {
        if (rating < 0f) {
            rating = 0f;
        } else if (rating > NUM_STARS) {
            rating = NUM_STARS;
        }
        this.rating = rating;
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    /** An indicator only shows the rating; taps do not change it. */
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = (int) (24 * getResources().getDisplayMetrics().density);
        int w = resolveSize(starSize * NUM_STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float starSize() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(w / NUM_STARS, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0f) {
            return;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < NUM_STARS; i++) {
            float left = getPaddingLeft() + i * size;
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            float fill = Math.min(1f, Math.max(0f, rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, filledPaint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star polygon inside the square at (left, top) with the given side. */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size * 0.48f;
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.toRadians(-90 + p * 36);
            float r = (p % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator || !isEnabled()) {
            return false;
        }
        // A touch sets the rating at once, with no scale animation and no rating-change listener
        // to call, unlike the library's ScaleRatingBar, which animates the stars and notifies its
        // listener.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRating(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setRating(ratingAt(event.getX()));
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Whole-star rating (1 to 5) for a touch at x. */
    private float ratingAt(float x) {
        float size = starSize();
        if (size <= 0f) {
            return rating;
        }
        int star = (int) ((x - getPaddingLeft()) / size) + 1;
        if (star < 1) {
            star = 1;
        } else if (star > NUM_STARS) {
            star = NUM_STARS;
        }
        return star;
    }
}
