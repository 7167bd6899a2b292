package stubs.server;

/** The jobs area's endpoints (gaps/hr.md §4). None yet: every path is left to the next area. */
final class HrEndpoints {
    private HrEndpoints() {
    }

    static Reply handle(Request req) {
        return null;
    }
}
