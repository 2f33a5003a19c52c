package com.renrivex.lalsacademy.Model;

/**
 * Response of the addExamAns call: status and message only.
 */
public class ExamAnsPostModel {

    private String statusCode;
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
