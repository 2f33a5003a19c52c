package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the examList call: status, message and the exams of a course.
 */
public class ExamModel {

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
     * Holds the exam list.
     */
    public static class DataBean {

        private List<ExamListBean> examList;

        public List<ExamListBean> getExamList() {
            return examList;
        }

        /**
         * One exam; given is "1" once taken, category is "Free" for free exams.
         */
        public static class ExamListBean {

            private String id;
            private String name;
            private String time;
            private String totalQuestion;
            private String given;
            private String category;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getTotalQuestion() {
                return totalQuestion;
            }

            public String getGiven() {
                return given;
            }

            public String getCategory() {
                return category;
            }
        }
    }
}
