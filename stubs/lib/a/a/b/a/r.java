// Stands in for the support library's FragmentActivity: a bridge over android.app.Activity.
package a.a.b.a;

import android.app.Activity;
import android.app.Fragment;

public class r extends Activity {

    public v a() {
        return new v(getFragmentManager());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof p) {
            a((p) fragment);
        }
    }

    public void a(p fragment) {
    }

    // Permission answers reach the pending b.e.a.g_2 request, as the support activity hands them on.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        b.e.a.g_2.a(requestCode, permissions, grantResults);
    }
}
