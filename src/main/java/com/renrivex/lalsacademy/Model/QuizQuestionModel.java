package com.renrivex.lalsacademy.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the quizDetail call: status, message, the quiz time in minutes and its questions.
 */
public class QuizQuestionModel {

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
     * The quiz time and question list.
     */
    public static class DataBean {

        private String quizTime;
        private List<QuestionsBean> questions;

        public String getQuizTime() {
            return quizTime;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        /**
         * One quiz question; passed to a fragment as Serializable. correct is the right option number "1"-"4".
         */
        public static class QuestionsBean implements Serializable {

            private String questionId;
            private String question;
            private String option1;
            private String option2;
            private String option3;
            private String option4;
            private String correct;

            public String getQuestionId() {
                return questionId;
            }

            public String getQuestion() {
                return question;
            }

            public String getOption1() {
                return option1;
            }

            public String getOption2() {
                return option2;
            }

            public String getOption3() {
                return option3;
            }

            public String getOption4() {
                return option4;
            }

            public String getCorrect() {
                return correct;
            }
        }
    }
}
