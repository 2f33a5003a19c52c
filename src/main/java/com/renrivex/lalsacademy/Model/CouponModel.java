package com.renrivex.lalsacademy.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the coupon call: status, message and the package priced with the coupon.
 */
public class CouponModel {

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
     * Holds the priced package list; callers read only the first entry.
     */
    public static class DataBean {

        @SerializedName("package")
        private List<PackageBean> packageX;

        public List<PackageBean> getPackageX() {
            return packageX;
        }

        /**
         * The coupon id and the whole-number amounts after applying it.
         */
        public static class PackageBean {

            private String coupon_id;
            private int price;
            private int discount;
            private int totalpaid;

            public String getCoupon_id() {
                return coupon_id;
            }

            public int getPrice() {
                return price;
            }

            public int getDiscount() {
                return discount;
            }

            public int getTotalpaid() {
                return totalpaid;
            }
        }
    }
}
