// Stands in for the chart library's pan listener.
package f.a.d;

public interface d_2 {
    void a();
}
