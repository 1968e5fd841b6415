/*
 * Shows a dialog with two grids: built-in actions filtered from DefaultShortcuts, and the
 * application's appInfoList entries. Tapping an action reports its grid position through listener
 * and closes the dialog. Tapping an entry broadcasts its position as a string under
 * "shorcut_selected", which PanelFragment's receiver turns into a shortcut-creation request. The
 * constructor builds the views, fills the action grid and calls show() itself, so a caller sets
 * listener on the new object afterwards. The shortcuts header and the back row swap which grid is
 * visible.
 */
package app.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbetra.assistivetouch.R;

import app.shortcut.defaults.DefaultShortcuts;

import java.util.ArrayList;

public class ActionSelectDialog extends Dialog {
    /**
     * Chooses both the filter for the action list and which broadcast action the shortcut grid
     * sends.
     */
    public boolean gesturesMode = false;
    public AssistiveTouchApplication app;
    public OnActionSelectedListener listener;
    public GridView actionGrid;
    public GridView shortcutGrid;
    /**
     * Filtered copy of the default shortcut list; a click position in actionGrid is an index into
     * this list.
     */
    public ArrayList actions;

    public interface OnActionSelectedListener {
        void onActionPicked(int index);
    }

    public ActionSelectDialog(final Context context, boolean gesturesMode) {
        super(context);
        this.app = (AssistiveTouchApplication) context.getApplicationContext();
        this.gesturesMode = gesturesMode;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.select_action_layout);
        actionGrid = findViewById(R.id.select_action_gv_icon);
        shortcutGrid = findViewById(R.id.select_action_gv_icon_shortcuts);
        final LinearLayout llShortcuts = findViewById(R.id.ll_shortcuts);
        final RelativeLayout rlShortcuts = findViewById(R.id.rl_shortcuts);
        final RelativeLayout rlBack = findViewById(R.id.rl_back);
        final TextView tvBack = findViewById(R.id.tv_back);
        final TextView tvTitle = findViewById(R.id.tv_titile);
        // Gestures mode leaves out a wider set of indices than panel mode, so its positions do not
        // line up with PanelFragment.allActions.
        if (gesturesMode) {
            actions = new ArrayList();
            this.actions.clear();
            for (int i = 0; i < DefaultShortcuts.buildShortcutList().size(); i++) {
                // The skipped indices depend on API level: below Lollipop or from O up one set
                // applies, while from Lollipop up to before O some indices are one higher, e.g. 20
                // becomes 21 and 25 becomes 26.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (i != 0 && i != 3 && i != 5 && i != 25 && i != 20 && i != 21) {
                        this.actions.add(DefaultShortcuts.buildShortcutList().get(i));
                    }
                } else if (i != 0 && i != 3 && i != 5 && i != 26 && i != 21 && i != 22) {
                    this.actions.add(DefaultShortcuts.buildShortcutList().get(i));
                }
            }
            actionGrid.setAdapter(new ActionAdapter(context, 0, this.actions));
        } else {
            actions = new ArrayList();
            this.actions.clear();
            // This filter matches PanelFragment.allActions exactly, so the position handed to the
            // listener indexes that list directly.
            for (int i = 0; i < DefaultShortcuts.buildShortcutList().size(); i++) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (i != 1 && i != 20) {
                        this.actions.add(DefaultShortcuts.buildShortcutList().get(i));
                    }
                } else if (i != 1 && i != 21) {
                    this.actions.add(DefaultShortcuts.buildShortcutList().get(i));
                }
            }
            actionGrid.setAdapter(new ActionAdapter(context, 0, this.actions));
        }
        actionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is relative to the filtered actions, not to buildShortcutList().
                listener.onActionPicked(position);
                dismiss();
            }
        });
        show();
        // The shortcut grid gets an adapter only when appInfoList is non-null and non-empty;
        // otherwise it stays empty.
        if (this.app.appInfoList != null && this.app.appInfoList.size() > 0) {
            shortcutGrid.setAdapter(new ShortcutAdapter(context, 0, this.app.appInfoList));
        }
        shortcutGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent i;
                if (ActionSelectDialog.this.gesturesMode) {
                    i = new Intent("SHORT_CUT_LIST_UPDATE_GESTURES");
                    // setPackage limits delivery to receivers in this app; the position travels as
                    // a string, and the receiver parses it back to an int.
                    i.setPackage(context.getPackageName());
                    i.putExtra("shorcut_selected", "" + pos);
                    context.sendBroadcast(i);
                    dismiss();
                    return;
                }
                // Panel mode uses the action that PanelFragment registers for.
                i = new Intent("SHORT_CUT_LIST_UPDATE");
                i.setPackage(context.getPackageName());
                i.putExtra("shorcut_selected", "" + pos);
                context.sendBroadcast(i);
                dismiss();
            }
        });
        // Switches to the shortcut grid and shows the back row in place of the title.
        rlShortcuts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rlBack.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                rlShortcuts.setVisibility(View.GONE);
                shortcutGrid.setVisibility(View.VISIBLE);
                actionGrid.setVisibility(View.GONE);

            }
        });

        // Reverses the shortcuts tap, bringing back the title and the action grid.
        rlBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rlBack.setVisibility(View.GONE);
                tvBack.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                rlShortcuts.setVisibility(View.VISIBLE);
                shortcutGrid.setVisibility(View.GONE);
                actionGrid.setVisibility(View.VISIBLE);

            }
        });
    }
}
