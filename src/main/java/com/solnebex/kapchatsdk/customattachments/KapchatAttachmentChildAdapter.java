/*
 * Renders one flat list of gallery entries as two kinds of rows: folder-name headers and image
 * thumbnails loaded from local file paths with Picasso. An entry becomes a header when its name is
 * null or equals "foldername" (any case). Otherwise its name is treated as a file path, and
 * tapping the image passes that path to the hosting KapchatAttachmentFolderViewActivity through
 * returnResults. Row height is one third of the screen width. The view holder reads that width
 * from the display that the adapter constructor captures, so the display must be set before any
 * holder is created.
 */
package com.solnebex.kapchatsdk.customattachments;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnebex.kapchatsdk.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class KapchatAttachmentChildAdapter extends RecyclerView.Adapter<KapchatAttachmentChildAdapter.viewholder> {
    public Context context;
    public ArrayList<KapchatGalleryStructure> imagelist;
    public Display display = null;

    /**
     * Caches the default display so each new view holder can size its row; the context must supply
     * the window service.
     */
    public KapchatAttachmentChildAdapter(Context context, ArrayList<KapchatGalleryStructure> imagelist) {
        this.context = context;
        this.imagelist = imagelist;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = mWindowManager.getDefaultDisplay();
    }

    @Override
    public void onBindViewHolder(@NonNull KapchatAttachmentChildAdapter.viewholder holder, final int position) {

        // The header test is equalsIgnoreCase, so a name of "FolderName" also makes a header row,
        // just as a null name does.
        if (imagelist.get(position).getName() == null || imagelist.get(position).getName().equalsIgnoreCase("foldername")) {
            //this is for folder name section

            if (imagelist.get(position).getFoldername() != null) {
                holder.heading.setText(imagelist.get(position).getFoldername());
            }
            holder.heading.setVisibility(View.VISIBLE);
            holder.loading.setVisibility(View.GONE);
            holder.cameraImage.setVisibility(View.GONE);

        } else {
            // this is for childs and image we will show
            File f = new File(imagelist.get(position).getName());
            // The file's existence is checked at bind time, and f is captured by the click
            // listener below, which checks existence again when tapped.
            if (f.exists()) {
                Picasso.get()
                        .load(f)
                        .placeholder(R.drawable.kapchat_nopreview)
                        .into(holder.cameraImage);
            } else {
                // Cancelling matters because a recycled holder may still have a Picasso load
                // pending from its previous entry, which would otherwise replace this placeholder
                // when it finished.
                Picasso.get().cancelRequest(holder.cameraImage);
                holder.cameraImage.setImageResource(R.drawable.kapchat_nopreview);
            }
            holder.heading.setVisibility(View.GONE);
            holder.loading.setVisibility(View.GONE);
            holder.cameraImage.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind, capturing this bind's position and file,
            // so a recycled holder never keeps the previous entry's path.
            holder.cameraImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps only return a result when the adapter is hosted by
                    // KapchatAttachmentFolderViewActivity and the file exists; otherwise they do nothing.
                    if (context instanceof KapchatAttachmentFolderViewActivity && f.exists()) {
                        ((KapchatAttachmentFolderViewActivity) context).returnResults(imagelist.get(position).getName());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public KapchatAttachmentChildAdapter.viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_kapchat_attachment_child_list, parent, false);
        return new KapchatAttachmentChildAdapter.viewholder(v);
    }

    @Override
    public int getItemCount() {
        return imagelist.size();
    }

    /**
     * Inner, non-static holder: it reads the enclosing adapter's display field to size its row.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        public TextView heading, loading;
        public ImageView cameraImage;
        public LinearLayout outerLayout;

        public viewholder(@NonNull View itemView) {
            super(itemView);
            cameraImage = itemView.findViewById(R.id.cameraimg);
            heading = itemView.findViewById(R.id.textheading);
            loading = itemView.findViewById(R.id.loading);
            outerLayout = itemView.findViewById(R.id.outerLayout);

            ViewGroup.LayoutParams layoutParams = outerLayout.getLayoutParams();
            // Sets the row height to a third of the display width, so a 1080-pixel-wide screen
            // gives 360-pixel rows and three square-ish cells per row width.
            layoutParams.height = display.getWidth() / 3;

        }
    }
}
