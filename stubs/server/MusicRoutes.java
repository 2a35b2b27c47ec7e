/* Stand-in backend (see StubServer): the routes of one area. */
package server;

final class MusicRoutes {
    private MusicRoutes() {
    }

    static void register(StubServer server) {
    }
}
