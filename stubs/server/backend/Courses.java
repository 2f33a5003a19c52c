/* Part of the backend stand-in for the app's server (see Backend.java). */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Courses, reviews and prices: banner, search, courseDetail, reviewsubmit, allSubjects,
 * getPackage, coupon, courseList and myCourse. Reviews submitted while the server runs are kept
 * here, one per user and course, beside the data file's.
 */
class Courses {

    /** Order dates as Orders writes them. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Backend backend;
    /** Submitted reviews: course id to (user id to review), oldest first. */
    private final Map<String, LinkedHashMap<String, Data.Review>> reviews = new HashMap<>();

    private Courses(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        Courses courses = new Courses(backend);
        backend.postSignedIn("banner", courses::banner);
        backend.postSignedIn("search", courses::search);
        backend.postSignedIn("courseDetail", courses::courseDetail);
        backend.postSignedIn("reviewsubmit", courses::reviewSubmit);
        backend.postSignedIn("allSubjects", courses::allSubjects);
        backend.postSignedIn("getPackage", courses::getPackage);
        backend.postSignedIn("coupon", courses::coupon);
        backend.postSignedIn("courseList", courses::courseList);
        backend.postSignedIn("myCourse", courses::myCourse);
    }

    private Map<String, Object> banner(Backend.Request request) {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Data.Banner banner : backend.data.banners) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", banner.type);
            item.put("image", backend.url(banner.image));
            item.put("video", backend.url(banner.video));
            banners.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("banner", banners);
        return Backend.ok("Banners", data);
    }

    /** Courses whose name holds courseName, ignoring case; an empty name lists them all. */
    private Map<String, Object> search(Backend.Request request) {
        String name = request.get("courseName").toLowerCase();
        List<Map<String, Object>> courses = new ArrayList<>();
        for (Data.Course course : backend.data.courses) {
            if (course.name.toLowerCase().contains(name)) {
                List<Data.Review> all = reviews(course);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", course.id);
                item.put("name", course.name);
                item.put("stars", Double.parseDouble(mean(all)));
                item.put("totalReview", String.valueOf(all.size()));
                item.put("price", course.price);
                item.put("image", backend.url(course.image));
                courses.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("courses", courses);
        return Backend.ok(courses.isEmpty() ? "No course found" : "Courses", data);
    }

    private Map<String, Object> courseDetail(Backend.Request request) {
        State.User user = request.user();
        Data.Course course = course(backend.data, request.get("courseId"));
        if (course == null) {
            return Backend.refuse("Course not found");
        }
        List<Data.Review> all = reviews(course);
        boolean bought = request.state.bought(user.id, course.id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", course.name);
        info.put("image", backend.url(course.image));
        info.put("description", course.description);
        info.put("starRating", mean(all));
        info.put("totalReview", String.valueOf(all.size()));
        info.put("totalHours", course.totalHours);
        info.put("totalVideo", String.valueOf(videos(course.subjects)));
        info.put("expiredate", bought ? expiry(request.state, user.id, course) : "");
        info.put("buy", bought ? "1" : "0");
        List<Map<String, Object>> subjects = new ArrayList<>();
        for (Data.Subject subject : course.subjects) {
            subjects.add(subject(subject));
        }
        List<Map<String, Object>> membership = new ArrayList<>();
        for (Data.Membership block : course.membership) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", block.name);
            item.put("t1", block.t1);
            item.put("t2", block.t2);
            item.put("t3", block.t3);
            item.put("t4", block.t4);
            membership.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalStars", mean(all));
        data.put("courses", List.of(info));
        data.put("courseHighlight", names(course.highlights));
        data.put("courseLearning", names(course.learnings));
        data.put("subjects", subjects);
        data.put("reviews", all);
        data.put("membership", membership);
        return Backend.ok("Course detail", data);
    }

    /** One review per user and course; a second replaces the first and becomes the newest. */
    private Map<String, Object> reviewSubmit(Backend.Request request) {
        State.User user = request.user();
        Data.Course course = course(backend.data, request.get("courseId"));
        if (course == null) {
            return Backend.refuse("Course not found");
        }
        double stars;
        try {
            stars = Double.parseDouble(request.get("stars"));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (!(stars >= 0.5 && stars <= 5)) {
            return Backend.refuse("Please rate the course from 1 to 5 stars");
        }
        Data.Review review = new Data.Review();
        synchronized (request.state) {
            review.name = user.name.isEmpty() ? user.phone : user.name;
        }
        review.star = number(stars);
        review.comment = request.get("review");
        review.created_date = LocalDate.now().toString();
        synchronized (reviews) {
            Map<String, Data.Review> submitted = reviews.computeIfAbsent(course.id, k -> new LinkedHashMap<>());
            submitted.remove(user.id);
            submitted.put(user.id, review);
        }
        return Backend.ok("Thank you for your review", null);
    }

    /** The course's subjects with the whole-number share of their topics this user has viewed. */
    private Map<String, Object> allSubjects(Backend.Request request) {
        State.User user = request.user();
        Data.Course course = course(backend.data, request.get("courseId"));
        if (course == null) {
            return Backend.refuse("Course not found");
        }
        List<Map<String, Object>> subjects = new ArrayList<>();
        for (Data.Subject subject : course.subjects) {
            Map<String, Object> item = subject(subject);
            item.put("process", progress(request.state, user.id, List.of(subject)));
            subjects.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("subjects", subjects);
        return Backend.ok("Subjects", data);
    }

    private Map<String, Object> getPackage(Backend.Request request) {
        Data.Course course = course(backend.data, request.get("courseId"));
        if (course == null) {
            return Backend.refuse("Course not found");
        }
        List<Map<String, Object>> packages = new ArrayList<>();
        for (Data.Package pack : course.packages) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", pack.id);
            item.put("price", pack.price);
            item.put("period", pack.period);
            item.put("period_type", pack.period_type);
            packages.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("package", packages);
        return Backend.ok("Packages", data);
    }

    /** The package priced with a coupon of the data file that lists it; coupon_id is the code. */
    private Map<String, Object> coupon(Backend.Request request) {
        Data.Package pack = pack(backend.data, request.get("packageId"));
        if (pack == null) {
            return Backend.refuse("Please select a package");
        }
        Data.Coupon coupon = coupon(backend.data, request.get("coupon"), pack.id);
        if (coupon == null) {
            return Backend.refuse("Invalid coupon code");
        }
        int price = Integer.parseInt(pack.price);
        int discount = Math.min(price, Integer.parseInt(coupon.discount));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("coupon_id", coupon.code);
        item.put("price", price);
        item.put("discount", discount);
        item.put("totalpaid", price - discount);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("package", List.of(item));
        return Backend.ok("Coupon applied", data);
    }

    private Map<String, Object> courseList(Backend.Request request) {
        return courses(request.state, request.user(), false);
    }

    private Map<String, Object> myCourse(Backend.Request request) {
        return courses(request.state, request.user(), true);
    }

    /** Every course, or only those this user bought, as the course lists show them. */
    private Map<String, Object> courses(State state, State.User user, boolean boughtOnly) {
        List<Map<String, Object>> courses = new ArrayList<>();
        for (Data.Course course : backend.data.courses) {
            boolean bought = state.bought(user.id, course.id);
            if (boughtOnly && !bought) {
                continue;
            }
            List<Data.Review> all = reviews(course);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", course.id);
            item.put("name", course.name);
            item.put("image", backend.url(course.image));
            item.put("progress", progress(state, user.id, course.subjects));
            item.put("stars", mean(all));
            item.put("totalReview", String.valueOf(all.size()));
            item.put("price", course.price);
            item.put("buy", bought ? "1" : "0");
            courses.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("courses", courses);
        return Backend.ok(courses.isEmpty() ? "No course found" : "Courses", data);
    }

    private Map<String, Object> subject(Data.Subject subject) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("subjectId", subject.id);
        item.put("name", subject.name);
        item.put("image", backend.url(subject.image));
        item.put("totalVideo", String.valueOf(videos(List.of(subject))));
        return item;
    }

    /** The submitted reviews, newest first, then the data file's. */
    private List<Data.Review> reviews(Data.Course course) {
        List<Data.Review> all = new ArrayList<>();
        synchronized (reviews) {
            Map<String, Data.Review> submitted = reviews.get(course.id);
            if (submitted != null) {
                all.addAll(submitted.values());
            }
        }
        Collections.reverse(all);
        all.addAll(course.reviews);
        return all;
    }

    /** The latest expiry of this user's paid orders for the course: order date plus package period. */
    private String expiry(State state, String userId, Data.Course course) {
        LocalDate latest = null;
        for (State.Order order : state.orders(userId)) {
            Data.Package pack = pack(backend.data, order.packageId);
            if (!order.paid || !course.id.equals(order.courseId) || pack == null) {
                continue;
            }
            LocalDate start = LocalDateTime.parse(order.createdDate, DATE_TIME).toLocalDate();
            int period = Integer.parseInt(pack.period);
            String type = pack.period_type.toLowerCase();
            LocalDate end = type.startsWith("year") ? start.plusYears(period)
                    : type.startsWith("week") ? start.plusWeeks(period)
                    : type.startsWith("day") ? start.plusDays(period) : start.plusMonths(period);
            if (latest == null || end.isAfter(latest)) {
                latest = end;
            }
        }
        return latest == null ? "" : latest.toString();
    }

    /** The whole-number percentage of the subjects' topics this user has viewed, as a string. */
    private static String progress(State state, String userId, List<Data.Subject> subjects) {
        int topics = 0;
        int viewed = 0;
        for (Data.Subject subject : subjects) {
            for (Data.Chapter chapter : subject.chapters) {
                for (Data.Topic topic : chapter.topics) {
                    topics++;
                    if (state.viewed(userId, topic.id, null)) {
                        viewed++;
                    }
                }
            }
        }
        return String.valueOf(topics == 0 ? 0 : viewed * 100 / topics);
    }

    private static int videos(List<Data.Subject> subjects) {
        int count = 0;
        for (Data.Subject subject : subjects) {
            for (Data.Chapter chapter : subject.chapters) {
                for (Data.Topic topic : chapter.topics) {
                    if (topic.video) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /** The mean of the reviews' stars to one decimal, "0" with none. */
    private static String mean(List<Data.Review> all) {
        double sum = 0;
        for (Data.Review review : all) {
            sum += Double.parseDouble(review.star);
        }
        return number(all.isEmpty() ? 0 : sum / all.size());
    }

    /** A number to one decimal without trailing zeros: 4, 4.5, 4.3. */
    private static String number(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static List<Map<String, Object>> names(List<String> lines) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String line : lines) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", line);
            list.add(item);
        }
        return list;
    }

    static Data.Course course(Data data, String courseId) {
        for (Data.Course course : data.courses) {
            if (course.id.equals(courseId)) {
                return course;
            }
        }
        return null;
    }

    /** The course that sells the package, or null. */
    static Data.Course courseOf(Data data, String packageId) {
        for (Data.Course course : data.courses) {
            for (Data.Package pack : course.packages) {
                if (pack.id.equals(packageId)) {
                    return course;
                }
            }
        }
        return null;
    }

    static Data.Package pack(Data data, String packageId) {
        Data.Course course = courseOf(data, packageId);
        if (course != null) {
            for (Data.Package pack : course.packages) {
                if (pack.id.equals(packageId)) {
                    return pack;
                }
            }
        }
        return null;
    }

    /** The coupon with this code (ignoring case) when it lists the package, else null. */
    static Data.Coupon coupon(Data data, String code, String packageId) {
        for (Data.Coupon coupon : data.coupons) {
            if (coupon.code.equalsIgnoreCase(code) && coupon.packages.contains(packageId)) {
                return coupon;
            }
        }
        return null;
    }
}
