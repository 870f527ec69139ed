/*
 * Turns the picked file paths into one attachment entry each, with a thumbnail row that jumps the
 * horizontal pager to that file's page and captions that the page reports through textcaption. On
 * Send, every attachment becomes its own KapchatMessageList and is handed to a separate
 * KapchatMessageInsertion task, with this activity as the listener. Each finished insertion calls
 * updateMessageList, which counts them and closes the screen once the count equals the number of
 * attachments. Captions are also mirrored in the "kapchatpreference" preferences under "image"
 * plus the page index.
 */
package com.solnebex.kapchatsdk.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.solnebex.kapchatsdk.KapchatGallerylistpager;
import com.solnebex.kapchatsdk.KapchatHelper;
import com.solnebex.kapchatsdk.KapchatMessageInsertion;
import com.solnebex.kapchatsdk.KapchatMessageList;
import com.solnebex.kapchatsdk.R;
import com.solnebex.kapchatsdk.attachments.KapchatAttachmentStructure;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Preview of the picked files (intent extra "paths"), one page each with its caption; Send
 * stores each as a message waiting for upload (status "5") and returns RESULT_OK.
 */
@Instrumented
public class KapchatAttachmentActivity extends AppCompatActivity implements IkapchatMessages {

    public RecyclerView galleryPager;
    public ArrayList<KapchatAttachmentStructure> attachmentList = new ArrayList<>();
    public ProgressDialog progressDialog;
    public String toJid;
    /**
     * The listener given to every insertion task; it is this activity, so each stored attachment
     * comes back to updateMessageList.
     */
    public IkapchatMessages iUpdatenotify = this;
    /**
     * Counts completed insertions; it is only ever compared with attachmentList.size(), so it must
     * start at zero for each Send.
     */
    public int inserted = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.KapchatTheme_Base_Activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kapchat_attachment);
        // The support id stored by KapchatHelper.connect is the receiver of every attachment; it
        // is an empty string when no chat account is stored.
        toJid = getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("supportId", "");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending...");
        progressDialog.setCancelable(false);
        LinearLayout thumbnails = findViewById(R.id.kapchatthumbnails);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        for (int i = 0; i < paths.size(); i++) {
            KapchatAttachmentStructure attachment = new KapchatAttachmentStructure();
            attachment.setFilepath(paths.get(i));
            attachment.setMime(getMimeType(paths.get(i)));
            attachmentList.add(attachment);
            // Clears any caption kept under this index by an earlier preview, so the key holds
            // only what is typed on this screen.
            getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit().remove("image" + i).commit();
            ImageView thumbnail = new ImageView(this);
            // The view id is the page index, which the click listener reads back to pick the page
            // to scroll to.
            thumbnail.setId(i);
            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
            thumbnail.setImageResource(R.drawable.kapchat_nopreview);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"ResourceType"})
                public void onClick(View view) {
                    // Only ids that index an existing attachment scroll the pager.
                    if (galleryPager != null && attachmentList.size() > view.getId()) {
                        galleryPager.scrollToPosition(view.getId());
                    }
                }
            });
            thumbnails.addView(thumbnail);
        }
        galleryPager = findViewById(R.id.kapchatgallerypager);
        galleryPager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Makes each swipe settle on exactly one page, so the pager shows one file at a time.
        new PagerSnapHelper().attachToRecyclerView(galleryPager);
        galleryPager.setAdapter(new KapchatGallerylistpager(this, attachmentList));
        findViewById(R.id.kapchatclose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.kapchatsendattachment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                progressDialog.show();
                // Send times start from now and step one second per attachment: three files sent
                // at time T get T+1000, T+2000 and T+3000 ms, so each has its own time and they
                // sort in picked order by senddate.
                Calendar instance = Calendar.getInstance();
                instance.setTime(new Date());
                for (int i = 0; i < attachmentList.size(); i++) {
                    // A fresh one-item list per attachment, because each attachment is inserted by
                    // its own task.
                    ArrayList arrayList = new ArrayList();
                    arrayList.clear();
                    KapchatMessageList kapchatMessageList = new KapchatMessageList();
                    instance.add(Calendar.SECOND, 1);
                    kapchatMessageList.setSendDate("" + instance.getTime().getTime());
                    kapchatMessageList.setFromJid(getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("userName", "") + KapchatHelper.serviceName);
                    kapchatMessageList.setToJid("" + toJid);
                    // A missing or blank caption is stored as an empty message.
                    if (attachmentList.get(i).getBody() == null || attachmentList.get(i).getBody().equalsIgnoreCase("")) {
                        kapchatMessageList.setMessage("");
                    } else {
                        kapchatMessageList.setMessage("" + attachmentList.get(i).getBody());
                    }
                    kapchatMessageList.setMessageType("2");
                    kapchatMessageList.setMime(attachmentList.get(i).getMime());
                    // "0" is the mime URL unless the attachment already carries one.
                    kapchatMessageList.setMimeurl("0");
                    if (attachmentList.get(i).getMimeurl() != null) {
                        kapchatMessageList.setMimeurl(attachmentList.get(i).getMimeurl());
                    }
                    kapchatMessageList.setDownload("yes");
                    kapchatMessageList.setDownloadPath(attachmentList.get(i).getFilepath().toString());
                    // Only the part before the slash is compared, e.g. "image/png" gives "image".
                    String mimeType = KapchatAttachmentActivity.getMimeType(attachmentList.get(i).getFilepath().toString()).split("/")[0];
                    if (mimeType.equalsIgnoreCase("image")) {
                        File file = new File("" + attachmentList.get(i).getFilepath().toString());
                        Log.d("mimetype", "file path  " + attachmentList.get(i).getFilepath().toString());
                        try {
                            // Images are stored with a 500 by 500 thumbnail, compressed to JPEG at
                            // quality 20, as the message's blob.
                            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(file.getPath());
                            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 500, 500);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
                            kapchatMessageList.setBlob(byteArrayOutputStream.toByteArray());
                        } catch (Exception e) {
                            // A decoding or compression failure stores a single zero byte as the
                            // blob, the same as for files that are not images.
                            kapchatMessageList.setBlob(new byte[]{(byte) 0});
                            e.printStackTrace();
                        }
                    } else {
                        kapchatMessageList.setBlob(new byte[]{(byte) 0});
                    }
                    kapchatMessageList.setMessageStatus("5");
                    kapchatMessageList.setStanzaId("0");
                    arrayList.add(kapchatMessageList);
                    // Tasks run on the shared thread pool, so insertions may run together and
                    // finish in any order; only their number matters to updateMessageList.
                    AsyncTaskInstrumentation.executeOnExecutor(new KapchatMessageInsertion(KapchatAttachmentActivity.this, iUpdatenotify, Boolean.valueOf(false)), AsyncTask.THREAD_POOL_EXECUTOR, (ArrayList<KapchatMessageList>[]) new ArrayList[]{arrayList});
                }
            }
        });
    }

    /**
     * Uses the gallery pager's own mime lookup, so the preview pages and the stored messages agree
     * on the type.
     */
    public static String getMimeType(String path) {
        return KapchatGallerylistpager.getMimeType(path);
    }

    /**
     * Keeps the caption typed on the page at position.
     */
    public void textcaption(int position, String caption) {
        // Keeps the caption on the attachment, where Send reads it, and in the preferences under
        // the page's index.
        attachmentList.get(position).setBody(caption);
        getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit().putString("image" + position, caption).commit();
    }

    public void showSnackbar(String text) {
        Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * One attachment was stored; once all are, the screen closes with RESULT_OK.
     */
    @Override
    public void updateMessageList(Boolean updated, ArrayList<KapchatMessageList> messageList) {
        // With three attachments, the third callback dismisses the progress dialog and closes the
        // screen; earlier callbacks only count.
        inserted++;
        if (inserted == attachmentList.size()) {
            progressDialog.dismiss();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The other message callbacks have nothing to do on this screen.
     */
    @Override
    public void getMessageList(ArrayList<KapchatMessageList> messageList) {
    }

    @Override
    public void getPaginationList(ArrayList<KapchatMessageList> messageList) {
    }

    @Override
    public void clearMultiple(Boolean clear, ArrayList<String> conversationIds) {
    }

    @Override
    public void clearMessages(Boolean clear) {
    }

    @Override
    public void readMessageList(int count) {
    }
}
