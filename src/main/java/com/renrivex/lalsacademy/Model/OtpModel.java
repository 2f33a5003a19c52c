package com.renrivex.lalsacademy.Model;

/**
 * Response of the otpverify call: status, message and the verified user's id.
 */
public class OtpModel {

    private String statusCode;
    private String message;
    private DataBean data;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The id of the user whose OTP matched.
     */
    public static class DataBean {

        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
