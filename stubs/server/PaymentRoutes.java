/* Stand-in backend (see StubServer): the routes of one area. */
package server;

final class PaymentRoutes {
    private PaymentRoutes() {
    }

    static void register(StubServer server) {
    }
}
