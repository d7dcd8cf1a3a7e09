// Stands in for the support library's FragmentManager: a bridge over android.app.FragmentManager.
package a.a.b.a;

import android.app.FragmentManager;

import java.util.List;

public class v {
    private final FragmentManager manager;

    v(FragmentManager manager) {
        this.manager = manager;
    }

    public F a() {
        return new F(manager.beginTransaction());
    }

    public int b() {
        return manager.getBackStackEntryCount();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<p> c() {
        return (List) manager.getFragments();
    }

    public boolean d() {
        return manager.popBackStackImmediate();
    }

    public FragmentManager.BackStackEntry a(int index) {
        return manager.getBackStackEntryAt(index);
    }
}
