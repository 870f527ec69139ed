/*
 * Shows gallery folders ("buckets") as a grid of cells, each with the bucket's name and a cover
 * image loaded from a local file. The ordered key list bucketKey decides which bucket goes at each
 * position, and the map buckets supplies that bucket's data. Tapping a folder name sends the
 * bucket name to the hosting KapchatAttachmentFolderViewActivity through subItemList. Each cell is
 * half the screen width tall.
 */
package com.solnebex.kapchatsdk.customattachments;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnebex.kapchatsdk.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class KapchatAttachmentFolderListAdapter extends RecyclerView.Adapter<KapchatAttachmentFolderListAdapter.viewholder> {
    public Context context;
    public HashMap<String, KapchatBucketData> buckets;
    public ArrayList<String> bucketKey;
    public Display display = null;

    /**
     * Keeps both collections by reference and captures the default display, which the view holder
     * later uses to size every cell.
     */
    public KapchatAttachmentFolderListAdapter(Context context, HashMap<String, KapchatBucketData> buckets, ArrayList<String> bucketKey) {
        this.context = context;
        this.buckets = buckets;
        this.bucketKey = bucketKey;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = mWindowManager.getDefaultDisplay();
    }

    @Override
    public void onBindViewHolder(@NonNull KapchatAttachmentFolderListAdapter.viewholder holder, int position) {
        // Position indexes bucketKey and the key then looks up the map, so a key absent from
        // buckets yields null and the cell is left without new content.
        final KapchatBucketData data = buckets.get(bucketKey.get(position));
        if (data != null) {
            if (data.getBucketName() != null) {
                holder.folderName.setText(data.getBucketName());
            }
            // fit() scales the decoded image down to the ImageView's measured size, and the
            // placeholder shows until the file is read.
            if (data.getBucketImage() != null) {

                Picasso.get()
                        .load(new File(data.getBucketImage()))
                        .fit()
                        .placeholder(R.drawable.kapchat_nopreview)
                        .into(holder.imageView);
            }
            // Only the name label is clickable, not the cover image, and it passes the bucket's
            // name rather than its map key.
            holder.folderName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof KapchatAttachmentFolderViewActivity) {
                        ((KapchatAttachmentFolderViewActivity) context).subItemList(data.getBucketName());
                    }

                }
            });
        }
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_kapchat_attachment_folder, parent, false);
        return new KapchatAttachmentFolderListAdapter.viewholder(v);
    }

    /**
     * Counts map entries while binding indexes bucketKey, so bucketKey must hold at least
     * buckets.size() keys or binding the last positions throws.
     */
    @Override
    public int getItemCount() {
        return buckets.size();
    }

    public class viewholder extends RecyclerView.ViewHolder {
        public TextView folderName;
        public ImageView imageView;
        public RelativeLayout outerLayout;

        public viewholder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.overviewimage);
            folderName = itemView.findViewById(R.id.foldername);
            outerLayout = itemView.findViewById(R.id.outerLayout);
            ViewGroup.LayoutParams layoutParams = outerLayout.getLayoutParams();
            // Half the display width, e.g. 540 pixels on a 1080-pixel-wide screen.
            layoutParams.height = display.getWidth()/2;

        }


    }
}
