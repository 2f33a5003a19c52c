/*
 * Holds the reply of an exam-answer request as plain mutable beans: a status code and message at
 * the top, a DataBean with user and exam identifiers, and a ResultBean with the score figures.
 * Every field is a String, and there is no logic or validation, so counts and percentages stay as
 * text that callers must parse. Fields start as null and change only through their setters.
 * Callers reach the score figures by chaining getData() and then getResult(), and either step can
 * return null if it was never set.
 */
package com.renrivex.lalsacademy.Model;

public class ExamAnswerModel {

    /**
     * Kept as text, so compare it with equals against a string such as "200" rather than with a
     * number.
     */
    private String statusCode;
    private String message;
    /**
     * Null until setData is called, so code that chains getData() must allow for a missing data
     * section.
     */
    private DataBean data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, it can be built on its own without an ExamAnswerModel instance; it links to
     * the outer model only through setData.
     */
    public static class DataBean {

        private String userId;
        private String examId;
        /**
         * Null until setResult is called, just like data one level up.
         */
        private ResultBean result;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Keeps two parallel groups of eight figures, the plain names and the same names prefixed
         * with "height". Each setter writes only its own field, so one group is never copied into
         * or derived from the other.
         */
        public static class ResultBean {

            private String examresultId;
            /**
             * Stored as text, so it needs parsing before any arithmetic. A value such as "72.5"
             * has to go through Double.parseDouble, because Integer.parseInt would throw on it.
             */
            private String percentage;
            /**
             * The count fields are independent strings. Nothing here checks that totalAns plus
             * totalNotans equals totalQuestion, or that totalCorrect plus totalWrong equals
             * totalAns.
             */
            private String totalQuestion;
            private String totalAns;
            private String totalCorrect;
            private String totalWrong;
            private String totalNotans;
            private String examStatus;
            /**
             * This group mirrors the fields above one for one; each value is set separately
             * through its own setter.
             */
            private String heightexamresultId;
            private String heightpercentage;
            private String heighttotalQuestion;
            private String heighttotalAns;
            private String heighttotalCorrect;
            private String heighttotalWrong;
            private String heighttotalNotans;
            private String heightexamStatus;

            public String getTotalWrong() {
                return totalWrong;
            }

            public void setTotalWrong(String totalWrong) {
                this.totalWrong = totalWrong;
            }

            public String getTotalNotans() {
                return totalNotans;
            }

            public void setTotalNotans(String totalNotans) {
                this.totalNotans = totalNotans;
            }

            public String getExamresultId() {
                return examresultId;
            }

            public void setExamresultId(String examresultId) {
                this.examresultId = examresultId;
            }

            public String getPercentage() {
                return percentage;
            }

            public void setPercentage(String percentage) {
                this.percentage = percentage;
            }

            public String getHeighttotalQuestion() {
                return heighttotalQuestion;
            }

            public void setHeighttotalQuestion(String heighttotalQuestion) {
                this.heighttotalQuestion = heighttotalQuestion;
            }

            public String getHeighttotalAns() {
                return heighttotalAns;
            }

            public void setHeighttotalAns(String heighttotalAns) {
                this.heighttotalAns = heighttotalAns;
            }

            public String getHeighttotalCorrect() {
                return heighttotalCorrect;
            }

            public void setHeighttotalCorrect(String heighttotalCorrect) {
                this.heighttotalCorrect = heighttotalCorrect;
            }

            public String getHeighttotalWrong() {
                return heighttotalWrong;
            }

            public void setHeighttotalWrong(String heighttotalWrong) {
                this.heighttotalWrong = heighttotalWrong;
            }

            public String getHeighttotalNotans() {
                return heighttotalNotans;
            }

            public void setHeighttotalNotans(String heighttotalNotans) {
                this.heighttotalNotans = heighttotalNotans;
            }

            public String getHeightexamresultId() {
                return heightexamresultId;
            }

            public void setHeightexamresultId(String heightexamresultId) {
                this.heightexamresultId = heightexamresultId;
            }

            public String getHeightpercentage() {
                return heightpercentage;
            }

            public void setHeightpercentage(String heightpercentage) {
                this.heightpercentage = heightpercentage;
            }

            public String getHeightexamStatus() {
                return heightexamStatus;
            }

            public void setHeightexamStatus(String heightexamStatus) {
                this.heightexamStatus = heightexamStatus;
            }

            public String getExamStatus() {
                return examStatus;
            }

            public void setExamStatus(String examStatus) {
                this.examStatus = examStatus;
            }

            public String getTotalQuestion() {
                return totalQuestion;
            }

            public void setTotalQuestion(String totalQuestion) {
                this.totalQuestion = totalQuestion;
            }

            public String getTotalAns() {
                return totalAns;
            }

            public void setTotalAns(String totalAns) {
                this.totalAns = totalAns;
            }

            public String getTotalCorrect() {
                return totalCorrect;
            }

            public void setTotalCorrect(String totalCorrect) {
                this.totalCorrect = totalCorrect;
            }
        }
    }
}
