/*
 * Builds one row of a TMenuDialog menu: a frame with a fixed background and minimum height that
 * inflates a name label, which update then fills from a TMenuItem.
 */
package com.renvirio.transfer.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvirio.transfer.R;
import com.renvirio.transfer.dialog.TMenuDialog;

public class MenuItemView extends FrameLayout {

	private TextView mMenuNameTv;
	private TMenuDialog.TMenuItem mMenuItem;

	public MenuItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.bg_item);
		setMinimumHeight(getResources().getDimensionPixelSize(
				R.dimen.menu_item_height));
		// Inflating with this as root attaches the layout as a child, so view is this frame
		// itself.
		View view = View.inflate(getContext(), R.layout.item_menu, this);
		mMenuNameTv = (TextView) view.findViewById(R.id.tv_name);
	}

	public void update(TMenuDialog.TMenuItem menuItem) {
		mMenuItem = menuItem;
		mMenuNameTv.setText(mMenuItem.menuName);
		// -1 means no custom color was set for this item
		if (mMenuItem.color == -1) {
			mMenuNameTv.setTextColor(getResources().getColor(
					R.color.tb_dark_grey));
		} else {
			// The value is applied as a color, not a resource id.
			mMenuNameTv.setTextColor(mMenuItem.color);
		}
	}

}
