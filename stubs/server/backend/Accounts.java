/* Part of the backend stand-in for the app's server (see Backend.java). */
package backend;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in and profile: checkserver, auth, resendotp, otpverify, profile (GET by id, POST to
 * edit), and the profile photos the edits upload, served at /photo/<userId>/<n>.jpg.
 */
class Accounts {

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();

    private Accounts(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        Accounts accounts = new Accounts(backend);
        backend.post("checkserver", request -> Backend.ok("Server is running", null));
        backend.post("auth", accounts::auth);
        backend.post("resendotp", accounts::resendOtp);
        backend.post("otpverify", accounts::otpVerify);
        backend.post("profile", accounts::profile);
        backend.page("/photo/", accounts::photo);
    }

    /** A +91 ten-digit number makes or finds the user, binds the device and issues an OTP. */
    private Map<String, Object> auth(Backend.Request request) {
        String mobileNo = request.get("mobileNo");
        String deviceId = request.get("deviceId");
        if (!mobileNo.matches("\\+91[0-9]{10}")) {
            return Backend.refuse("Please enter a valid 10 digit mobile number");
        }
        if (deviceId.isEmpty()) {
            return Backend.refuse("Device not recognised");
        }
        State.User user = request.state.userByMobile(mobileNo);
        synchronized (request.state) {
            user.deviceId = deviceId;
            user.signedIn = false;
            user.otp = newOtp();
            if (user.phone.isEmpty()) {
                user.phone = mobileNo.substring(3);
            }
            return Backend.ok("OTP sent to " + mobileNo, otpData(user));
        }
    }

    private Map<String, Object> resendOtp(Backend.Request request) {
        State.User user = request.state.user(request.get("userid"));
        if (user == null) {
            return Backend.refuse("User not found");
        }
        synchronized (request.state) {
            if (!request.get("deviceId").equals(user.deviceId)) {
                return Backend.refuse("Please request the OTP again from this device");
            }
            user.otp = newOtp();
            return Backend.ok("OTP sent again", otpData(user));
        }
    }

    /** The last OTP issued signs the user in on the device it was requested from. */
    private Map<String, Object> otpVerify(Backend.Request request) {
        State.User user = request.state.user(request.get("userid"));
        if (user == null) {
            return Backend.refuse("User not found");
        }
        synchronized (request.state) {
            if (user.otp == null || !user.otp.equals(request.get("otp"))) {
                return Backend.refuse("Invalid OTP");
            }
            user.otp = null;
            user.signedIn = true;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", user.id);
            return Backend.ok("Login successful", data);
        }
    }

    /** GET /profile/<id> answers the user's profile; POST stores the edit from the signed-in device. */
    private Map<String, Object> profile(Backend.Request request) {
        if (!request.pathParam.isEmpty()) {
            State.User user = request.state.user(request.pathParam);
            if (user == null || !user.signedIn) {
                return Backend.signedOut();
            }
            return Backend.ok("Profile", userinfo(user));
        }
        State.User user = request.user();
        if (user == null) {
            return Backend.signedOut();
        }
        for (String field : new String[]{"name", "phone", "email", "city"}) {
            if (request.get(field).isEmpty()) {
                return Backend.refuse("Please enter your " + field);
            }
        }
        synchronized (request.state) {
            user.name = request.get("name");
            user.phone = request.get("phone");
            user.email = request.get("email");
            user.city = request.get("city");
            String image = request.get("image");
            if (!image.isEmpty()) {
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(image);
                } catch (IllegalArgumentException e) {
                    return Backend.refuse("The photo could not be read");
                }
                String path = "photo/" + user.id + "/" + (photos.size() + 1) + ".jpg";
                photos.put("/" + path, bytes);
                user.image = "/" + path;
            }
            return Backend.ok("Profile updated", userinfo(user));
        }
    }

    private Backend.Reply photo(Backend.Request request) {
        byte[] bytes = photos.get(request.path);
        return bytes == null ? Backend.Reply.text(404, "text/plain", "not found")
                : new Backend.Reply(200, "image/jpeg", bytes);
    }

    private Map<String, Object> userinfo(State.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", user.name);
        info.put("email", user.email);
        info.put("phone", user.phone);
        info.put("city", user.city);
        info.put("image", backend.url(user.image));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userinfo", info);
        return data;
    }

    private static Map<String, Object> otpData(State.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.id);
        data.put("otp", user.otp);
        return data;
    }

    private String newOtp() {
        return String.format("%04d", random.nextInt(10000));
    }
}
