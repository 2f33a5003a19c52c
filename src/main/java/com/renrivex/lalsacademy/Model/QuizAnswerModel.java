/*
 * Parses the addQuizAns response into a DataBean holding the quiz id and a nested QuizAnsBean with
 * the attempt's counts and status. All counts are strings, so a score needs parsing; for example,
 * totalCorrect "7" of totalQuestion "10" gives 7 * 100 / 10 = 70 percent in integer math.
 */
package com.renrivex.lalsacademy.Model;

/**
 * Response of the addQuizAns call: status, message and the quiz result.
 */
public class QuizAnswerModel {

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
     * The quiz id and its result.
     */
    public static class DataBean {

        private String quizId;
        private QuizAnsBean quizAns;

        public String getQuizId() {
            return quizId;
        }

        public QuizAnsBean getQuizAns() {
            return quizAns;
        }

        /**
         * Result counts and status of one quiz attempt.
         */
        public static class QuizAnsBean {

            /**
             * correntExamId keeps the JSON key's spelling; renaming the field would leave it null
             * after parsing.
             */
            private String correntExamId;
            private String totalQuestion;
            private String totalCorrect;
            /**
             * examStatus is the server's own text, separate from the counts, and nothing here
             * derives it from totalCorrect.
             */
            private String examStatus;

            public String getCorrentExamId() {
                return correntExamId;
            }

            public String getTotalQuestion() {
                return totalQuestion;
            }

            public String getTotalCorrect() {
                return totalCorrect;
            }

            public String getExamStatus() {
                return examStatus;
            }
        }
    }
}
