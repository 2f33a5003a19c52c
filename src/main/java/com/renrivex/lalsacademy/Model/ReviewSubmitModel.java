package com.renrivex.lalsacademy.Model;

/**
 * Response of the reviewsubmit and resumetime calls: status and message only.
 */
public class ReviewSubmitModel {

    private String statusCode;
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
