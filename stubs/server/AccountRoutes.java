/* Stand-in backend (see StubServer): the routes of one area. */
package server;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer server) {
    }
}
