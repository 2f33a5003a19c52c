/* Part of the backend stand-in for the app's server (see Backend.java). */
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's content, as read from data.json. Media fields are paths this server
 * serves ("/media/..."), turned into URLs when answered.
 */
class Data {
    ScoreBands scoreBands;
    List<Banner> banners = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Blog> blogs = new ArrayList<>();

    /** Percentages at or above which a score is "2" (doing great) and "3" (top); below is "1". */
    static class ScoreBands {
        int doingGreat;
        int top;
    }

    static class Banner {
        String type;
        String image;
        String video;
    }

    static class Course {
        String id;
        String name;
        String description;
        String image;
        String price;
        String totalHours;
        List<String> highlights = new ArrayList<>();
        List<String> learnings = new ArrayList<>();
        List<Membership> membership = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        List<Package> packages = new ArrayList<>();
        List<Subject> subjects = new ArrayList<>();
        List<Exam> exams = new ArrayList<>();
    }

    static class Membership {
        String name;
        String t1;
        String t2;
        String t3;
        String t4;
    }

    static class Review {
        String name;
        String star;
        String comment;
        String created_date;
    }

    static class Package {
        String id;
        String price;
        String period;
        String period_type;
    }

    static class Subject {
        String id;
        String name;
        String image;
        List<Chapter> chapters = new ArrayList<>();
    }

    static class Chapter {
        String name;
        List<Topic> topics = new ArrayList<>();
        List<Quiz> quizzes = new ArrayList<>();
    }

    /** A topic; a video topic is served at every quality, "/media/video/<id>/<quality>.mp4". */
    static class Topic {
        String id;
        String name;
        String category;
        String videoDuration;
        boolean video;
        String pdf;
        String audio;
    }

    static class Quiz {
        String id;
        String name;
        String category;
        String quizTime;
        List<Question> questions = new ArrayList<>();
    }

    static class Exam {
        String id;
        String name;
        String category;
        String examTime;
        List<String> rules = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
    }

    /** A question with four options; correct is the option's number, "1" to "4". */
    static class Question {
        String id;
        String question;
        String questionImage;
        List<String> options = new ArrayList<>();
        List<String> optionImages = new ArrayList<>();
        String correct;
        String description;
    }

    static class Coupon {
        String code;
        String discount;
        List<String> packages = new ArrayList<>();
    }

    static class Blog {
        String id;
        String name;
        String image;
        String log_desc;
    }
}
