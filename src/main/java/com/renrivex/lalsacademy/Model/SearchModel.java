/*
 * Parses the search response into a DataBean holding the matching courses, each with id, name,
 * review count, price, image and star rating. Unlike the list and detail beans, stars here is a
 * primitive double: the JSON value must be numeric, and an absent key reads as 0.0 rather than
 * null.
 */
package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the search call: status, message and the matching courses.
 */
public class SearchModel {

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
     * Holds the matching courses.
     */
    public static class DataBean {

        private List<CoursesBean> courses;

        public List<CoursesBean> getCourses() {
            return courses;
        }

        /**
         * One search hit; stars is numeric because the caller runs it through String.valueOf.
         */
        public static class CoursesBean {

            private String id;
            private String name;
            private String totalReview;
            /**
             * String.valueOf turns 4.5 into "4.5" and a whole 4 into "4.0", so the shown text
             * always has a decimal part.
             */
            private double stars;
            /**
             * price stays text while stars is numeric, so the two fields need different handling
             * before display or arithmetic.
             */
            private String price;
            private String image;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTotalReview() {
                return totalReview;
            }

            public double getStars() {
                return stars;
            }

            public String getPrice() {
                return price;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
