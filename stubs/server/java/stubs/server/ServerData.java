package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server's records: every stubs/server/data/<table>.tsv (UTF-8, tab-separated, a header row of column
 * names, then one row per line), loaded once per JVM. A row is a map from column name to text (never null:
 * an empty cell is ""). The lists and maps are live: a write changes the records for the rest of the run, and
 * a test may change them too (e.g. ServerData.table("version").get(0).put("version", "2")).
 *
 * The records are kept in a System property, so every Robolectric sandbox's copy of this class sees the same
 * ones as the running server. The directory is -Dstubs.server.data, by default stubs/server/data.
 */
public final class ServerData {
    private static final String KEY = "stubs.server.data.tables";

    private ServerData() {
    }

    /** The rows of a table in file order (an empty table, to add rows to, when there is no such file). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> table(String name) {
        Map<String, List<Map<String, String>>> tables =
                (Map<String, List<Map<String, String>>>) System.getProperties().get(KEY);
        if (tables == null) {
            System.getProperties().putIfAbsent(KEY, load());
            tables = (Map<String, List<Map<String, String>>>) System.getProperties().get(KEY);
        }
        List<Map<String, String>> rows = tables.get(name);
        if (rows == null) {
            tables.putIfAbsent(name, new CopyOnWriteArrayList<Map<String, String>>());
            rows = tables.get(name);
        }
        return rows;
    }

    /** The rows whose column holds exactly the value. */
    public static List<Map<String, String>> rows(String table, String column, String value) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(column))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose column holds exactly the value, or null. */
    public static Map<String, String> row(String table, String column, String value) {
        List<Map<String, String>> found = rows(table, column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Appends a row (a copy of the given cells) to a table and returns it. */
    public static Map<String, String> add(String table, Map<String, String> cells) {
        Map<String, String> row = new ConcurrentHashMap<String, String>(cells);
        table(table).add(row);
        return row;
    }

    private static Map<String, List<Map<String, String>>> load() {
        Map<String, List<Map<String, String>>> tables = new ConcurrentHashMap<String, List<Map<String, String>>>();
        File[] files = new File(System.getProperty("stubs.server.data", "stubs/server/data")).listFiles();
        if (files == null) {
            System.err.println("replacement server: no data directory");
            return tables;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".tsv")) {
                continue;
            }
            List<String> lines;
            try {
                lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
            List<Map<String, String>> rows = new CopyOnWriteArrayList<Map<String, String>>();
            String[] columns = lines.get(0).split("\t", -1);
            for (String line : lines.subList(1, lines.size())) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new ConcurrentHashMap<String, String>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < cells.length ? cells[i] : "");
                }
                rows.add(row);
            }
            tables.put(file.getName().substring(0, file.getName().length() - 4), rows);
        }
        return tables;
    }

    /** Page (from 0) of a list, size rows each; past the end, none. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** How many pages of size rows count rows make. */
    static int pages(int count, int size) {
        return (count + size - 1) / size;
    }
}
