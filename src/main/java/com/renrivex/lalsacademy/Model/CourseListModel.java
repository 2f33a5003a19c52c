/*
 * Models the course-list payload shared by the courseList and myCourse calls, so the same bean
 * shape serves both. The outer object carries status and message beside a DataBean that wraps one
 * list of CoursesBean entries. Every value is a String, including price, progress and stars, so
 * display code can show them directly but must parse them for any arithmetic.
 */
package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of both the courseList and myCourse calls: status, message and the course list.
 */
public class CourseListModel {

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
     * Holds the course list.
     */
    public static class DataBean {

        private List<CoursesBean> courses;

        public List<CoursesBean> getCourses() {
            return courses;
        }

        /**
         * One course as shown in the course lists; progress and stars are numeric strings.
         */
        public static class CoursesBean {

            private String id;
            private String name;
            private String image;
            /**
             * progress is text such as "40", so driving a numeric progress view needs a parse; a
             * missing key leaves it null, which a parse cannot handle.
             */
            private String progress;
            private String stars;
            private String totalReview;
            /**
             * price is text here, unlike the int amounts in the coupon response, so comparing the
             * two needs a parse first.
             */
            private String price;
            private String buy;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getProgress() {
                return progress;
            }

            public String getStars() {
                return stars;
            }

            public String getTotalReview() {
                return totalReview;
            }

            public String getPrice() {
                return price;
            }

            public String getBuy() {
                return buy;
            }
        }
    }
}
