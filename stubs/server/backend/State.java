/* Part of the backend stand-in for the app's server (see Backend.java). */
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the backend stand-in keeps while it runs and more than one group of endpoints reads:
 * users and their signed-in devices, the orders placed through the payment gateway, and which
 * topics each user has viewed. Every method is synchronized; the server answers on many threads.
 */
class State {

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Set<String>> viewed = new LinkedHashMap<>();
    private int lastUserId;
    private int lastOrderId;

    static class User {
        final String id;
        final String mobileNo;
        String deviceId;
        String otp;
        boolean signedIn;
        String name = "";
        String phone = "";
        String email = "";
        String city = "";
        String image = "";

        User(String id, String mobileNo) {
            this.id = id;
            this.mobileNo = mobileNo;
        }
    }

    /** An order recorded by the payment gateway. The gateway never marks one paid. */
    static class Order {
        String id;
        String userId;
        String courseId;
        String packageId;
        String coupon;
        String price;
        String discount;
        String amount;
        String txnId;
        String createdDate;
        boolean paid;
    }

    synchronized User userByMobile(String mobileNo) {
        for (User user : users.values()) {
            if (user.mobileNo.equals(mobileNo)) {
                return user;
            }
        }
        User user = new User(String.valueOf(++lastUserId), mobileNo);
        users.put(user.id, user);
        return user;
    }

    synchronized User user(String userId) {
        return users.get(userId);
    }

    /** The user when deviceId is the device the user signed in on, else null. */
    synchronized User signedIn(String userId, String deviceId) {
        User user = users.get(userId);
        return user != null && user.signedIn && deviceId.equals(user.deviceId) ? user : null;
    }

    synchronized Order addOrder(Order order) {
        order.id = String.valueOf(++lastOrderId);
        orders.add(order);
        return order;
    }

    synchronized List<Order> orders(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId.equals(userId)) {
                list.add(order);
            }
        }
        return list;
    }

    /** True when the user has a paid order for the course. */
    synchronized boolean bought(String userId, String courseId) {
        for (Order order : orders) {
            if (order.paid && order.userId.equals(userId) && order.courseId.equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    synchronized void view(String userId, String topicId, String type) {
        viewed.computeIfAbsent(userId + "/" + topicId, k -> new HashSet<>()).add(type);
    }

    /** Whether the user has viewed the topic as this type ("video", "audio", "pdf"); null type: any. */
    synchronized boolean viewed(String userId, String topicId, String type) {
        Set<String> types = viewed.get(userId + "/" + topicId);
        return types != null && (type == null ? !types.isEmpty() : types.contains(type));
    }
}
