// Stands in for the chart library's point styles.
package chart;

public enum PointStyle {
    CIRCLE
}
