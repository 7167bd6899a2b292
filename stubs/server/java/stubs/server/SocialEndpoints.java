package stubs.server;

/** The social-insurance area's endpoints (gaps/social.md §4). None yet: every path is left to the next area. */
final class SocialEndpoints {
    private SocialEndpoints() {
    }

    static Reply handle(Request req) {
        return null;
    }
}
