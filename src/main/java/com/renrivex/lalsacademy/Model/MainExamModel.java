/*
 * Parses the examDetail response: outer status and message, then a DataBean with the exam time and
 * the question list. Only QuestionsBean implements Serializable, so a single question can go into
 * a Bundle, but DataBean and the outer class cannot be passed that way. Each question has a text
 * and an image field for the stem and for each of four options, so display code chooses text or
 * image per slot.
 */
package com.renrivex.lalsacademy.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the examDetail call: status, message, the exam time in minutes and its questions.
 */
public class MainExamModel {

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
     * The exam time and question list.
     */
    public static class DataBean {

        /**
         * The value is text, so a timer must parse and scale it; for example, "30" gives 30 * 60 *
         * 1000 = 1,800,000 ms.
         */
        private String examTime;
        /**
         * Questions keep the order of the JSON array; an empty list leaves nothing to show, and a
         * missing key leaves null.
         */
        private List<QuestionsBean> questions;

        public String getExamTime() {
            return examTime;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        /**
         * One exam question; passed to a fragment as Serializable. Empty strings mean absent text or image.
         */
        public static class QuestionsBean implements Serializable {

            private String questionId;
            private String question;
            /**
             * An empty string marks no image, but a missing key leaves null, so a check must
             * handle both values.
             */
            private String question_image;
            /**
             * option1 to option4 pair by number with option1_image to option4_image; unlike the
             * quiz QuestionsBean, this bean has no correct-answer field.
             */
            private String option1;
            private String option2;
            private String option3;
            private String option4;
            private String option1_image;
            private String option2_image;
            private String option3_image;
            private String option4_image;

            public String getQuestionId() {
                return questionId;
            }

            public String getQuestion() {
                return question;
            }

            public String getQuestion_image() {
                return question_image;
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
        }
    }
}
