// Stands in for the view-injection library's injector: sets each b.f.a.b.a.d_2 field to its view.
package b.f.a;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import b.f.a.b.a.d_2;

public class a_2 {

    public static void a(Activity activity) {
        a(activity, activity.getWindow().getDecorView());
    }

    // Ids not found under root leave the field as it is.
    public static void a(Object target, View root) {
        for (Field field : target.getClass().getDeclaredFields()) {
            d_2 inject = field.getAnnotation(d_2.class);
            if (inject == null) {
                continue;
            }
            View view = root.findViewById(inject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
