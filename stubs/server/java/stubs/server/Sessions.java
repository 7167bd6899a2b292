package stubs.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One session store for all hosts: session id to the id card of the account it is bound to ("" while unbound).
 * Kept in a System property, like ServerData, so every sandbox's copy sees the same sessions.
 */
public final class Sessions {
    private static final String KEY = "stubs.server.sessions";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Sessions() {
    }

    /** A new unbound session; send it with Reply.cookie(id). */
    public static String create() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            id.append(String.format("%02X", RANDOM.nextInt(256)));
        }
        store().put(id.toString(), "");
        return id.toString();
    }

    public static boolean exists(String id) {
        return id != null && store().containsKey(id);
    }

    public static void bind(String id, String idCard) {
        store().put(id, idCard);
    }

    /** The id card the session is bound to, or null (unknown or unbound session). */
    public static String idCard(String id) {
        String idCard = id == null ? null : store().get(id);
        return idCard == null || idCard.isEmpty() ? null : idCard;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> store() {
        Object store = System.getProperties().get(KEY);
        if (store == null) {
            System.getProperties().putIfAbsent(KEY, new ConcurrentHashMap<String, String>());
            store = System.getProperties().get(KEY);
        }
        return (Map<String, String>) store;
    }
}
