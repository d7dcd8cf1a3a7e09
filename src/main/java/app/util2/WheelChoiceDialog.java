/*
 * A Dialog that picks one of four wheel layouts by a count. It only sets the content view, so
 * callers find the wheels and buttons by id after construction.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;

import com.belsavex.ichoicespo2.R;

/**
 * A picker dialog holding `type` wheels (1, 2, 3 or 5: ids wheel, wheel2 ... wheel5) under an OK
 * (choice_title_ok) and a cancel (choice_title_cancel) button; the caller binds them.
 */
public class WheelChoiceDialog extends Dialog {

    public WheelChoiceDialog(Context context, int theme, int type) {
        super(context, theme);
        switch (type) {
            case 1:
                setContentView(R.layout.dialog_wheel1);
                break;
            case 2:
                setContentView(R.layout.dialog_wheel2);
                break;
            case 3:
                setContentView(R.layout.dialog_wheel3);
                break;
            // Every other type, 5 or not, gets the five-wheel layout.
            default:
                setContentView(R.layout.dialog_wheel5);
                break;
        }
    }
}
