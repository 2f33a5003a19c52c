/*
 * Holds a server reply as Gson fills it: a status code, a message and a data object wrapping a
 * list of order details. Each order detail is a set of string fields read through getters. Every
 * value, amounts and dates included, stays a String as the JSON gives it, so callers parse any
 * numbers themselves.
 */
package com.renrivex.lalsacademy.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the activityDetail call: status, message and the order's details.
 */
public class myActivityDetailModel {

    private String statusCode;
    private String message;
    /**
     * Gson leaves this null when the reply carries no data object, and getData then returns null.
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
     * Holds the order detail list; the screen reads only the first entry.
     */
    public static class DataBean {

        /**
         * Null if the JSON omits orderDetail. It may also be empty, and then there is no first
         * entry to read.
         */
        private List<OrderDetailBean> orderDetail;

        public List<OrderDetailBean> getOrderDetail() {
            return orderDetail;
        }

        /**
         * The details of one order.
         */
        public static class OrderDetailBean {

            private String createdDate;
            private String courseName;
            /**
             * The JSON key "package" is a Java keyword, so the field takes another name and this
             * annotation maps the key onto it.
             */
            @SerializedName("package")
            private String packageX;
            private String amount;
            private String discount;
            private String netpay;
            private String txmId;
            private String coupon;

            public String getCreatedDate() {
                return createdDate;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getAmount() {
                return amount;
            }

            public String getDiscount() {
                return discount;
            }

            public String getNetpay() {
                return netpay;
            }

            public String getTxmId() {
                return txmId;
            }

            public String getCoupon() {
                return coupon;
            }
        }
    }
}
