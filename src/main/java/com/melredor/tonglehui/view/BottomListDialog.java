/*
 * Builds its whole view in code when the dialog is created: a white vertical column holding a
 * ListView of the given strings and a cancel row, with the window pinned to the screen bottom at
 * full width. Row taps arrive in onItemClick, which closes the dialog and passes the tap on to the
 * listener.
 */
package com.melredor.tonglehui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.util.AppUtils;

import java.util.List;

/**
 * A list of choices along the bottom of the screen with a cancel row under it. Picking a row
 * closes the dialog and reports the row to the listener.
 */
public class BottomListDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final OnItemSelectListener listener;
    /**
     * The strings shown, one row each and in list order, so a reported position indexes this list.
     */
    private final List<String> items;

    public BottomListDialog(Activity activity, int theme, OnItemSelectListener listener, List<String> items) {
        super(activity, theme);
        this.activity = activity;
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        ListView listView = new ListView(activity);
        // Because ArrayAdapter is given only a layout here, item_bottom_list must have a TextView
        // as its root.
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_bottom_list, items));
        listView.setOnItemClickListener(this);
        content.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(ContextCompat.getColor(activity, R.color.text_black));
        // The cancel row gets 14dp of padding on every side, converted to pixels.
        int padding = AppUtils.dpToPx(activity, 14f);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);

        // Window settings are applied after setContentView and only when a window exists, so the
        // dialog spans the full width and is as tall as its content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // A tap outside the dialog closes it without calling the listener, the same as the cancel
        // row.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is already dismissed when the listener runs; with a null listener a tap only
        // closes it.
        dismiss();
        if (listener != null) {
            listener.onItemSelect(parent, view, position, id);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(AdapterView<?> parent, View view, int position, long id);
    }
}
