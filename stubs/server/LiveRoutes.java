/* Stand-in backend (see StubServer): the routes of one area. */
package server;

final class LiveRoutes {
    private LiveRoutes() {
    }

    static void register(StubServer server) {
    }
}
