/*
 * Parses the activityList response into a DataBean that holds the user's orders as ActivityBean
 * entries. Every order field, including the amount and the date, is kept as the server's text, so
 * nothing here formats or totals them.
 */
package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the activityList call: status, message and the user's orders.
 */
public class MyActivityModel {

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
     * Holds the order list.
     */
    public static class DataBean {

        private List<ActivityBean> activity;

        public List<ActivityBean> getActivity() {
            return activity;
        }

        /**
         * One order in the activity list.
         */
        public static class ActivityBean {

            private String orderId;
            /**
             * createdDate is unparsed; sorting on it as a String matches time order only if the
             * server sends a fixed-width, year-first format.
             */
            private String createdDate;
            private String courseName;
            /**
             * netpay is the paid amount as text, for example "499"; summing orders needs a parse,
             * which fails on null when the key is missing.
             */
            private String netpay;

            public String getOrderId() {
                return orderId;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getNetpay() {
                return netpay;
            }
        }
    }
}
