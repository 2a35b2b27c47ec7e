/* Stand-in backend (see StubServer): the routes of one area. */
package server;

final class LivenessRoutes {
    private LivenessRoutes() {
    }

    static void register(StubServer server) {
    }
}
