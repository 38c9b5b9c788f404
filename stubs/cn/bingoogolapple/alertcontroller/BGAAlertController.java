// Stand-in for the alert controller library's action sheet: a dialog with the title, the message
// and one button per action in the order added; a tap dismisses it and runs that action's handler.
package cn.bingoogolapple.alertcontroller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGAAlertController extends Dialog {
    private final CharSequence title;
    private final CharSequence message;
    private final List<BGAAlertAction> actions = new ArrayList<>();

    /**
     * The style is ignored here and every dialog gets the same vertical layout, unlike the
     * library, where Alert and ActionSheet lay out differently.
     */
    public BGAAlertController(Activity activity, CharSequence title, CharSequence message, AlertControllerStyle style) {
        super(activity);
        this.title = title;
        this.message = message;
    }

    public void addAction(BGAAlertAction action) {
        actions.add(action);
    }

    @Override
    public void show() {
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(20);
        sheet.addView(titleView);
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        sheet.addView(messageView);
        for (BGAAlertAction action : actions) {
            Button button = new Button(getContext());
            button.setAllCaps(false);
            button.setText(action.title);
            if (action.style == BGAAlertAction.AlertActionStyle.Cancel) {
                button.setTextColor(Color.RED);
            }
            button.setOnClickListener(v -> {
                dismiss();
                action.handler.run();
            });
            sheet.addView(button);
        }
        setContentView(sheet);
        super.show();
    }

    public enum AlertControllerStyle {
        Alert,
        ActionSheet
    }
}
