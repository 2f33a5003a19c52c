package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the allSubjects call: status, message and the subjects of a course.
 */
public class AllSubjectModel {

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
     * Holds the subject list.
     */
    public static class DataBean {

        private List<SubjectsBean> subjects;

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        /**
         * One subject; process is the completion percentage as a whole-number string.
         */
        public static class SubjectsBean {

            private String subjectId;
            private String name;
            private String image;
            private String totalVideo;
            private String process;

            public String getSubjectId() {
                return subjectId;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getTotalVideo() {
                return totalVideo;
            }

            public String getProcess() {
                return process;
            }
        }
    }
}
