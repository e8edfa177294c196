/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; sign-in screens are not
 * rebuilt): one plain dialog with a title, the lines it was given and buttons with words.
 */
package com.ruixue.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.ruixue.openapi.IRXView;
import java.util.ArrayList;
import java.util.List;

public class RXDialogView implements IRXView {
    protected final Activity activity;
    private final String title;
    private final List<View> views = new ArrayList<>();
    private final List<Object[]> buttons = new ArrayList<>();
    private Runnable onCancel;
    private boolean cancelable = true;
    private Integer background, textColor;
    private DialogInterface.OnDismissListener onDismiss;

    public RXDialogView(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public RXDialogView line(Object text) {
        TextView view = new TextView(activity);
        view.setText(String.valueOf(text));
        return view(view);
    }

    public RXDialogView view(View view) {
        views.add(view);
        return this;
    }

    /** Up to three buttons: the first is the positive one, then the negative, then the neutral. */
    public RXDialogView button(String text, Runnable action) {
        buttons.add(new Object[]{text, action});
        return this;
    }

    /** What Back or a tap outside does; not cancelable means neither closes it. */
    public RXDialogView onCancel(Runnable action, boolean cancelable) {
        this.onCancel = action;
        this.cancelable = cancelable;
        return this;
    }

    public RXDialogView colors(int background, int textColor) {
        this.background = background;
        this.textColor = textColor;
        return this;
    }

    public RXDialogView onDismiss(DialogInterface.OnDismissListener listener) {
        this.onDismiss = listener;
        return this;
    }

    @Override
    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 16, 32, 16);
        for (View view : views) {
            if (textColor != null && view instanceof TextView) ((TextView) view).setTextColor(textColor);
            layout.addView(view);
        }
        if (background != null) layout.setBackgroundColor(background);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(layout);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(scroll).setCancelable(cancelable);
        for (int i = 0; i < buttons.size(); i++) {
            Object[] button = buttons.get(i);
            DialogInterface.OnClickListener click = (dialog, which) -> ((Runnable) button[1]).run();
            if (i == 0) builder.setPositiveButton((String) button[0], click);
            else if (i == 1) builder.setNegativeButton((String) button[0], click);
            else builder.setNeutralButton((String) button[0], click);
        }
        if (onCancel != null) builder.setOnCancelListener(dialog -> onCancel.run());
        if (onDismiss != null) builder.setOnDismissListener(onDismiss);
        builder.show();
    }
}
