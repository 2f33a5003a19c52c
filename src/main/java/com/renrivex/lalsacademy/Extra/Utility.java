package com.renrivex.lalsacademy.Extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

/**
 * Static helpers over the app's SharedPreferences: the signed-in user, the offline videos (path
 * under the topic id, name under topic id + "image") and their count, and the payment methods.
 */
public class Utility {

    private static final String PREFERENCES = "LalsAcademy";
    private static final String LOGIN_ID = "loginId";
    private static final String USER_ID = "userId";
    private static final String MOBILE = "mobileNumber";
    private static final String LOGIN = "isLogin";
    private static final String COUNTER = "videoCounter";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setloginID(Context context, String loginId) {
        preferences(context).edit().putString(LOGIN_ID, loginId).apply();
    }

    public static String getLoginId(Context context) {
        return preferences(context).getString(LOGIN_ID, "");
    }

    public static void saveUserID(Context context, String userId) {
        preferences(context).edit().putString(USER_ID, userId).apply();
    }

    public static void saveMobileNumber(Context context, String mobileNumber) {
        preferences(context).edit().putString(MOBILE, mobileNumber).apply();
    }

    public static String getMobileNumber(Context context) {
        return preferences(context).getString(MOBILE, "");
    }

    public static void setlogin(Context context) {
        preferences(context).edit().putBoolean(LOGIN, true).apply();
    }

    public static boolean isLogin(Context context) {
        return preferences(context).getBoolean(LOGIN, false);
    }

    /**
     * Forgets the signed-in user; the offline videos and their count stay.
     */
    public static void setlogout(Context context) {
        preferences(context).edit().remove(LOGIN).remove(LOGIN_ID).remove(USER_ID).remove(MOBILE).apply();
    }

    /**
     * The saved file's path for the topic, or "0" when it has no offline copy.
     */
    public static String getVideo(Context context, String topicId) {
        return preferences(context).getString(topicId, "0");
    }

    public static void setVideo(Context context, String topicId, String path, String name) {
        preferences(context).edit().putString(topicId, path).putString(topicId + "image", name).apply();
    }

    public static String getVideoname(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static String getCounter(Context context) {
        return preferences(context).getString(COUNTER, "0");
    }

    public static void setcounter(Context context, int counter) {
        preferences(context).edit().putString(COUNTER, String.valueOf(counter)).apply();
    }

    /**
     * "1" offers Paytm; nothing in the app writes it, so it is always offered.
     */
    public static String getPaytm(Context context) {
        return preferences(context).getString("paytm", "1");
    }

    /**
     * "1" offers Razorpay; nothing in the app writes it, so it is always offered.
     */
    public static String getRozer(Context context) {
        return preferences(context).getString("rozer", "1");
    }

    public static boolean isValidEmailId(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
