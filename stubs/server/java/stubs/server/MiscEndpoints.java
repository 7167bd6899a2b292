package stubs.server;

/** The other areas' endpoints (gaps/misc.md §4). None yet: every path is left to the next area. */
final class MiscEndpoints {
    private MiscEndpoints() {
    }

    static Reply handle(Request req) {
        return null;
    }
}
