/*
 * Describes how one page-builder element should look and applies those settings to Android views
 * through static helpers. The settings cover margin, padding, alignment, colors, text style and
 * grid size, and Gson deserializes them. Callers look up a Renderers by rendering id and pass it
 * to a setRendererForSection overload or to setRendererForSectionItem, each of which delegates to
 * setRendererForSectionAndSectionItem. Text views go instead through the setRenderingForTextView
 * overloads, the first three of which end in the fifteen-argument version with type -1. Whenever a
 * Renderers is passed, its own margin and padding replace the caller's numbers. nativeBkgColor
 * must already hold a parsed color before section rendering reads it.
 */
package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Renderers {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /**
     * Alignment codes as sent in the JSON. getAsNativeAlignment maps each code to an Android
     * Gravity value.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int CENTER = 3;
    public static final int CENTER_HORIZONTAL = 4;
    public static final int CENTER_VERTICAL = 5;

    /**
     * Bit flags tested against textStyle. Bold is 0x1 and italic is 0x10, which is 16, not 2. So a
     * value of 0x11 (17) means bold italic, while 2 sets neither flag.
     */
    public static final int TEXT_STYLE_NORMAL = 0;
    public static final int TEXT_STYLE_BOLD = 0x1;
    public static final int TEXT_STYLE_ITALIC = 0x10;

    public static final int PADDING = 4;
    public static final int MARGIN = 4;

    public static final int MAX_PADDING = 32;
    public static final int MAX_MARGIN = 32;

    public static final String LIGHT = "light";
    public static final String DARK = "dark";

    public static final String IMG_BACKGROUND = "background";
    public static final String IMG_ATTR = "img_attr";

    public static final String IMG_TITLE_DESC = "i,t,d";
    public static final String TITLE_IMG_DESC = "t,i,d";
    public static final String TITLE_DESC_IMG = "t,d,i";

    @SerializedName("id")
    private int id;

    /**
     * Raw spacing values from the JSON. Read them through getMargin and getPadding, which pass
     * only positive values through BBUtilsBB2.convertToComplexUnitDip.
     */
    @SerializedName("margin")
    private int margin;

    @SerializedName("padding")
    private int padding;

    @SerializedName("alignment")
    private int alignment;

    @SerializedName("orientation")
    private int orientation;

    /**
     * Color strings as stored from the JSON. Views receive parsed ints instead: nativeBkgColor for
     * backgrounds, and the text color is parsed anew on each call.
     */
    @SerializedName("background_color")
    private String backgroundColor;

    @SerializedName("border_color")
    private String borderColor;

    @SerializedName("text_style")
    private int textStyle;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("internal_name")
    private String internalName;

    @SerializedName("num_grid_rows")
    private int numGridRows;

    @SerializedName("num_grid_columns")
    private int numGridColumns;

    @SerializedName("disclosure")
    private String disclosure;
    @SerializedName("style")
    private String style;
    @SerializedName("sticky_on")
    private String stickyOn;
    @SerializedName("visible")
    private int visible;
    @SerializedName("img_attr")
    private String imgAttr;
    @SerializedName("ordering")
    private String ordering;

    /**
     * Parsed color ints with no annotation; they start at 0 unless set. Section rendering applies
     * nativeBkgColor whenever backgroundColor is non-empty, so a value of 0 there paints a fully
     * transparent background.
     */
    private int nativeTextColor;
    private int nativeBkgColor;

    public static void setBackgroundColorBasedOnDrawableType(View view, int color) {
        if (view == null) return;

        Drawable drawable = view.getBackground();

        // mutate() gives this view its own drawable state before recoloring, so views sharing a
        // drawable from the same resource keep their color. The existing shape, corners and stroke
        // are also kept.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable.mutate()).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable.mutate()).setColor(color);
        } else {
            // Any other background, including none, is replaced by a plain color drawable, so a
            // bitmap or layered background is dropped.
            view.setBackgroundColor(color);
        }
    }

    /**
     * Returns a new rectangle on each call; the Android drawable API takes strokeWidth and radius
     * in pixels.
     */
    public static GradientDrawable applyBackgroundDrawable(@ColorInt int bgColor, @ColorInt int strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(bgColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * Only positive values are passed to BBUtilsBB2.convertToComplexUnitDip; 0 and negative values
     * return as stored, so a margin of -1 reaches callers as -1. getPadding follows the same rule.
     */
    public int getMargin(Context context) {

        if (margin > 0)
            return BBUtilsBB2.convertToComplexUnitDip(context, margin);
        return margin;
    }

    public int getPadding(Context context) {

        if (padding > 0)
            return BBUtilsBB2.convertToComplexUnitDip(context, padding);
        return padding;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getDisclosure() {
        return disclosure;
    }

    public int getId() {
        return id;
    }

    public String getImgAttr() {
        return imgAttr;
    }

    public String getInternalName() {
        return internalName;
    }

    public int getNativeBkgColor() {
        return nativeBkgColor;
    }

    public int getNativeTextColor() {
        return nativeTextColor;
    }

    public int getNumGridColumns() {
        return numGridColumns;
    }

    public int getNumGridRows() {
        return numGridRows;
    }

    public String getOrdering() {
        return ordering;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getStickyOn() {
        return stickyOn;
    }

    public String getStyle() {
        return style;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public int getVisible() {
        return visible;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setDisclosure(String disclosure) {
        this.disclosure = disclosure;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgAttr(String imgAttr) {
        this.imgAttr = imgAttr;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setNativeBkgColor(int nativeBkgColor) {
        this.nativeBkgColor = nativeBkgColor;
    }

    public void setNativeTextColor(int nativeTextColor) {
        this.nativeTextColor = nativeTextColor;
    }

    public void setNumGridColumns(int numGridColumns) {
        this.numGridColumns = numGridColumns;
    }

    public void setNumGridRows(int numGridRows) {
        this.numGridRows = numGridRows;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setStickyOn(String stickyOn) {
        this.stickyOn = stickyOn;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * The caller chooses all four margin sides, padding goes on every side, and the background is
     * applied.
     */
    public static void setRendererForSection(View view, Renderers renderersMeta, boolean addMarginStart, boolean addMarginTop,
                                             boolean addMarginEnd, boolean addMarginBottom, int sectionMarginDp, int sectionPaddingDp) {
        setRendererForSectionAndSectionItem(view, renderersMeta, sectionMarginDp, addMarginStart, addMarginTop, addMarginEnd,
                addMarginBottom, true, true, true, true,
                sectionPaddingDp, false, true, true);
    }

    /**
     * Applies margin, padding, card corners and background to one section or item view, in that
     * order. With no renderer, the margin is sectionMarginDp, or 0 when hasZeroMargin is set. A
     * renderer replaces both the margin and the padding, even with 0, so a renderer margin of 8
     * still wins over hasZeroMargin.
     */
    public static void setRendererForSectionAndSectionItem(View view, Renderers renderersMeta, int sectionMarginDp, boolean addMarginStart, boolean addMarginTop,
                                                           boolean addMarginEnd, boolean addMarginBottom, boolean addPaddingStart, boolean addPaddingTop,
                                                           boolean addPaddingEnd, boolean addPaddingBottom, int sectionPaddingDp, boolean hasZeroMargin, boolean hasTopMargin, boolean hasBackground) {
        if (view == null) return;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int margin = hasZeroMargin ? 0 : sectionMarginDp;

        if (renderersMeta != null) {
            margin = renderersMeta.getMargin(view.getContext());
            sectionPaddingDp = renderersMeta.getPadding(view.getContext());
        }

        // Only views whose layout params support margins are touched. Each side gets the margin or
        // 0, so a side whose flag is off is cleared rather than left alone. setLayoutParams makes
        // the view lay out again with the new values.
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = addMarginStart ? margin : 0;
            if (hasTopMargin)
                marginLayoutParams.topMargin = addMarginTop ? margin : 0;
            else
                marginLayoutParams.topMargin = addMarginTop ? margin : 0;
            marginLayoutParams.rightMargin = addMarginEnd ? margin : 0;
            marginLayoutParams.bottomMargin = addMarginBottom ? margin : 0;
            view.setLayoutParams(layoutParams);
        }

        // padding is not set for image views
        if (sectionPaddingDp >= 0 && !(view instanceof ImageView) && sectionPaddingDp > 0) {
            // Runs only for a positive padding, so 0 or a negative value leaves the view's current
            // padding in place. Sides whose flag is off are set to 0.
            view.setPadding(addPaddingStart ? sectionPaddingDp : 0, addPaddingTop ? sectionPaddingDp : 0,
                    addPaddingEnd ? sectionPaddingDp : 0, addPaddingBottom ? sectionPaddingDp : 0);
        }

        // rounded corners only when a horizontal margin is applied
        boolean isCardView = view instanceof CardView;
        if (isCardView) {
            // Uses the margin after any renderer override. Example: margin 8 with only
            // addMarginEnd still rounds the corners using the home_page_widget_card_radius
            // dimension, while margin 0 squares them.
            if (margin == 0 || (!addMarginStart && !addMarginEnd)) {
                ((CardView) view).setRadius(0.f);
            } else {
                float radius = view.getContext().getResources().getDimensionPixelSize(R.dimen.home_page_widget_card_radius);
                ((CardView) view).setRadius(radius);
            }
        }

        // Skipped without a renderer or when hasBackground is false. An empty background string
        // selects the section_header_background_color resource. Otherwise the stored
        // nativeBkgColor is applied without any parsing.
        if (renderersMeta != null && hasBackground) {
            int nativeBkgColor;
            if (TextUtils.isEmpty(renderersMeta.getBackgroundColor())) {
                nativeBkgColor = ContextCompat.getColor(view.getContext(), R.color.section_header_background_color);
            } else {
                nativeBkgColor = renderersMeta.getNativeBkgColor();
            }

            // setup background color
            if (isCardView) {
                ((CardView) view).setCardBackgroundColor(nativeBkgColor);
            } else if (!(view instanceof TextView)) {
                // CardView gets a card color; a TextView keeps its background here; every other
                // view is recolored in place according to its drawable type.
                setBackgroundColorBasedOnDrawableType(view, nativeBkgColor);
            }
        }
    }

    /**
     * The top margin is always on and the bottom always off, with padding on every side.
     */
    public static void setRendererForSection(View view, Renderers renderersMeta, boolean addMarginStart,
                                             boolean addMarginEnd, int sectionMarginDp, int sectionPaddingDp) {
        setRendererForSectionAndSectionItem(view, renderersMeta, sectionMarginDp, addMarginStart, true, addMarginEnd,
                false, true, true, true, true,
                sectionPaddingDp, false, true, true);

    }

    /**
     * Enables no padding side. With no renderer the padding is 0 and nothing changes. A renderer
     * with positive padding instead makes the main method set all four padding sides to 0,
     * clearing the view's previous padding.
     */
    public static void setRendererForSection(View view, Renderers renderersMeta, int sectionMarginDp,
                                             boolean addMarginStart, boolean addMarginTop, boolean addMarginEnd) {
        setRendererForSectionAndSectionItem(view, renderersMeta, sectionMarginDp, addMarginStart,
                addMarginTop, addMarginEnd,
                false, false, false, false,
                false, 0, false, true, true);
    }

    /**
     * Start, top and end margins are on, bottom is off, and padding goes on every side.
     */
    public static void setRendererForSection(View view, Renderers renderersMeta,
                                             int sectionMarginDp, int sectionPaddingDp) {
        setRendererForSectionAndSectionItem(view, renderersMeta, sectionMarginDp, true, true,
                true, false, true, true,
                true, true, sectionPaddingDp, false, true, true);
    }

    /**
     * Like the overload above, but the caller picks the start, top and end margins; the bottom
     * margin stays off.
     */
    public static void setRendererForSection(View view, Renderers renderersMeta, int sectionMarginDp, boolean addMarginStart,
                                             boolean addMarginTop, boolean addMarginEnd, int sectionPaddingDp) {
        setRendererForSectionAndSectionItem(view, renderersMeta, sectionMarginDp, addMarginStart,
                addMarginTop, addMarginEnd,
                false, true, true,
                true, true, sectionPaddingDp, false, true, true);
    }

    /**
     * The item variant exposes hasZeroMargin and hasTopMargin, applies padding on every side and
     * always sets the background.
     */
    public static void setRendererForSectionItem(View view, Renderers renderersMeta, int sectionMarginDp, boolean addMarginStart,
                                                 boolean addMarginTop, boolean addMarginEnd, boolean addMarginBottom,
                                                 int sectionPaddingDp, boolean hasZeroMargin, boolean hasTopMargin) {
        setRendererForSectionAndSectionItem(view, renderersMeta, sectionMarginDp, addMarginStart, addMarginTop, addMarginEnd,
                addMarginBottom, true, true, true, true,
                sectionPaddingDp, hasZeroMargin, hasTopMargin, true);
    }

    /**
     * Returns null both for a null map and for an id with no entry; the int id is boxed for the
     * HashMap lookup.
     */
    public static Renderers getRendererBasedOnRenderingId(HashMap<Integer, Renderers> renderersMetaMap, int renderingId) {
        return (renderersMetaMap != null ? renderersMetaMap.get(renderingId) : null);
    }

    /**
     * Margin-only counterpart of the main method. The value is written as given, with no renderer
     * override and no call to getMargin, and sides whose flag is off are set to 0.
     */
    public static void setMargin(View view, int sectionMarginDp, boolean addMarginStart, boolean addMarginTop,
                                 boolean addMarginEnd, boolean addMarginBottom, boolean hasTopMargin) {
        if (view == null) return;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = addMarginStart ? sectionMarginDp : 0;
            if (hasTopMargin)
                marginLayoutParams.topMargin = addMarginTop ? sectionMarginDp : 0;
            else
                marginLayoutParams.topMargin = addMarginTop ? sectionMarginDp : 0;
            marginLayoutParams.rightMargin = addMarginEnd ? sectionMarginDp : 0;
            marginLayoutParams.bottomMargin = addMarginBottom ? sectionMarginDp : 0;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses no renderer and 0 for both margin and padding. Unless a doNotAdd flag is set, the text
     * view's margins and padding are therefore reset to 0 on every side.
     */
    public static void setRenderingForTextView(View view, boolean doNotAddMargin, boolean doNotAddPadding) {
        setRenderingForTextView(view, null, 0, 0, true, true, true, true,
                true, true, true, true, doNotAddMargin, doNotAddPadding);
    }

    /**
     * Like the overload above, but with a renderer and base values; every side is enabled.
     */
    public static void setRenderingForTextView(View view, Renderers renderersMeta, int sectionMarginDp, int sectionPaddingDp,
                                               boolean doNotAddMargin, boolean doNotAddPadding) {
        setRenderingForTextView(view, renderersMeta, sectionMarginDp, sectionPaddingDp, true, true, true, true,
                true, true, true, true, doNotAddMargin, doNotAddPadding);
    }

    public static void setRenderingForTextView(View view, Renderers renderersMeta, int sectionMarginDp, int sectionPaddingDp,
                                               boolean addMarginStart, boolean addMarginTop, boolean addMarginEnd, boolean addMarginBottom,
                                               boolean addPaddingStart, boolean addPaddingTop, boolean addPaddingEnd, boolean addPaddingBottom,
                                               boolean doNotAddMargin, boolean doNotAddPadding) {
        // Passes type -1, so the special branch for section types 9 to 11 never runs through this
        // path.
        setRenderingForTextView(view, renderersMeta, sectionMarginDp, sectionPaddingDp, addMarginStart,
                addMarginTop, addMarginEnd, addMarginBottom,
                addPaddingStart, addPaddingTop, addPaddingEnd, addPaddingBottom,
                doNotAddMargin, doNotAddPadding, -1);
    }

    public static void setRenderingForTextView(View view, Renderers renderersMeta, int sectionMarginDp, int sectionPaddingDp,
                                               boolean addMarginStart, boolean addMarginTop, boolean addMarginEnd, boolean addMarginBottom,
                                               boolean addPaddingStart, boolean addPaddingTop, boolean addPaddingEnd, boolean addPaddingBottom,
                                               boolean doNotAddMargin, boolean doNotAddPadding, int type) {
        if (view == null) return;

        if (renderersMeta != null) {
            // A renderer replaces both base values. A negative renderer value then fails the >= 0
            // checks below and leaves that spacing untouched, whereas 0 clears it.
            sectionMarginDp = renderersMeta.getMargin(view.getContext());
            sectionPaddingDp = renderersMeta.getPadding(view.getContext());
        }

        // Only TextView and its subclasses are changed; for any other view the method ends without
        // applying anything.
        if (view instanceof TextView) {
            if (doNotAddPadding) {
                // doNotAddPadding writes the view's current padding back, so the padding stays as
                // it was. Otherwise a value of 0 or more is written, with 0 on sides whose flag is
                // off.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            } else if (sectionPaddingDp >= 0) {
                view.setPadding(addPaddingStart ? sectionPaddingDp : 0, addPaddingTop ? sectionPaddingDp : 0,
                        addPaddingEnd ? sectionPaddingDp : 0, addPaddingBottom ? sectionPaddingDp : 0);
            }

            // Margins change only while the view has a ViewGroup parent and margin-capable layout
            // params. The doNotAddMargin branch writes the existing margins back unchanged.
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    if (doNotAddMargin) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(((ViewGroup.MarginLayoutParams) layoutParams).leftMargin,
                                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin, ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin,
                                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin);
                    } else if (sectionMarginDp >= 0) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(addMarginStart ? sectionMarginDp : 0, addMarginTop ? sectionMarginDp : 0,
                                addMarginEnd ? sectionMarginDp : 0, addMarginBottom ? sectionMarginDp : 0);
                    }
                }
            }

            if (renderersMeta != null) {
                TextView textView = ((TextView) view);
                if (!TextUtils.isEmpty(renderersMeta.getTextColor())) {
                    // The text color changes only for a non-empty string, which
                    // BBUtilsBB2.parseAsNativeColor parses with 0 as its second argument.
                    textView.setTextColor(BBUtilsBB2.parseAsNativeColor(renderersMeta.getTextColor(), 0));
                }

                // Gravity is set whenever a renderer is present. The default alignment 0 maps to
                // NO_GRAVITY and so replaces any gravity set in the layout.
                textView.setGravity(getAsNativeAlignment(renderersMeta.getAlignment()));

                // custom background and padding for section types 9, 10 and 11
                if (type != -1 && (type == 9 || type == 10 || type == 11)) {
                    if (!TextUtils.isEmpty(renderersMeta.getBackgroundColor())) {
                        // Caches the parsed color in the renderer's nativeBkgColor, which section
                        // rendering later reads for the same renderer.
                        renderersMeta.setNativeBkgColor(BBUtilsBB2.parseAsNativeColor(renderersMeta.getBackgroundColor(), 0));
                        // setup background color
                        view.setBackgroundColor(renderersMeta.getNativeBkgColor());
                    }
                    // Android takes these fixed values in pixels, and they override the padding
                    // set above.
                    textView.setPadding(8, 8, 8, 8);
                }

                // Example: textStyle 0x11 matches both flags and gives BOLD_ITALIC; 0x10 gives
                // ITALIC; 0x1 gives BOLD; 0 or 2 gives NORMAL.
                int uiTextStyle = renderersMeta.getTextStyle();
                int resultingStyle;

                if ((uiTextStyle & TEXT_STYLE_BOLD) != 0 && (uiTextStyle & TEXT_STYLE_ITALIC) != 0) {
                    resultingStyle = Typeface.BOLD_ITALIC;
                } else if ((uiTextStyle & TEXT_STYLE_BOLD) != 0) {
                    resultingStyle = Typeface.BOLD;
                } else if ((uiTextStyle & TEXT_STYLE_ITALIC) != 0) {
                    resultingStyle = Typeface.ITALIC;
                } else {
                    resultingStyle = Typeface.NORMAL;
                }

                // Applies the chosen style to the current typeface, keeping its family.
                textView.setTypeface(textView.getTypeface(), resultingStyle);
            }
        }
    }

    /**
     * Code 4 gives horizontal centering and code 5 vertical centering.
     */
    public static int getAsNativeAlignment(int uiAlignment) {
        int resultingAlignment;
        switch (uiAlignment) {
            case LEFT:
                resultingAlignment = Gravity.LEFT;
                break;
            case RIGHT:
                resultingAlignment = Gravity.RIGHT;
                break;
            case CENTER:
                resultingAlignment = Gravity.CENTER;
                break;
            case CENTER_HORIZONTAL:
                resultingAlignment = Gravity.CENTER_HORIZONTAL;
                break;
            case CENTER_VERTICAL:
                resultingAlignment = Gravity.CENTER_VERTICAL;
                break;
            // Alignment 0, which an absent key leaves in place, and any code not listed above give
            // NO_GRAVITY.
            default:
                resultingAlignment = Gravity.NO_GRAVITY;
        }

        return resultingAlignment;
    }
}
