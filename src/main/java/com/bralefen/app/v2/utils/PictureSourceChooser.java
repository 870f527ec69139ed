/*
 * Shows a dialog at the bottom of the screen with a transparent background that offers a camera
 * capture, a gallery upload, or cancel. Each choice dismisses the dialog first and then notifies
 * the listeners that are set. These are the single-purpose listeners from the setters and the
 * combined OnClickSourceButton given to one constructor; when both kinds are set, both fire.
 */
package com.bralefen.app.v2.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralefen.app.R;

import java.io.File;

public class PictureSourceChooser extends Dialog {

    private Context context;
    private File pictureFile;
    private OnCameraSource onCameraSource;
    private OnGallerySource onGallerySource;
    private OnCloseButton onCloseButton;
    private boolean isCustomer = true;
    private OnClickSourceButton onClickSourceButton;

    public PictureSourceChooser(@NonNull Context context, boolean isCustomer) {
        super(context);
        this.context = context;
        this.isCustomer = isCustomer;
        init();
    }

    /**
     * requestWindowFeature must come before setContentView, because Android rejects feature
     * requests once content has been added.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_new_add_faclity);
        // Anchors the window to the bottom edge, centred horizontally.
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The cancel button id comes from a separate R class and must exist in this layout;
        // otherwise findViewById returns null and setting the listener throws.
        Button cancelButton = findViewById(com.bb.refernearn.R.id.cancel_button);
        TextView uploadImageTextView = findViewById(R.id.upload_image_textview);
        TextView captureImageTextView = findViewById(R.id.capture_image_textview);

        captureImageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCameraSource();
            }
        });
        uploadImageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleGallerySource();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButon();
            }
        });
    }

    /**
     * Public so a caller can trigger the camera choice in code; it dismisses the dialog and
     * notifies listeners exactly as a tap does.
     */
    public void handleCameraSource() {
        this.dismiss();
        if (onCameraSource != null) {
            onCameraSource.onCameraSelected();
        }
        if (onClickSourceButton != null)
            onClickSourceButton.onCameraSelected();
    }

    public void handleGallerySource() {
        this.dismiss();
        if (onGallerySource != null) {
            onGallerySource.onGallerySelected();
        }
        if (onClickSourceButton != null)
            onClickSourceButton.onGallerySelected();
    }

    /**
     * The combined listener is set before init, although the click handlers read it only when a
     * tap happens.
     */
    public PictureSourceChooser(@NonNull Context context, boolean isCustomer, OnClickSourceButton clickSourceButton) {
        super(context);
        this.context = context;
        this.isCustomer = isCustomer;
        this.onClickSourceButton = clickSourceButton;
        init();
    }

    /**
     * No combined listener is set, and isCustomer keeps its default of true.
     */
    public PictureSourceChooser(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * The cancel listener is held by Dialog for back-key or outside-touch cancels. The cancel
     * button calls dismiss, which does not invoke it.
     */
    public PictureSourceChooser(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    public void closeButon() {
        // Dismisses first, then notifies every close listener that is set. Any of them may be null.
        this.dismiss();
        if (onCloseButton != null) {
            onCloseButton.onCloseClick();
        }
        if (onClickSourceButton != null)
            onClickSourceButton.onCloseClick();
    }

    /**
     * Each setter replaces any earlier listener; passing null stops that notification.
     */
    public void setOnCameraSource(OnCameraSource onCameraSource) {
        this.onCameraSource = onCameraSource;
    }

    public void setOnCloseButton(OnCloseButton onCloseButton) {
        this.onCloseButton = onCloseButton;
    }

    public void setOnGallerySource(OnGallerySource onGallerySource) {
        this.onGallerySource = onGallerySource;
    }

    public interface OnCameraSource {
        void onCameraSelected();
    }

    public interface OnGallerySource {
        void onGallerySelected();
    }

    public interface OnCloseButton {
        void onCloseClick();
    }

    /**
     * A single callback for all three choices, set only through the three-argument constructor.
     */
    public interface OnClickSourceButton {
        void onCameraSelected();

        void onGallerySelected();

        void onCloseClick();
    }


}
