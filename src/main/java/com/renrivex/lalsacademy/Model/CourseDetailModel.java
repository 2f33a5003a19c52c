/*
 * Holds the parsed courseDetail response as a tree of read-only beans: the outer object carries
 * statusCode and message beside a DataBean, and DataBean keeps each detail section in its own
 * list. Each field name is also the JSON key it is read from. There are no constructors or
 * setters, so the private fields can only be filled reflectively by the JSON parser and cannot be
 * changed afterwards. A key missing from the response leaves its field null, so callers must check
 * statusCode and each list before indexing it.
 */
package com.renrivex.lalsacademy.Model;

import java.util.List;

/**
 * Response of the courseDetail call: status, message and the course with its highlights, subjects, reviews and memberships.
 */
public class CourseDetailModel {

    /**
     * Kept as a String, so callers compare it as text, for example with equals, rather than as a
     * number.
     */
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
     * The detail sections of one course.
     */
    public static class DataBean {

        /**
         * totalStars sits at DataBean level, apart from each course's starRating, and is text that
         * must be parsed before any arithmetic.
         */
        private String totalStars;
        /**
         * Reading entry 0 needs a non-empty list: an empty JSON array gives size 0, and a missing
         * key leaves the field null.
         */
        private List<CoursesBean> courses;
        private List<CourseHighlightBean> courseHighlight;
        private List<CourseLearningBean> courseLearning;
        private List<SubjectsBean> subjects;
        private List<ReviewsBean> reviews;
        private List<MembershipBean> membership;

        public String getTotalStars() {
            return totalStars;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public List<CourseHighlightBean> getCourseHighlight() {
            return courseHighlight;
        }

        public List<CourseLearningBean> getCourseLearning() {
            return courseLearning;
        }

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public List<ReviewsBean> getReviews() {
            return reviews;
        }

        public List<MembershipBean> getMembership() {
            return membership;
        }

        /**
         * The course itself; the screen reads only the first entry.
         */
        public static class CoursesBean {

            private String name;
            private String image;
            private String description;
            /**
             * The course's own rating is text; parsing it throws when the value is empty or not
             * numeric.
             */
            private String starRating;
            private String totalReview;
            private String totalHours;
            private String totalVideo;
            /**
             * expiredate is the raw server text; no date parsing or time-zone handling happens
             * here.
             */
            private String expiredate;
            private String buy;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getDescription() {
                return description;
            }

            public String getStarRating() {
                return starRating;
            }

            public String getTotalReview() {
                return totalReview;
            }

            public String getTotalHours() {
                return totalHours;
            }

            public String getTotalVideo() {
                return totalVideo;
            }

            public String getExpiredate() {
                return expiredate;
            }

            public String getBuy() {
                return buy;
            }
        }

        /**
         * One highlight line.
         */
        public static class CourseHighlightBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * One learning-outcome line.
         */
        public static class CourseLearningBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * One subject of the course.
         */
        public static class SubjectsBean {

            /**
             * subjectId is separate from name, so two subjects with the same name can still be
             * told apart.
             */
            private String subjectId;
            private String name;
            private String image;
            private String totalVideo;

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
        }

        /**
         * One review; star is a numeric string.
         */
        public static class ReviewsBean {

            private String name;
            /**
             * star holds the rating as text, for example "4", so it must be parsed before use, and
             * parsing throws on empty or missing text.
             */
            private String star;
            private String comment;
            /**
             * created_date keeps the snake_case key as written, unlike the camelCase keys around
             * it, so renaming the field would leave it null after parsing.
             */
            private String created_date;

            public String getName() {
                return name;
            }

            public String getStar() {
                return star;
            }

            public String getComment() {
                return comment;
            }

            public String getCreated_date() {
                return created_date;
            }
        }

        /**
         * One membership block: a name and four text lines.
         */
        public static class MembershipBean {

            private String name;
            /**
             * t1 to t4 are four fixed slots rather than a list, so a block always exposes exactly
             * four getters, and any slot is null when its key is absent.
             */
            private String t1;
            private String t2;
            private String t3;
            private String t4;

            public String getName() {
                return name;
            }

            public String getT1() {
                return t1;
            }

            public String getT2() {
                return t2;
            }

            public String getT3() {
                return t3;
            }

            public String getT4() {
                return t4;
            }
        }
    }
}
