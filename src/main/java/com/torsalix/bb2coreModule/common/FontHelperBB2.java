/*
 * Loads the module's nova font resources as Typeface objects, either through one getter per weight
 * or through getTypeface with an index. Each call loads the resource through
 * ResourcesCompat.getFont with the given Context. CustomTypefaceSpanBB2 uses getNova as its
 * fallback font.
 */
package com.torsalix.bb2coreModule.common;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.IntDef;
import androidx.core.content.res.ResourcesCompat;

import com.torsalix.bb2coreModule.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class FontHelperBB2 {

    // 0 = nova, 1 = light, 2 = bold, 3 = medium, 5 = italic bold, 6 = italic extra bold
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({0, 1, 2, 3, 5, 6})
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface FontFamilyIndex {
    }

    public static Typeface getNova(Context context) {
        return ResourcesCompat.getFont(context, R.font.nova);
    }

    public static Typeface getNovaItalicBold(Context context) {
        return ResourcesCompat.getFont(context, R.font.nova_italic_bold);
    }
    public static Typeface getNovaItalicExtraBold(Context context) {
        return ResourcesCompat.getFont(context, R.font.nova_italic_extrabold);
    }

    public static Typeface getNovaBold(Context context) {
        return ResourcesCompat.getFont(context, R.font.nova_bold);
    }

    public static Typeface getNovaLight(Context context) {
        return ResourcesCompat.getFont(context, R.font.nova_light);
    }

    /**
     * Loads the nova_semibold resource, the same one that index 3 maps to in getTypeface.
     */
    public static Typeface getNovaMedium(Context context) {
        return ResourcesCompat.getFont(context, R.font.nova_semibold);
    }

    /**
     * Example: 2 loads nova_bold. Index 4, or any other value the switch does not list, falls to
     * default and loads nova, the same as 0.
     */
    public static Typeface getTypeface(Context context, @FontFamilyIndex int i) {
        switch (i) {
            case 0:
                return ResourcesCompat.getFont(context, R.font.nova);
            case 1:
                return ResourcesCompat.getFont(context, R.font.nova_light);
            case 2:
                return ResourcesCompat.getFont(context, R.font.nova_bold);
            case 3:
                return ResourcesCompat.getFont(context, R.font.nova_semibold);
            case 5:
                return ResourcesCompat.getFont(context, R.font.nova_italic_bold);
            case 6:
                return  ResourcesCompat.getFont(context, R.font.nova_italic_extrabold);
            default:
                return ResourcesCompat.getFont(context, R.font.nova);
        }
    }
}
