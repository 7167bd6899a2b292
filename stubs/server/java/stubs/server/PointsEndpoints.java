package stubs.server;

/** Talent points and qualification queries (gaps/misc.md §4, E6-E12). None yet. */
final class PointsEndpoints {
    private PointsEndpoints() {
    }

    static Reply handle(Request req) {
        return null;
    }
}
