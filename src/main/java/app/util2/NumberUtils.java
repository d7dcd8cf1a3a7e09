/*
 * Parses typed decimal numbers using the device locale's decimal separator.
 */
package app.util2;

import java.text.DecimalFormatSymbols;

/** Numbers as the user types them, in the locale's notation. */
public class NumberUtils {

    /** Reads "70.5" and, where the locale writes it so, "70,5". */
    public static double parseNumber(String text) {
        // With "," as separator "70,5" becomes "70.5"; where it is "." the replace changes
        // nothing. Other text throws NumberFormatException.
        return Double.parseDouble(text.trim().replace(getDecimalSeparator(), "."));
    }

    public static String getDecimalSeparator() {
        return String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
    }
}
