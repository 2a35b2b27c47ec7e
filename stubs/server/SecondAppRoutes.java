/* Stand-in backend (see StubServer): the routes of one area. */
package server;

final class SecondAppRoutes {
    private SecondAppRoutes() {
    }

    static void register(StubServer server) {
    }
}
