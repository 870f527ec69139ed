package com.torsalix.bb2coreModule.handler.click;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listener of a text view that tells a tap on its left or right compound drawable. The
 * index given is the drawable watched, as getCompoundDrawables orders them: 0 left, 2 right.
 */
public abstract class OnCompoundDrawableClickListener implements View.OnTouchListener {

    private static final int DRAWABLE_LEFT = 0;
    private static final int DRAWABLE_RIGHT = 2;

    private final int drawableIndex;

    public OnCompoundDrawableClickListener(int drawableIndex) {
        this.drawableIndex = drawableIndex;
    }

    public abstract void onRightDrawableClicked();

    public abstract void onLeftDrawableClicked();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || !(view instanceof TextView)) {
            return false;
        }
        Drawable drawable = ((TextView) view).getCompoundDrawables()[drawableIndex];
        if (drawable == null) {
            return false;
        }
        int width = drawable.getBounds().width();
        if (drawableIndex == DRAWABLE_RIGHT && event.getX() >= view.getWidth() - view.getPaddingRight() - width) {
            onRightDrawableClicked();
            return true;
        }
        if (drawableIndex == DRAWABLE_LEFT && event.getX() <= view.getPaddingLeft() + width) {
            onLeftDrawableClicked();
            return true;
        }
        return false;
    }
}
