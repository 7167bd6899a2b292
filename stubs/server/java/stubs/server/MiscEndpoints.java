package stubs.server;

/** Drug price queries and the news lists (gaps/misc.md §4, E1-E5). None yet. */
final class MiscEndpoints {
    private MiscEndpoints() {
    }

    static Reply handle(Request req) {
        return null;
    }
}
