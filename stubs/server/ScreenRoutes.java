/* Stand-in backend (see StubServer): the routes of one area. */
package server;

final class ScreenRoutes {
    private ScreenRoutes() {
    }

    static void register(StubServer server) {
    }
}
