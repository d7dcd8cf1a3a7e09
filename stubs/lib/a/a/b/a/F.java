// Stands in for the support library's FragmentTransaction: a bridge over android.app.FragmentTransaction.
package a.a.b.a;

import android.app.FragmentTransaction;

public class F {
    private final FragmentTransaction transaction;

    F(FragmentTransaction transaction) {
        // No reordering, as in the support library: a replaced fragment pauses (closing the shared
        // database connection) before the new one resumes and starts its loads.
        this.transaction = transaction.setReorderingAllowed(false);
    }

    public F a(int containerViewId, p fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    public F a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int a() {
        return transaction.commit();
    }
}
