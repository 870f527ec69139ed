package com.torsalix.bb2coreModule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * DrawerArrowDrawable that allows a given Drawable as base of the drawable
 */
public class BitmapDrawerArrowDrawableBB2 extends DrawerArrowDrawable {

    /**
     * Null keeps the stock animated arrow. Otherwise this drawable is drawn in place of the arrow,
     * so the arrow's progress is not shown.
     */
    private Drawable mDrawable;

    public BitmapDrawerArrowDrawableBB2(Context context, Drawable bitmapIcon) {
        super(context);
        this.mDrawable = bitmapIcon;
    }

    @Override
    public void draw(Canvas canvas) {
        //Checks if a drawable exists
        //If yes draw given drawable, if no draw drawable arrow by invoking super method
        if (this.mDrawable == null) {
            super.draw(canvas);
        } else {
            // Stretched to this drawable's bounds on every draw, so the given drawable's intrinsic
            // size is ignored.
            this.mDrawable.setBounds(getBounds());
            this.mDrawable.draw(canvas);
        }
    }
}
