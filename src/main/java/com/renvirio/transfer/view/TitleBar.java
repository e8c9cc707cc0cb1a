/*
 * A custom title bar row built from the view_title_bar layout, whose child views are looked up
 * once in the constructor. initTitleBar sets the left button, title and right button in one call.
 * The other setters change one part later, such as the title taken from a loaded page or the
 * unread badge count.
 */
package com.renvirio.transfer.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvirio.transfer.R;

/**
 * The app's title bar, shown in the action bar: a left button (back or messages, with an unread
 * badge), the title and a right button (more).
 */
public class TitleBar extends LinearLayout {

    public enum LeftType {
        NONE, ICON_BACK, ICON_MESSAGE
    }

    public enum RightType {
        NONE, ICON_MORE
    }

    private View mLeftLayout;
    private TextView mLeftTv;
    private TextView mMessageNumTv;
    private TextView mTitleTv;
    private TextView mRightTv;

    public TitleBar(Context context) {
        super(context);
        setBackgroundResource(R.color.titlebar_bg);
        View.inflate(context, R.layout.view_title_bar, this);
        mLeftLayout = findViewById(R.id.fl_left);
        mLeftTv = (TextView) findViewById(R.id.tv_left);
        mMessageNumTv = (TextView) findViewById(R.id.tv_message_num);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mRightTv = (TextView) findViewById(R.id.tv_right);
    }

    public void initTitleBar(LeftType leftType, int titleResId, RightType rightType) {
        setLeftButton(leftType);
        mTitleTv.setText(titleResId);
        // INVISIBLE rather than GONE keeps the right button's space in the row.
        mRightTv.setVisibility(rightType == RightType.ICON_MORE ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setLeftButton(LeftType leftType) {
        switch (leftType) {
            case ICON_BACK:
                mLeftTv.setText(R.string.titlebar_back);
                mLeftTv.setBackgroundResource(R.color.button_back);
                break;
            case ICON_MESSAGE:
                mLeftTv.setText(R.string.titlebar_messages);
                mLeftTv.setBackgroundResource(R.color.button_messages);
                break;
            // NONE leaves the left text and background as they were and only hides the left area
            // below.
            default:
                break;
        }
        mLeftLayout.setVisibility(leftType == LeftType.NONE ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows the count as a badge on the left button; 0 or less hides it.
     */
    public void setMessageNum(int num) {
        // The text is set even when the badge is hidden, so it always holds the last count given.
        mMessageNumTv.setText(String.valueOf(num));
        mMessageNumTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    public void setLeftClick(View.OnClickListener listener) {
        // The listener goes on the text view, not on the whole left area with its badge.
        mLeftTv.setOnClickListener(listener);
    }

    public void setRightClick(View.OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
    }

    public void setLeftVisible(boolean visible) {
        // Hides the whole left area, badge included, while keeping its space.
        mLeftLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
