package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the examRules call: status, message, the exam descriptions and its rules.
 */
public class ExamRuleModel {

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
     * The HTML descriptions and the rule list.
     */
    public static class DataBean {

        private String description;
        private String shortDescription;
        private List<ExamRulesBean> examRules;

        public String getDescription() {
            return description;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public List<ExamRulesBean> getExamRules() {
            return examRules;
        }

        /**
         * One rule line.
         */
        public static class ExamRulesBean {

            private String points;

            public String getPoints() {
                return points;
            }
        }
    }
}
