/*
 * Builds a custom alert dialog through a fluent API and shows it. Calls must come in order:
 * construct, then build(), then any setters, then show(). The setters and show() use views and a
 * dialog that only build() assigns. Each setter changes a view and records a has-flag. show()
 * passes those flags to applyVisibility(), which picks the visible views and the button
 * backgrounds.
 */
package app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;

public class AlertDialogHelper {
    private Context context;
    private Dialog dialog;
    private LinearLayout bgLayout;
    private Button posButton, negButton;
    private TextView titleView;
    private TextView msgView;
    private ImageView lineView;
    private Display display;

    private boolean hasTitle = false;
    private boolean hasMsg = false;
    private boolean hasPosButton = false;
    private boolean hasNegButton = false;

    public AlertDialogHelper(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    // 统一处理 UI 显示状态
    private void applyVisibility() {
        // Views are only ever made visible here, never hidden, so this relies on reset() having
        // hidden them all first. With neither a title nor a message set, an empty title is still
        // shown.
        if (!hasTitle && !hasMsg) {
            titleView.setText("");
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasMsg) {
            msgView.setVisibility(View.VISIBLE);
        }

        // With no button set, an empty positive button is still shown, using the single-button
        // background and a DismissClickListener bound to this helper.
        if (!hasPosButton && !hasNegButton) {
            posButton.setText("");
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alert_dialog_selector);
            posButton.setOnClickListener(new DismissClickListener(this));
        }

        // With both buttons set, the positive button takes the right-side background, the negative
        // takes the left, and lineView is shown. A single button uses the full-width selector
        // instead.
        if (hasPosButton && hasNegButton) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alert_dialog_right_selector);

            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alert_dialog_left_selector);

            lineView.setVisibility(View.VISIBLE);
        }

        if (hasPosButton && !hasNegButton) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alert_dialog_selector);
        }

        if (!hasPosButton && hasNegButton) {
            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alert_dialog_selector);
        }
    }

    /**
     * Inflates the layout with no parent, finds each view, and hides them all through reset(). It
     * then places the layout in a new Dialog with the alert style.
     */
    public AlertDialogHelper build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.view_alert_dialog, null);

        bgLayout = (LinearLayout) layout.findViewById(R.id.lLayout_bg);
        titleView = (TextView) layout.findViewById(R.id.txt_title);
        msgView = (TextView) layout.findViewById(R.id.txt_msg);
        negButton = (Button) layout.findViewById(R.id.btn_neg);
        posButton = (Button) layout.findViewById(R.id.btn_pos);
        lineView = (ImageView) layout.findViewById(R.id.img_line);

        reset(); // 初始化时隐藏所有视图

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(layout);
        return this;
    }

    /**
     * hasMsg is set even for a null or empty message, so the message view still appears, just
     * blank.
     */
    public AlertDialogHelper setMessage(String message) {
        hasMsg = true;
        if (TextUtils.isEmpty(message)) {
            msgView.setText("");
        } else {
            msgView.setText(message);
        }
        return this;
    }

    public AlertDialogHelper setPositiveButton(String text, int textColorId, View.OnClickListener listener) {
        hasPosButton = true;
        if ("".equals(text)) {
            posButton.setText("");
        } else {
            posButton.setText(text);
        }
        // A value of -1 selects the default blue colour resource. Any other value must be a colour
        // resource id, because it is resolved with ContextCompat.getColor.
        if (textColorId == -1) {
            textColorId = R.color.action_sheet_blue;
        }
        posButton.setTextColor(ContextCompat.getColor(context, textColorId));

        posButton.setOnClickListener(new ChainedClickListener(this, listener));
        return this;
    }

    public AlertDialogHelper setPositiveButton(String text, View.OnClickListener listener) {
        this.setPositiveButton(text, -1, listener);
        return this;
    }

    /**
     * Unlike the positive button, the text is used as given and the text colour is left unchanged.
     */
    public AlertDialogHelper setNegativeButton(String text, View.OnClickListener listener) {
        hasNegButton = true;
        negButton.setText(text);
        negButton.setOnClickListener(new ChainedClickListener(this, listener));
        return this;
    }

    public AlertDialogHelper setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public AlertDialogHelper setTitle(String title) {
        hasTitle = true;
        // A null or empty title falls back to a fixed default title rather than a blank one.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("提示");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * bgLayout is null until build() runs, so before that only the flags are cleared.
     */
    public AlertDialogHelper reset() {
        if (bgLayout != null) {
            titleView.setVisibility(View.GONE);
            msgView.setVisibility(View.GONE);
            negButton.setVisibility(View.GONE);
            posButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        hasTitle = false;
        hasMsg = false;
        hasPosButton = false;
        hasNegButton = false;

        return this;
    }

    /**
     * Visibility is applied just before showing, so setters called after show() take effect only
     * on the next show().
     */
    public void show() {
        applyVisibility();
        dialog.show();
    }
}
