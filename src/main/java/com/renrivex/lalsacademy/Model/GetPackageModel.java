/*
 * Parses the package list and also the checkserver reply; for checkserver, data stays null, so
 * only statusCode and message can be read. Each PackageBean carries the server fields plus one
 * client-side boolean that selection code toggles through setChacked to mark the chosen package.
 */
package com.renrivex.lalsacademy.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the getPackage call (package list) and of checkserver (status only).
 */
public class GetPackageModel {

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
     * Holds the package list.
     */
    public static class DataBean {

        /**
         * Java cannot name a field package because it is a keyword, so the field is packageX and
         * this annotation tells Gson to read the JSON key "package" into it.
         */
        @SerializedName("package")
        private List<PackageBean> packageX;

        public List<PackageBean> getPackageX() {
            return packageX;
        }

        /**
         * One purchasable package; chacked is a local selection flag the server does not send.
         */
        public static class PackageBean {

            private String id;
            private String price;
            private String period;
            private String period_type;
            /**
             * As a primitive boolean with no matching JSON key, chacked starts false for every
             * parsed package. setChacked is the only setter in this file, so selection state lives
             * on the same objects that hold the server data.
             */
            private boolean chacked;

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public String getPeriod() {
                return period;
            }

            public String getPeriod_type() {
                return period_type;
            }

            public boolean getChacked() {
                return chacked;
            }

            public void setChacked(boolean chacked) {
                this.chacked = chacked;
            }
        }
    }
}
