package com.renrivex.lalsacademy.Model;

/**
 * Response of the auth (login) and resendotp calls: status, message and the new user's id and OTP.
 */
public class RegisterModel {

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
     * The user id to store and the OTP sent to the phone.
     */
    public static class DataBean {

        private String user_id;
        private String otp;

        public String getUser_id() {
            return user_id;
        }

        public String getOtp() {
            return otp;
        }
    }
}
