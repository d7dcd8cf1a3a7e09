// Stands in for the chart library's point styles.
package f.a.a;

public enum e_2 {
    CIRCLE
}
