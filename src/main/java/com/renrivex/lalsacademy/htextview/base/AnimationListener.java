/*
 * Callback that is handed the HTextView whose animation has finished.
 */
package com.renrivex.lalsacademy.htextview.base;

public interface AnimationListener {
    void onAnimationEnd(HTextView textView);
}
