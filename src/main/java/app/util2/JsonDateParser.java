/*
 * Pulls the millisecond text out of server date strings and tests text for emptiness.
 */
package app.util2;

/** Reads the server's "/Date(ms)/" values. */
public class JsonDateParser {

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /** "/Date(1200000000000)/" gives "1200000000000". */
    public static String parse(String jsonDate) {
        // Both parentheses must be present; otherwise indexOf gives -1 and substring throws.
        return jsonDate.substring(jsonDate.indexOf('(') + 1, jsonDate.indexOf(')'));
    }
}
