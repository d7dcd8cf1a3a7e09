// Stands in for the chart library's pan listener.
package chart;

public interface PanListener {
    void panApplied();
}
