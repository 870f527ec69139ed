/*
 * Applies a specific Typeface to spanned text rather than a font-family name, and falls back to
 * the module's nova font from FontHelperBB2 when no Typeface was given. Drawing and measuring both
 * go through one private method, so the measured width matches what is drawn. Style bits that the
 * paint asked for but the new typeface lacks are simulated with fake bold or a skew. Writing to a
 * parcel and reading from one both defer to TypefaceSpan.
 */
package com.torsalix.bb2coreModule.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpanBB2 extends TypefaceSpan {

    private Typeface newType;
/**
 * Set only by the constructors that take a Context; used to load the fallback font when newType is
 * null.
 */
private Context context;

    public CustomTypefaceSpanBB2(String family, Typeface type) {
        super(family);
        newType = type;
    }

    public CustomTypefaceSpanBB2(Typeface type) {
        this("", type);
    }

  public CustomTypefaceSpanBB2(Context context,String family, Typeface type) {
    super(family);
    newType = type;
    this.context = context;
  }

  public CustomTypefaceSpanBB2(Context context,Typeface type) {
    this(context,"", type);
    this.context = context;
  }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint);
    }

    private void applyCustomTypeFace(Paint paint) {
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();

      // Falls back to the default font without storing it in the span
      Typeface typeface = newType;
      if (typeface == null)
          typeface = FontHelperBB2.getNova(context);

        // Example: the old paint style is BOLD|ITALIC (3) and the typeface style is BOLD (1), so
        // fake = 3 & ~1 = 2 and only the italic skew is applied below.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants glyph tops to the right, imitating italic on a typeface that
            // has no italic style.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<CustomTypefaceSpanBB2> CREATOR
            = new Parcelable.Creator<CustomTypefaceSpanBB2>() {
        public CustomTypefaceSpanBB2 createFromParcel(Parcel in) {
            return new CustomTypefaceSpanBB2(in);
        }

        public CustomTypefaceSpanBB2[] newArray(int size) {
            return new CustomTypefaceSpanBB2[size];
        }
    };

    /**
     * Called by CREATOR to rebuild the span from what TypefaceSpan wrote into the parcel.
     */
    public CustomTypefaceSpanBB2(Parcel in) {
        super(in);
    }
}
