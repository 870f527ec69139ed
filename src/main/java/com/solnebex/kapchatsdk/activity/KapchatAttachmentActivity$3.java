package com.solnebex.kapchatsdk.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.solnebex.kapchatsdk.KapchatHelper;
import com.solnebex.kapchatsdk.KapchatMessageInsertion;
import com.solnebex.kapchatsdk.KapchatMessageList;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@Instrumented
class KapchatAttachmentActivity$3 implements View.OnClickListener {
    final KapchatAttachmentActivity this$0;

    KapchatAttachmentActivity$3(KapchatAttachmentActivity kapchatAttachmentActivity) {
        this.this$0 = kapchatAttachmentActivity;
    }

    /**
     * Sends every attachment as its own message, each inserted by a separate background task.
     */
    public void onClick(View view) {
        this.this$0.progressDialog.show();
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        for (int i = 0; i < this.this$0.attachmentList.size(); i++) {
            ArrayList arrayList = new ArrayList();
            arrayList.clear();
            KapchatMessageList kapchatMessageList = new KapchatMessageList();
            // Each message is stamped one second after the previous one, so three attachments get
            // now+1s, now+2s and now+3s and keep their order.
            instance.add(Calendar.SECOND, 1);
            kapchatMessageList.setSendDate("" + instance.getTime().getTime());
            kapchatMessageList.setFromJid(this.this$0.getSharedPreferences("kapchatpreference", 0).getString("userName", "") + KapchatHelper.serviceName);
            kapchatMessageList.setToJid("" + this.this$0.toJid);
            // Null or empty captions are stored as an empty string.
            if (this.this$0.attachmentList.get(i).getBody() == null || this.this$0.attachmentList.get(i).getBody().equalsIgnoreCase("")) {
                kapchatMessageList.setMessage("");
            } else {
                kapchatMessageList.setMessage("" + this.this$0.attachmentList.get(i).getBody());
            }
            kapchatMessageList.setMessageType("2");
            kapchatMessageList.setMime(this.this$0.attachmentList.get(i).getMime());
            // "0" is kept when the attachment has no mime URL.
            kapchatMessageList.setMimeurl("0");
            if (this.this$0.attachmentList.get(i).getMimeurl() != null) {
                kapchatMessageList.setMimeurl(this.this$0.attachmentList.get(i).getMimeurl());
            }
            kapchatMessageList.setDownload("yes");
            kapchatMessageList.setDownloadPath(this.this$0.attachmentList.get(i).getFilepath().toString());
            // Only the part before the slash is compared, so "image/png" gives "image".
            String mimeType = KapchatAttachmentActivity.getMimeType(this.this$0.attachmentList.get(i).getFilepath().toString()).split("/")[0];
            if (mimeType.equalsIgnoreCase("image")) {
                File file = new File("" + this.this$0.attachmentList.get(i).getFilepath().toString());
                Log.d("mimetype", "file path  " + this.this$0.attachmentList.get(i).getFilepath().toString());
                try {
                    // Image previews are cropped to 500x500 and stored as JPEG at quality 20; any
                    // failure while decoding falls back to a single zero byte.
                    Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(file.getPath());
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, 500, 500);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
                    kapchatMessageList.setBlob(byteArrayOutputStream.toByteArray());
                } catch (Exception e) {
                    kapchatMessageList.setBlob(new byte[]{(byte) 0});
                    e.printStackTrace();
                }
            } else {
                // Non-image attachments carry the same single zero-byte blob.
                kapchatMessageList.setBlob(new byte[]{(byte) 0});
            }
            kapchatMessageList.setMessageStatus("5");
            kapchatMessageList.setStanzaId("0");
            arrayList.add(kapchatMessageList);
            // Each task gets a one-element list and runs on the shared thread pool, so the inserts
            // may finish in any order.
            AsyncTaskInstrumentation.executeOnExecutor(new KapchatMessageInsertion(this.this$0, this.this$0.iUpdatenotify, Boolean.valueOf(false)), AsyncTask.THREAD_POOL_EXECUTOR, (ArrayList<KapchatMessageList>[]) new ArrayList[]{arrayList});
        }
    }
}
