/*
 * A bottom-anchored dialog that lists TMenuItem rows in a vertical column; tapping a row runs that
 * item's listener and then dismisses the dialog. The items are fixed when the dialog is
 * constructed, and the rows are built in onCreate.
 */
package com.renvirio.transfer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renvirio.transfer.R;
import com.renvirio.transfer.view.MenuItemView;

/**
 * A menu of items at the bottom of the screen; a tap runs the item's listener and closes it.
 */
public class TMenuDialog extends Dialog {

    private TMenuItem[] mMenuItems;

    public TMenuDialog(Context context, TMenuItem... menuItems) {
        super(context, R.style.Renvirio_Dialog);
        mMenuItems = menuItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // One MenuItemView per item, in the order passed to the constructor; an empty list gives
        // an empty dialog.
        for (final TMenuItem menuItem : mMenuItems) {
            MenuItemView itemView = new MenuItemView(getContext());
            itemView.update(menuItem);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it still sees the dialog showing; if it
                    // throws, dismiss is never reached and the dialog stays open.
                    menuItem.listener.onClick(v);
                    dismiss();
                }
            });
            layout.addView(itemView);
        }
        setContentView(layout);

        getWindow().setGravity(Gravity.BOTTOM);
        // Gravity and full width are applied after setContentView, so the window spans the screen
        // width along its bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public static class TMenuItem {

        public String menuName;
        /**
         * Text colour; -1 when none is set.
         */
        public int color = -1;
        public View.OnClickListener listener;

        public TMenuItem(String menuName, View.OnClickListener listener) {
            this.menuName = menuName;
            this.listener = listener;
        }
    }
}
