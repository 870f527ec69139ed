/*
 * A RecyclerView adapter that shows one page per attachment, with an image preview and an editable
 * caption. Because each position is its own view type, the caption listener set up in
 * onCreateViewHolder knows which attachment it edits. Edits are sent to the hosting
 * KapchatAttachmentActivity, so the context must be that activity or the casts fail. When a page
 * is bound, its saved caption is read back from shared preferences.
 */
package com.solnebex.kapchatsdk;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnebex.kapchatsdk.activity.KapchatAttachmentActivity;
import com.solnebex.kapchatsdk.attachments.KapchatAttachmentStructure;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class KapchatGallerylistpager extends RecyclerView.Adapter<KapchatGallerylistpager.viewholder> {

    public ArrayList<KapchatAttachmentStructure> galleryList;
    public Context mContext;

    public KapchatGallerylistpager(Context context, ArrayList<KapchatAttachmentStructure> galleryList) {
        mContext = context;
        this.galleryList = galleryList;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every item a distinct view type, so onCreateViewHolder
        // receives the position as viewType and a holder is only reused for that same position.
        return position;
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_gallerypageritem, parent, false);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // Each page is as wide as the default display and fills the parent's height.
        v.setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT));
        EditText addCaption = v.findViewById(R.id.addcaption);
        addCaption.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addCaption.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // The listener is attached once per holder, and the viewType it captures is the item index
        // reported to the activity.
        addCaption.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {
                // A 150-character caption is passed on unchanged. A 250-character one is trimmed,
                // cut to its first 200 characters and triggers the snackbar. Exactly 200 also
                // takes this branch.
                if (s.length() < 200) {
                    ((KapchatAttachmentActivity) mContext).textcaption(viewType, s + "");
                } else {
                    // caption is limited to 200 characters
                    String trimmed = s.toString().trim();
                    ((KapchatAttachmentActivity) mContext).textcaption(viewType, trimmed.substring(0, Math.min(200, trimmed.length())));
                    ((KapchatAttachmentActivity) mContext).showSnackbar("You have reached maximum of 200 character");
                }
            }
        });
        return new viewholder(v);
    }


    @Override
    public void onBindViewHolder(viewholder holder, int position) {

        KapchatAttachmentStructure galleryStructure = galleryList.get(position);

        String filepathlist = galleryStructure.getFilepath();

        String mimeType = getMimeType(filepathlist);
        // Keeps the part before the slash, so "image/png" gives "image". An unknown extension
        // yields null, then "", and no preview is loaded.
        String type = mimeType != null ? mimeType.split("/")[0] : "";

        if (type.equalsIgnoreCase("image")) {

            try {
                Picasso.get().load(new File(filepathlist)).placeholder(R.drawable.kapchat_nopreview).into(holder.selectedImage);

            } catch (Exception e) {
                // If loading with the placeholder throws, the load is retried without one.
                Picasso.get().load(new File(filepathlist)).into(holder.selectedImage);
            }
            Log.d("test", "filepathlist  " + filepathlist);

        }

        // The caption is restored from private preferences under "image" plus the position, and
        // defaults to empty.
        String caption = mContext.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("image" + position, "");
        holder.imageCaption.setText(caption);
        // Gives each caption field a distinct id equal to its position.
        holder.imageCaption.setId(position);
    }

    /**
     * Spaces are encoded as %20 before the URL-based extension lookup, so "my photo.png" still
     * yields "png" and then "image/png". The result is null when no type is known.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension;
        Log.d("mimetype", "url " + url);

        url = url.replace(" ", "%20");
        extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (extension != null) {

            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return type;
    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    /**
     * Holds the caption field and the preview image of one page.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        public EditText imageCaption;
        public ImageView selectedImage;

        public viewholder(View itemView) {
            super(itemView);
            imageCaption = itemView.findViewById(R.id.addcaption);
            selectedImage = itemView.findViewById(R.id.selectedimage);
        }
    }
}
