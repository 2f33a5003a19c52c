package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the banner call: status, message and the home-screen banners.
 */
public class HomeDataModel {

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
     * Holds the banner list.
     */
    public static class DataBean {

        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * One banner slide: its type ("video" or an image), image URL and video URL.
         */
        public static class BannerBean {

            private String type;
            private String image;
            private String video;

            public String getType() {
                return type;
            }

            public String getImage() {
                return image;
            }

            public String getVideo() {
                return video;
            }
        }
    }
}
