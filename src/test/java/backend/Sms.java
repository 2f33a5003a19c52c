package backend;

/**
 * Test code only: the OTP the stand-in last sent to a user, as the user's phone would show it.
 */
public class Sms {

    public static String lastOtp(Backend backend, String userId) {
        return backend.state.user(userId).otp;
    }
}
