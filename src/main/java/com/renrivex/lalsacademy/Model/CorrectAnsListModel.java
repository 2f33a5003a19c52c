/*
 * Holds a parsed question-review answer: the status and the message as strings, plus a data object
 * with the list of questions. Apis builds Retrofit with Gson, which fills these private fields by
 * reflection from JSON keys equal to the field names. Renaming a field therefore breaks its
 * mapping, and the class offers getters only.
 */
package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the correctAnsList and quizresult calls: status, message and the reviewed questions.
 */
public class CorrectAnsListModel {

    /**
     * The status is kept as text, so a JSON value of "200" reads back as the string "200".
     */
    private String statusCode;
    private String message;
    /**
     * Gson leaves this null when the JSON has no data key.
     */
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
     * Holds the question list.
     */
    public static class DataBean {

        /**
         * Maps the JSON key question inside data, and is null when that key is absent.
         */
        private List<QuestionBean> question;

        public List<QuestionBean> getQuestion() {
            return question;
        }

        /**
         * One question with its options, correct and given option numbers, and explanation.
         */
        public static class QuestionBean {

            private String question;
            private String description;
            private String option1;
            private String option2;
            private String option3;
            private String option4;
            /**
             * Each option has an image field beside its text field. A key missing from the JSON
             * leaves the matching field null.
             */
            private String option1_image;
            private String option2_image;
            private String option3_image;
            private String option4_image;
            /**
             * correct and correct_images are read from their own JSON keys, separate from
             * correctOption.
             */
            private String correct;
            private String correct_images;
            /**
             * Both option numbers are strings, so comparing them takes equals rather than ==.
             */
            private String correctOption;
            private String givenOption;

            public String getQuestion() {
                return question;
            }

            public String getDescription() {
                return description;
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

            public String getOption1_image() {
                return option1_image;
            }

            public String getOption2_image() {
                return option2_image;
            }

            public String getOption3_image() {
                return option3_image;
            }

            public String getOption4_image() {
                return option4_image;
            }

            public String getCorrect() {
                return correct;
            }

            public String getCorrect_images() {
                return correct_images;
            }

            public String getCorrectOption() {
                return correctOption;
            }

            public String getGivenOption() {
                return givenOption;
            }
        }
    }
}
