package com.renrivex.lalsacademy.Extra;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The question pager of MockUpTest, a ViewPager inflated from its layout.
 */
public class CustomViewPager2 extends ViewPager {

    public CustomViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
