package backend;

/**
 * Test code only: marks a user's recorded orders paid, as a real payment would. The stand-in's
 * gateway never does.
 */
public class Purchases {

    public static void markPaid(Backend backend, String userId) {
        for (State.Order order : backend.state.orders(userId)) {
            order.paid = true;
        }
    }
}
