// Stands in for the permission library's result callback.
package b.e.a;

import java.util.List;

public interface b_2 {
    void b(List<String> granted, boolean all);

    void a(List<String> denied, boolean neverAskAgain);
}
