/*
 * Declares the callback that receives an entered OTP once input is complete.
 */
package com.renrivex.lalsacademy.OTP;

public interface OnOtpCompletionListener {

    void onOtpCompleted(String otp);
}
