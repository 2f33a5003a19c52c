/*
 * A plain View subclass with the two standard constructors, adding no drawing or behaviour of its
 * own.
 */
package com.renrivex.lalsacademy.CustomMedia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
