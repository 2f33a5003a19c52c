package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the blogList call: status, message and the blog entries.
 */
public class BlogModel {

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
     * Holds the blog list.
     */
    public static class DataBean {

        private List<BlogsBean> blogs;

        public List<BlogsBean> getBlogs() {
            return blogs;
        }

        /**
         * One blog: its image URL and HTML description.
         */
        public static class BlogsBean {

            private String id;
            private String name;
            private String image;
            private String log_desc;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getLog_desc() {
                return log_desc;
            }
        }
    }
}
