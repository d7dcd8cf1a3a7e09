/*
 * Hands out random UUID strings as per-session file names.
 */
package app.util2;

import java.util.UUID;

public class FileNameUtil {

    /** A new id for one recording session. */
    public static String newFileName() {
        return UUID.randomUUID().toString();
    }
}
