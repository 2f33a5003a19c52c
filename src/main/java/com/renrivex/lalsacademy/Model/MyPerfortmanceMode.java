package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the myPerformance call: status, message and the exams the user took.
 */
public class MyPerfortmanceMode {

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
     * Holds the performance list.
     */
    public static class DataBean {

        private List<MyPerformanceBean> myPerformance;

        public List<MyPerformanceBean> getMyPerformance() {
            return myPerformance;
        }

        /**
         * One exam the user has taken.
         */
        public static class MyPerformanceBean {

            private String exam_id;
            private String examName;

            public String getExam_id() {
                return exam_id;
            }

            public String getExamName() {
                return examName;
            }
        }
    }
}
