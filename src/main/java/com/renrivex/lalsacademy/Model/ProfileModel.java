/*
 * Parses the profile payload shared by the info and update calls into a DataBean with one nested
 * UserinfoBean. The user data is a single object rather than a list, so callers read it directly.
 * If the server answers with only a status, both getData() and getUserinfo() must be checked for
 * null.
 */
package com.renrivex.lalsacademy.Model;

/**
 * Response of the profile info and update calls: status, message and the user's profile.
 */
public class ProfileModel {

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
     * Holds the user info.
     */
    public static class DataBean {

        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        /**
         * The user's profile fields.
         */
        public static class UserinfoBean {

            private String name;
            private String email;
            /**
             * phone is a String so that leading zeros and a plus prefix survive parsing, which an
             * int or long field would lose.
             */
            private String phone;
            private String city;
            /**
             * image is the raw text sent by the server; an empty or null value leaves nothing to
             * load.
             */
            private String image;

            public String getName() {
                return name;
            }

            public String getEmail() {
                return email;
            }

            public String getPhone() {
                return phone;
            }

            public String getCity() {
                return city;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
