/* Part of the backend stand-in for the app's server (see Backend.java). */
package backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The payment gateway stand-in, a billing service: the two order URLs PaymentWebview loads
 * (/WebserviceV3/placeOrder/... for Paytm, /WebserviceYash/placeordernew/... for Razorpay) record
 * the order and always answer unpaid. Nothing here marks an order paid. Also the orders' lists
 * (activityList, activityDetail) and the daily tips (blogList).
 */
class Orders {

    static final String UNPAID = "https://app.academy.example/WebserviceV3/paymentstatus/0";

    private final Backend backend;
    private final AtomicLong transactionNumber = new AtomicLong(System.currentTimeMillis());

    private Orders(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        Orders orders = new Orders(backend);
        backend.page("/WebserviceV3/placeOrder/", orders::placeOrder);
        backend.page("/WebserviceYash/placeordernew/", orders::placeOrder);
        backend.postSignedIn("activityList", orders::activityList);
        backend.postSignedIn("activityDetail", orders::activityDetail);
        backend.postSignedIn("blogList", orders::blogList);
    }

    /**
     * <userId>/<deviceId>/<packageId>/<couponId>/<amount>: a signed-in device and a known package
     * record an order priced from the data, not from the amount sent (a coupon that does not
     * apply to the package is dropped). Every answer is the unpaid status redirect.
     */
    private Backend.Reply placeOrder(Backend.Request request) {
        String[] parts = request.pathParam.split("/");
        if (parts.length < 5) {
            return Backend.Reply.redirect(UNPAID);
        }
        String userId = parts[0];
        String deviceId = parts[1];
        String packageId = parts[2];
        String couponId = parts[3];
        Data.Package pack = Courses.pack(backend.data, packageId);
        if (request.state.signedIn(userId, deviceId) == null || pack == null) {
            return Backend.Reply.redirect(UNPAID);
        }
        Data.Coupon coupon = Courses.coupon(backend.data, couponId, pack.id);
        int price = Integer.parseInt(pack.price);
        int discount = coupon == null ? 0 : Math.min(price, Integer.parseInt(coupon.discount));
        State.Order order = new State.Order();
        order.userId = userId;
        order.courseId = Courses.courseOf(backend.data, pack.id).id;
        order.packageId = pack.id;
        order.coupon = coupon == null ? "" : coupon.code;
        order.price = String.valueOf(price);
        order.discount = String.valueOf(discount);
        order.amount = String.valueOf(price - discount);
        order.txnId = "TXN" + transactionNumber.incrementAndGet();
        order.createdDate = LocalDateTime.now().format(Courses.DATE_TIME);
        order.paid = false;
        request.state.addOrder(order);
        return Backend.Reply.redirect(UNPAID);
    }

    /** This user's orders, newest first. */
    private Map<String, Object> activityList(Backend.Request request) {
        State.User user = request.user();
        List<Map<String, Object>> activity = new ArrayList<>();
        for (State.Order order : request.state.orders(user.id)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("orderId", order.id);
            item.put("createdDate", order.createdDate);
            item.put("courseName", Courses.course(backend.data, order.courseId).name);
            item.put("netpay", order.amount);
            activity.add(item);
        }
        Collections.reverse(activity);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("activity", activity);
        return Backend.ok(activity.isEmpty() ? "No activity yet" : "Activity", data);
    }

    private Map<String, Object> activityDetail(Backend.Request request) {
        State.User user = request.user();
        State.Order order = null;
        for (State.Order mine : request.state.orders(user.id)) {
            if (mine.id.equals(request.get("orderId"))) {
                order = mine;
            }
        }
        if (order == null) {
            return Backend.refuse("Order not found");
        }
        Data.Package pack = Courses.pack(backend.data, order.packageId);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("createdDate", order.createdDate);
        detail.put("courseName", Courses.course(backend.data, order.courseId).name);
        detail.put("package", pack.period + " " + pack.period_type);
        detail.put("amount", order.price);
        detail.put("discount", order.discount);
        detail.put("netpay", order.amount);
        detail.put("txmId", order.txnId);
        detail.put("coupon", order.coupon.isEmpty() ? "No coupon" : order.coupon);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderDetail", List.of(detail));
        return Backend.ok("Order detail", data);
    }

    /** Every blog, or with blogId only that one. */
    private Map<String, Object> blogList(Backend.Request request) {
        String blogId = request.get("blogId");
        List<Map<String, Object>> blogs = new ArrayList<>();
        for (Data.Blog blog : backend.data.blogs) {
            if (blogId.isEmpty() || blog.id.equals(blogId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", blog.id);
                item.put("name", blog.name);
                item.put("image", backend.url(blog.image));
                item.put("log_desc", blog.log_desc);
                blogs.add(item);
            }
        }
        if (!blogId.isEmpty() && blogs.isEmpty()) {
            return Backend.refuse("Tip not found");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("blogs", blogs);
        return Backend.ok("Daily tips", data);
    }
}
