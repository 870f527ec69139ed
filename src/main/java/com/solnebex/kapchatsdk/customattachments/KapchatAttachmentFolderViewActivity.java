/*
 * Lets the user pick one image from the device. onCreate queries MediaStore once for every image,
 * newest first, and groups the results by folder. showFolders shows those folders in a two-column
 * grid. subItemList runs a second query for one folder and shows its images in a three-column grid
 * below a full-width heading row. returnResults ends the activity with the chosen path. The
 * showingImages flag records which grid is on screen, so Back leaves the image grid for the folder
 * grid before it closes the activity.
 */
package com.solnebex.kapchatsdk.customattachments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnebex.kapchatsdk.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Image picker: the device's image folders, then the images of the tapped folder; the tapped
 * image's path is returned as the extra "path".
 */
public class KapchatAttachmentFolderViewActivity extends AppCompatActivity {

    public RecyclerView folderList;
    /**
     * buckets maps each folder name to its data, and bucketKey keeps the folders in the order they
     * were first met, which the HashMap alone does not keep.
     */
    public HashMap<String, KapchatBucketData> buckets = new HashMap<>();
    public ArrayList<String> bucketKey = new ArrayList<>();
    public boolean showingImages = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.KapchatTheme_Base_Activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kapchat_attachment_folder);
        folderList = findViewById(R.id.kapchatfolderlist);
        for (String[] image : images(null, null)) {
            // Only the first image met in each folder becomes its cover. Because the query sorts
            // by date added, newest first, that image is the newest one. Images with no folder
            // name arrive as "" and share one bucket.
            if (!buckets.containsKey(image[1])) {
                KapchatBucketData bucket = new KapchatBucketData();
                bucket.setBucketName(image[1]);
                bucket.setBucketImage(image[0]);
                buckets.put(image[1], bucket);
                bucketKey.add(image[1]);
            }
        }
        showFolders();
    }

    /**
     * Path and folder of each image on the device, newest first.
     */
    ArrayList<String[]> images(String selection, String[] args) {
        ArrayList<String[]> images = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The query can return null; in that case the method returns an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucketName = cursor.getString(1);
                // A null folder name is stored as "" so that such images still group together, and
                // so that subItemList can find them again with its IS NULL OR = '' selection.
                images.add(new String[]{cursor.getString(0), bucketName == null ? "" : bucketName});
            }
            cursor.close();
        }
        return images;
    }

    void showFolders() {
        showingImages = false;
        folderList.setLayoutManager(new GridLayoutManager(this, 2));
        folderList.setAdapter(new KapchatAttachmentFolderListAdapter(this, buckets, bucketKey));
    }

    /**
     * Shows the images of one folder under its heading.
     */
    public void subItemList(String bucketName) {
        final ArrayList<KapchatGalleryStructure> list = new ArrayList<>();
        KapchatGalleryStructure heading = new KapchatGalleryStructure();
        heading.setName("foldername");
        heading.setFoldername(bucketName);
        list.add(heading);
        String column = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        // A folder name of "" cannot be matched with "= ?" because the stored value may be NULL.
        // For that case the selection is "bucket_display_name IS NULL OR bucket_display_name = ''"
        // and no arguments are passed.
        boolean noName = bucketName.isEmpty();
        for (String[] image : images(noName ? column + " IS NULL OR " + column + " = ''" : column + " = ?",
                noName ? null : new String[]{bucketName})) {
            KapchatGalleryStructure item = new KapchatGalleryStructure();
            item.setName(image[0]);
            list.add(item);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The heading row fills all 3 columns, and each image takes 1 column.
                return "foldername".equalsIgnoreCase(list.get(position).getName()) ? 3 : 1;
            }
        });
        folderList.setLayoutManager(layoutManager);
        folderList.setAdapter(new KapchatAttachmentChildAdapter(this, list));
        showingImages = true;
    }

    public void returnResults(String path) {
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }

    @Override
    public void onBackPressed() {
        // While images are shown, Back returns to the folder grid instead of finishing the
        // activity.
        if (showingImages) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }
}
