/*
 * Names the four spans the trend chart can show.
 */
package app.util2;

/** The trend chart's spans. */
public enum Period {
    Week, Month, Month3, Year
}
