/* Stand-in backend (see StubServer): the routes of one area. */
package server;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(StubServer server) {
    }
}
