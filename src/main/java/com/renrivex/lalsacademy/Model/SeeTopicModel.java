package com.renrivex.lalsacademy.Model;

/**
 * Response of the topicview call; callers read only the status code.
 */
public class SeeTopicModel {

    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}
