package app.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
    public boolean gesturesMode = false;
    public AssistiveTouchApplication app;
    public OnActionSelectedListener listener;
    public GridView actionGrid;
    public GridView shortcutGrid;
    public ArrayList actions;

    public interface OnActionSelectedListener {
        void onActionPicked(int i);
    }

    public ActionSelectDialog(final Context context, boolean gesturesMode) {
        super(context);
        this.app = (AssistiveTouchApplication) context.getApplicationContext();
        this.gesturesMode = gesturesMode;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.select_action_layout);
        actionGrid = (GridView) findViewById(R.id.select_action_gv_icon);
        shortcutGrid = (GridView) findViewById(R.id.select_action_gv_icon_shortcuts);
        final LinearLayout llShortcuts = (LinearLayout) findViewById(R.id.ll_shortcuts);
        final RelativeLayout rlShortcuts = (RelativeLayout) findViewById(R.id.rl_shortcuts);
        final RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        final TextView tvBack = (TextView) findViewById(R.id.tv_back);
        final TextView tvTitle = (TextView) findViewById(R.id.tv_titile);
        if (gesturesMode) {
            actions = new ArrayList();
            this.actions.clear();
            for (int i2 = 0; i2 < DefaultShortcuts.buildShortcutList().size(); i2++) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (i2 != 0 && i2 != 3 && i2 != 5 && i2 != 25 && i2 != 20 && i2 != 21) {
                        this.actions.add(DefaultShortcuts.buildShortcutList().get(i2));
                    }
                } else if (i2 != 0 && i2 != 3 && i2 != 5 && i2 != 26 && i2 != 21 && i2 != 22) {
                    this.actions.add(DefaultShortcuts.buildShortcutList().get(i2));
                }
            }
            actionGrid.setAdapter(new ActionAdapter(context, 0, this.actions));
        } else {
            actions = new ArrayList();
            this.actions.clear();
            for (int i3 = 0; i3 < DefaultShortcuts.buildShortcutList().size(); i3++) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (i3 != 1 && i3 != 20) {
                        this.actions.add(DefaultShortcuts.buildShortcutList().get(i3));
                    }
                } else if (i3 != 1 && i3 != 21) {
                    this.actions.add(DefaultShortcuts.buildShortcutList().get(i3));
                }
            }
            actionGrid.setAdapter(new ActionAdapter(context, 0, this.actions));
        }
        actionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                listener.onActionPicked(arg2);
                dismiss();
            }
        });
        show();
        if (this.app.appInfoList != null && this.app.appInfoList.size() > 0) {
            shortcutGrid.setAdapter(new ShortcutAdapter(context, 0, this.app.appInfoList));
        }
        shortcutGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
                Intent i;
                if (ActionSelectDialog.this.gesturesMode) {
                    i = new Intent("SHORT_CUT_LIST_UPDATE_GESTURES");
                    i.setPackage(context.getPackageName());
                    i.putExtra("shorcut_selected", "" + pos);
                    context.sendBroadcast(i);
                    dismiss();
                    return;
                }
                i = new Intent("SHORT_CUT_LIST_UPDATE");
                i.setPackage(context.getPackageName());
                i.putExtra("shorcut_selected", "" + pos);
                context.sendBroadcast(i);
                dismiss();
            }
        });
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
