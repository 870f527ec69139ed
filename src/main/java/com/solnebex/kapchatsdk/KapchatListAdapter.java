/*
 * Binds a list of KapchatMessageList entries to chat rows in a RecyclerView. Each row uses one of
 * four layouts, chosen by whether the message is outgoing (type "1") and whether it carries an
 * attachment (mime not "0"). Because getItemViewType returns the position, onCreateViewHolder gets
 * a position and sets the shared isReceiverLayout flag just before the viewholder constructor
 * reads it to pick which views to look up. onBindViewHolder then fills each row: a day header when
 * the date changes, an info line or a message bubble, attachment progress/download/retry views
 * driven by status codes, HTML-escaped text with smiley codes swapped for entities, and a
 * delivery-status icon. Clicks on retry, download, resend and the image call back into the
 * context, which must be a KapchatScreenActivity.
 */
package com.solnebex.kapchatsdk;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * <h1>KapchatListAdapter</h1>
 * <p>
 * This {@link KapchatListAdapter} class is used to provide views for the Recyclerview item components.
 */

public class KapchatListAdapter extends RecyclerView.Adapter<KapchatListAdapter.viewholder> {

    /**
     * <strong>context</strong> context: {@link Context} instance for current activity
     */
    public Context context = null;

    /**
     * <strong>messageLists</strong> message list instance
     */
    public ArrayList<KapchatMessageList> messageLists = null;

    /**
     * <strong>isReceiverLayout</strong> boolean to determine the view is receiver or sender
     */
    public Boolean isReceiverLayout = false;

    /**
     * <strong>smileyCharacter</strong> smiley characters support list
     */
    public ArrayList<String> smileyCharacter = new ArrayList<String>();

    /**
     * <strong>smileySymbols</strong> smiley symbols support list
     */
    public ArrayList<String> smileySymbols = new ArrayList<String>();

    /**
     * <strong>PERMISSIONS_LIST</strong> storage permissions checked before downloading attachments
     */
    public String PERMISSIONS_LIST[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * <strong>permission</strong> Integer for storing the permission check grant
     */
    public int permission = 0;

    /**
     * <strong>ikapchatMessages</strong> {@link IkapchatMessages} instance for communication between the adapter and activity
     */
    public IkapchatMessages ikapchatMessages = null;

    /**
     * These hold the drawable ids for the send, offline and cancel status icons. The constructor
     * reads them from the theme, and onBindViewHolder uses them for the status image. Each is 0
     * when the style does not define the attribute.
     */
    public int messageSendResourceId=0;
    public int messageOfflineResourceId=0;
    public int messageCancelResourceId=0;

    /**
     * constructor {@link KapchatListAdapter} which is used to initialize the list adapter instance with message list.
     *
     * @param context      context {@link Context} context from which the list is accessed.
     * @param messageLists list of all messages.
     */

    public KapchatListAdapter(final Context context, final ArrayList<KapchatMessageList> messageLists, IkapchatMessages ikapchatMessages) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so a status change made here (such as "11"
        // on download) is seen by the caller, and the caller's changes appear after a notify call.
        this.messageLists = messageLists;
        this.ikapchatMessages = ikapchatMessages;
        // The two smiley lists are paired by index: entry i of smileyCharacter is replaced by
        // entry i of smileySymbols. Both methods must keep the same order and length.
        addSmileySymbols();
        addSmileyUnicodes();

        // Each icon is found by resolving one attribute against the KapchatTheme_Base_Activity
        // style through the context's theme. getResourceId(0, 0) returns 0 when the style does not
        // set it.
        int id = R.style.KapchatTheme_Base_Activity;
        int[] attrs = {R.attr.kc_message_status_send_icon};
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(id, attrs);
        messageSendResourceId = typedArray.getResourceId(0, 0);
        // recycle hands the TypedArray back to the framework, so it must not be read afterwards.
        // That is why a fresh array is obtained for each of the three attributes.
        typedArray.recycle();

        attrs = new int[]{R.attr.kc_message_status_offline_icon};
        typedArray = context.getTheme().obtainStyledAttributes(id, attrs);
        messageOfflineResourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        attrs = new int[]{R.attr.kc_message_status_cancel_icon};
        typedArray = context.getTheme().obtainStyledAttributes(id, attrs);
        messageCancelResourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

    }

    /**
     * <h1>addSmileySymbols</h1>
     * <p>
     * This method is used to store the possible smiley or symbol characters that are supported by kapchat.
     */
    private void addSmileySymbols() {
        // onBindViewHolder replaces codes in list order, so order matters here. ">:(" and ">:)"
        // come before ":(" and ":)" so the longer code is replaced whole. If ":(" ran first, ">:("
        // would turn into ">" followed by the replacement for ":(".
        smileyCharacter.add(":-(");
        smileyCharacter.add(">:(");
        smileyCharacter.add(">:)");
        smileyCharacter.add("(^.^)b");
        smileyCharacter.add(";)");
        smileyCharacter.add(":D");
        smileyCharacter.add(":P");
        smileyCharacter.add("8)");
        smileyCharacter.add(":S");
        // The Java escape makes this the two-character code colon followed by backslash.
        smileyCharacter.add(":\\");
        smileyCharacter.add(":(");
        smileyCharacter.add(":O");
        smileyCharacter.add(":)");
        smileyCharacter.add("<3");
    }


    /**
     * <h1>addSmileyUnicodes</h1>
     * <p>
     * This method is used to store the possible smiley or symbol characters Unicodes that are supported by kapchat.
     */
    private void addSmileyUnicodes() {
        // These are HTML numeric character references that Html.fromHtml renders later. Position i
        // stands in for smileyCharacter position i.
        smileySymbols.add("&#x1f611;");
        smileySymbols.add("&#x1f616;");
        smileySymbols.add("&#x1f608;");
        smileySymbols.add("&#x1F44D");
        smileySymbols.add("&#x1f609;");
        smileySymbols.add("&#x1F601;");
        smileySymbols.add("&#x1F60B;");
        smileySymbols.add("&#x1f620;");
        smileySymbols.add("&#x1f614;");
        smileySymbols.add("&#x1f615;");
        smileySymbols.add("&#x1f611;");
        smileySymbols.add("&#x1F632");
        smileySymbols.add("&#x1F603;");
        smileySymbols.add("&#x2764");
    }

    /**
     * <h1>onBindViewHolder</h1>
     * <p>
     * This method is used to provide date header for the list and to provide the views for each items.
     */
    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {
        // The first row always shows its day header. Each later row formats its own send date and
        // the previous row's, and shows the header only when the two strings differ. For example,
        // two messages sent on the same day give equal strings, so the second row hides its
        // header.
        if (position != 0) {
            try {
                // getSendDate holds epoch milliseconds as a string. A parse or lookup failure is
                // caught below, printed, and leaves the header as it already was.
                long millisecond = Long.parseLong(messageLists.get(position).getSendDate());
                long previousItemMillisecond = Long.parseLong(messageLists.get(position - 1).getSendDate());

                String getFirstDayDate = KapchatHelper.getFormattedDate(context, previousItemMillisecond);
                String getSecondDayDate = KapchatHelper.getFormattedDate(context, millisecond);
                if (getFirstDayDate.equalsIgnoreCase(getSecondDayDate)) {
                    holder.timeLayout.setVisibility(View.GONE);
                } else {
                    String today = KapchatHelper.getFormattedDate(context, millisecond);

                    holder.timeLayout.setText(today);
                    holder.timeLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                long millisecond = Long.parseLong(messageLists.get(position).getSendDate());

                String today = KapchatHelper.getFormattedDate(context, millisecond);
                holder.timeLayout.setText(today);
                holder.timeLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hidden first because only the failed-message check further down shows it again;
        // otherwise a reused holder could keep a stale retry line. Sender holders have no
        // retryText, so it may be null.
        if (holder.retryText != null) {
            holder.retryText.setVisibility(View.GONE);
        }

        // Message type "3" rows show only the info text and hide the bubble. Only receiver holders
        // look up these two views, so sender holders skip this step.
        if (messageLists.get(position).getMessageType().equalsIgnoreCase("3")) {
            if (holder.messageContentLayout != null) {
                holder.messageContentLayout.setVisibility(View.GONE);
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.infoLayout.setText(messageLists.get(position).getMessage());
            }
        } else {

            if (holder.messageContentLayout != null && holder.infoLayout != null) {
                holder.messageContentLayout.setVisibility(View.VISIBLE);
                holder.infoLayout.setVisibility(View.GONE);

            }

            // The mime is split on "/" so its first part picks the branch; for example
            // "image/jpeg" gives "image". A mime of "0" means a text-only message, and every
            // attachment view is hidden.
            String[] testing = messageLists.get(position).getMime().toString().split("/");
            if(messageLists.get(position).getMime().equalsIgnoreCase("0")) {
                holder.attachmentImage.setVisibility(View.GONE);
                holder.clickToDownload.setVisibility(View.GONE);
                holder.downloadBackgroundView.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
                holder.attachmentRetry.setVisibility(View.GONE);
            }else if (testing[0].toString().equalsIgnoreCase("image")) {
                holder.attachmentImage.setVisibility(View.VISIBLE);
                // Status picks which attachment views show. "5", "6" and "11" show only the
                // spinner, "7" shows only the retry text, and "9" shows the download button over
                // its background. Any other status hides all four.
                if (!messageLists.get(position).getMessageStatus().equalsIgnoreCase("5")
                        && !messageLists.get(position).getMessageStatus().equalsIgnoreCase("6")
                        && !messageLists.get(position).getMessageStatus().equalsIgnoreCase("11")) {
                    if (!messageLists.get(position).getMessageStatus().equalsIgnoreCase("7")) {
                        if (!messageLists.get(position).getMessageStatus().equalsIgnoreCase("9")) {
                            holder.progress.setVisibility(View.GONE);
                            holder.downloadBackgroundView.setVisibility(View.GONE);
                            holder.attachmentRetry.setVisibility(View.GONE);
                            holder.clickToDownload.setVisibility(View.GONE);
                        } else {
                            holder.progress.setVisibility(View.GONE);
                            holder.attachmentRetry.setVisibility(View.GONE);
                            holder.clickToDownload.setVisibility(View.VISIBLE);
                            holder.downloadBackgroundView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.progress.setVisibility(View.GONE);
                        holder.attachmentRetry.setVisibility(View.VISIBLE);
                        holder.downloadBackgroundView.setVisibility(View.GONE);
                        holder.clickToDownload.setVisibility(View.GONE);

                    }
                } else {
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.attachmentRetry.setVisibility(View.GONE);
                    holder.downloadBackgroundView.setVisibility(View.GONE);
                    holder.clickToDownload.setVisibility(View.GONE);
                }
                // Asks the activity to repeat the transfer for this conversation id and attachment
                // URL. The cast requires the adapter's context to be a KapchatScreenActivity.
                holder.attachmentRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((KapchatScreenActivity) context).retry(messageLists.get(position).getConversationId(), messageLists.get(position).getMimeurl());
                    }
                });

                holder.clickToDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first entry, the read permission, is checked. When it is
                        // granted, status "11" is set before the refresh so the rebind shows the
                        // spinner instead of the button, then the activity starts the download.
                        // Otherwise the activity requests permission and the status stays
                        // unchanged.
                        permission = ContextCompat.checkSelfPermission(context, PERMISSIONS_LIST[0]);
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            messageLists.get(position).setMessageStatus("11");
                            notifyDataSetChanged();
                            ((KapchatScreenActivity) context).downloadAttach(messageLists.get(position).getConversationId(), messageLists.get(position).getMimeurl());
                        } else {
                            ((KapchatScreenActivity) context).requestPermission();
                        }
                    }
                });
                // Download "0" means the file is not local yet, so the preview is loaded from the
                // mime URL as a file path. The background is always shown, but the button only
                // when the spinner is hidden, so a row never shows both. This overrides what the
                // status branch above set for these two views.
                if (messageLists.get(position).getDownload().equalsIgnoreCase("0")) {

                    holder.attachmentImage.setVisibility(View.VISIBLE);

                    holder.downloadBackgroundView.setVisibility(View.VISIBLE);
                    if (holder.progress.getVisibility() == View.GONE) {
                        holder.clickToDownload.setVisibility(View.VISIBLE);
                    } else {
                        holder.clickToDownload.setVisibility(View.GONE);
                    }
                    Picasso.get()
                            .load(new File(messageLists.get(position).getMimeurl()))
                            .into(holder.attachmentImage);
                } else {
                    // The file is local, so the button and its background are hidden whatever the
                    // status branch set.
                    holder.downloadBackgroundView.setVisibility(View.GONE);
                    holder.clickToDownload.setVisibility(View.GONE);
                    holder.attachmentImage.setVisibility(View.VISIBLE);
                    // Both message-type branches resolve the image the same way. A download path
                    // that already starts with the external storage directory is used as is;
                    // otherwise the directory is prepended. For example, "/Kapchat/a.jpg" under
                    // "/storage/emulated/0" becomes "/storage/emulated/0/Kapchat/a.jpg". If that
                    // file does not exist, the string form of getBlob is loaded as a file path
                    // instead. The no-preview drawable shows until Picasso finishes.
                    if (messageLists.get(position).getMessageType().equalsIgnoreCase("1")) {
                        if (messageLists.get(position).getDownloadPath().startsWith(Environment.getExternalStorageDirectory().toString())) {
                            if ((new File(messageLists.get(position).getDownloadPath())).exists()) {
                                System.out.println("Image taken is 1");
                                Picasso.get()
                                        .load(new File(messageLists.get(position).getDownloadPath()))
                                        .placeholder(R.drawable.kapchat_nopreview)
                                        .into(holder.attachmentImage);
                            } else {
                                System.out.println("Image taken is 1a");
                                Picasso.get()
                                        .load(new File(String.valueOf(messageLists.get(position).getBlob())))
                                        .fit()
                                        .placeholder(R.drawable.kapchat_nopreview)
                                        .into(holder.attachmentImage);
                            }

                        } else {
                            if ((new File(Environment.getExternalStorageDirectory() + messageLists.get(position).getDownloadPath())).exists()) {
                                System.out.println("Image taken is 2");
                                Picasso.get()
                                        .load(new File(Environment.getExternalStorageDirectory() + messageLists.get(position).getDownloadPath()))
                                        .fit()
                                        .placeholder(R.drawable.kapchat_nopreview)
                                        .into(holder.attachmentImage);
                            } else {
                                System.out.println("Image taken is 2a");
                                Picasso.get()
                                        .load(new File(String.valueOf(messageLists.get(position).getBlob())))
                                        .fit()
                                        .placeholder(R.drawable.kapchat_nopreview)
                                        .into(holder.attachmentImage);
                            }
                        }
                    } else {
                        // Same path resolution and fallback as the sender branch above.
                        if (messageLists.get(position).getDownloadPath().startsWith(Environment.getExternalStorageDirectory().toString())) {
                            if ((new File(messageLists.get(position).getDownloadPath())).exists()) {
                                Picasso.get()
                                        .load(new File(messageLists.get(position).getDownloadPath()))
                                        .placeholder(R.drawable.kapchat_nopreview)
                                        .into(holder.attachmentImage);
                            } else {
                                System.out.println("Image taken is 3a");
                                Picasso.get()
                                        .load(new File(String.valueOf(messageLists.get(position).getBlob())))
                                        .fit()
                                        .placeholder(R.drawable.kapchat_nopreview)
                                        .into(holder.attachmentImage);
                            }
                        } else {
                            if ((new File(Environment.getExternalStorageDirectory() + messageLists.get(position).getDownloadPath())).exists()) {
                                System.out.println("Image taken is 4");
                                Picasso.get()
                                        .load(new File(Environment.getExternalStorageDirectory() + messageLists.get(position).getDownloadPath()))
                                        .fit()
                                        .placeholder(R.drawable.kapchat_nopreview)
                                        .into(holder.attachmentImage);
                            } else {
                                System.out.println("Image taken is 4a");
                                Picasso.get()
                                        .load(new File(String.valueOf(messageLists.get(position).getBlob())))
                                        .fit()
                                        .placeholder(R.drawable.kapchat_nopreview)
                                        .into(holder.attachmentImage);
                            }
                        }
                    }
                    // Tapping a local image opens it in another app through an ACTION_VIEW intent.
                    holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = "";
                            // For type "2" the path is cut at "0/". For example,
                            // "/storage/emulated/0/Kapchat/a.jpg" splits into "/storage/emulated/"
                            // and "Kapchat/a.jpg", giving "/Kapchat/a.jpg". Only the piece after
                            // the first "0/" (up to any next one) is kept. With no "0/", or on an
                            // exception, the whole download path is used.
                            if (messageLists.get(position).getMessageType().equalsIgnoreCase("2")) {
                                try {
                                    String[] getPath = messageLists.get(position).getDownloadPath().split("0/");
                                    if ((getPath != null) && (getPath.length > 1)) {
                                        path = "/" + getPath[1];
                                    } else {
                                        path = messageLists.get(position).getDownloadPath().toString();
                                    }
                                } catch (Exception e) {
                                    path = messageLists.get(position).getDownloadPath().toString();
                                }
                            } else {
                                path = messageLists.get(position).getDownloadPath().toString();
                            }
                            // Strips a leftover absolute prefix so the path is always relative to
                            // the external storage directory. The lines below rebuild it with that
                            // directory in front.
                            if (path.startsWith(Environment.getExternalStorageDirectory().toString())) {
                                path = path.substring(Environment.getExternalStorageDirectory().toString().length());
                            }
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            // Lets the receiving app read the content URI that FileProvider grants
                            // below.
                            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Log.d("test", "filte list " + Environment.getExternalStorageDirectory() + path);
                            File file = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                i.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory() + path)), "image/*");
                                file = new File(Environment.getExternalStorageDirectory() + path);
                            } else {
                                i.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory() + path), "image/*");
                                file = new File(Environment.getExternalStorageDirectory() + path);
                            }
                            // The viewer starts only when the rebuilt file exists. Request code 14
                            // is what the activity's onActivityResult will receive.
                            if(file.exists()) {
                                ((KapchatScreenActivity) context).startActivityForResult(i, 14);
                            }else{
                                ((KapchatScreenActivity) context).showSnackbar("Downloaded file is not present in your local storage");
                            }
                        }
                    });
                }

            }
        /*
         *
         * Set the incoming time stamp
         * */
        try {
            // Uses the same millisecond send date as the header. A bad value is printed and leaves
            // the previous timestamp text in place.
            long millisecond = Long.parseLong(messageLists.get(position).getSendDate());
            holder.timeStamp.setText(KapchatHelper.getFormattedTime(context, millisecond));

        } catch (Exception e) {
            e.printStackTrace();
        }


        /*
         *
         * Replace smiley characters with their symbols
         * */
        String message = messageLists.get(position).getMessage();
        // Replaces each smiley code with the entity at the same index, in list order. For example,
        // "hi :)" becomes "hi &#x1F603;". The contains check only skips replace calls that would
        // change nothing.
        for (int i = 0; i < smileyCharacter.size(); i++) {
            if (message.contains(smileyCharacter.get(i))) {
                message = message.replace(smileyCharacter.get(i), smileySymbols.get(i));
            }
        }
        // Escaping "<" runs after the smiley pass so "<3" is still matched; the inserted entities
        // contain no "<", so they pass through. Without it, user text would be parsed as tags by
        // Html.fromHtml.
        message = message.replace("<", "&lt;");
        // fromHtml treats a raw newline as plain whitespace, so line breaks are kept by turning
        // them into <br>. Trimming first stops outer blank lines from becoming breaks.
        if (message != null && message.length() > 0) {
            message = message.trim().replace("\n", "<br>");
        }

        if (message != null && message.length() > 0) {
            // Text starting with either prefix is shown as empty, leaving only the padding added
            // below.
            if (message.startsWith("kapchatsend_") || message.startsWith("Screenshot 20")) {
                message = "";
            }
        }
        /*
         *
         * Other codition to set the message sent status
         * */
        if (messageLists.get(position).getMessageStatus().equalsIgnoreCase("1")) {
            // Status "1" shows the send icon, "3" the cancel icon and "4" the white tick drawable,
            // each with the resend control hidden. Any other status shows the offline icon and
            // makes the resend control visible.
            holder.resendClick.setVisibility(View.GONE);
            holder.messageStatus.setImageResource(messageSendResourceId);
        } else if (messageLists.get(position).getMessageStatus().equalsIgnoreCase("3")) {
            holder.resendClick.setVisibility(View.GONE);
            holder.messageStatus.setImageResource(messageCancelResourceId);
        } else if (messageLists.get(position).getMessageStatus().equalsIgnoreCase("4")) {
            holder.resendClick.setVisibility(View.GONE);
            holder.messageStatus.setImageResource(R.drawable.kapchatwhitetickmark);
        } else {
            holder.resendClick.setVisibility(View.VISIBLE);
            holder.messageStatus.setImageResource(messageOfflineResourceId);
        }


        /*
         *
         * Set the message text for sender
         * */
        holder.message.setTextIsSelectable(true);
        // Html.fromHtml collapses ordinary spaces but keeps &#160;, so the run of non-breaking
        // spaces adds fixed trailing room to the bubble. Sender messages get 18 and receiver
        // messages 23.
        if (messageLists.get(position).getMessageType().equalsIgnoreCase("1")) {
            holder.message.setText(Html.fromHtml(message + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));

        } else {
            /*
             *
             * Set the message text for receiver
             * */
            holder.message.setText(Html.fromHtml(message + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));
        }

        // Because the view is selectable, it keeps its text as a Spannable, which this cast relies
        // on. removeUnderlines then acts on the text actually displayed.
        KapchatHelper.removeUnderlines((Spannable) holder.message.getText());


        /*
         *
         * Resend the message if its not delivered before
         * */
        if ((holder.resendClick != null && messageLists.get(position).getMessageStatus().equalsIgnoreCase("2")) || messageLists.get(position).getMessageStatus().equalsIgnoreCase("10")) {
            // Status "2" (when the holder has a resend view) or "10" marks a message that was not
            // sent. Receiver holders show the retry line, and the resend control gets its click
            // handler.
            if (holder.retryText != null) {
                holder.retryText.setVisibility(View.VISIBLE);
                holder.retryText.setText("Message not sent, Please click to retry");
            }
            holder.resendClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resending needs both a network connection and a connected
                    // KapchatConnection.mConnection. The retry line then reads "Sending...".
                    // Constructing KapchatOfflineMessage for the conversation id is the only call
                    // made, and the instance is not kept.
                    if (((KapchatScreenActivity) context).isOnline(context) && (KapchatConnection.mConnection != null && KapchatConnection.mConnection.isConnected())) {
                        if (holder.retryText != null) {
                            holder.retryText.setText("Sending...");
                        }
                        new KapchatOfflineMessage(context, messageLists.get(position).getConversationId());
                    } else {
                        // Otherwise a dialog that cannot be cancelled asks the user to check the
                        // connection, and its Ok button just closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage("Please check your internet connection and try again !!");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                }
            });
        }


        /*
         *
         * Show the highlight for selected items
         * */
        if (messageLists.get(position).isSelected) {
            // The model's isSelected drives the highlight. Both branches set visibility, so a
            // reused holder never keeps an old highlight.
            holder.isSelectedView.setVisibility(View.VISIBLE);
        } else {
            holder.isSelectedView.setVisibility(View.GONE);
        }
    }
    }

    /**
     * <h1>viewholder</h1>
     * <p>
     * This class is used to initialize the views for the list item components.
     */

    public class viewholder extends RecyclerView.ViewHolder {


        /**
         * <strong>timeLayout</strong> Text for header date
         */
        public TextView timeLayout = null;

        /**
         * <strong>message</strong> Text for message
         */
        public TextView message = null;

        /**
         * <strong>timeStamp</strong> Text for message timestamp
         */
        public TextView timeStamp = null;

        /**
         * <strong>messageStatus</strong> ImageView for tick marks
         */
        public ImageView messageStatus = null;

        /**
         * <strong>resendClick</strong> View messages retry option
         */
        public View resendClick = null;

        /**
         * <strong>attachmentImage</strong> ImageView for displaying the attachment images
         */

        public ImageView attachmentImage = null;

        /**
         * <strong>clickToDownload</strong> imageView for downloading the image
         */

        public ImageView clickToDownload = null;

        /**
         * <strong>downloadBackgroundView</strong> BackgroundView of download backgound
         */

        public View downloadBackgroundView = null;

        public View emptyView = null;

        /**
         * <strong>progress</strong> progressbar to display while downloading the files
         */

        public ProgressBar progress = null;

        /**
         * <strong>attachmentRetry</strong> text that displays 'retry' to retry the failed downloads or uploads
         */

        public TextView attachmentRetry = null;

        /**
         * <strong>isSelectedView</strong> View for detecting the select or unselected items
         */

        public View isSelectedView = null;

        /**
         * <strong>retryText</strong> text that displays 'retry' to retry the failed messages
         */

        public TextView retryText = null;


        /**
         * The bubble container, looked up only in receiver holders and hidden for info rows.
         */
        public RelativeLayout messageContentLayout = null;

        /**
         * The info text shown for message type "3"; it is null in sender holders.
         */
        public TextView infoLayout = null;
        /**
         * constructor {@link viewholder} options allotted for specific items
         */

        public viewholder(final View itemView) {
            // Reads the adapter's isReceiverLayout, which onCreateViewHolder sets right before
            // this constructor runs. Receiver holders also look up retryText, messageContentLayout
            // and infoLayout; these stay null in sender holders, which is why onBindViewHolder
            // checks them.
            super(itemView);
            if (isReceiverLayout) {
                timeLayout = (TextView) itemView.findViewById(R.id.timelayout);
                message = (TextView) itemView.findViewById(R.id.message);
                timeStamp = (TextView) itemView.findViewById(R.id.timestamp);
                messageStatus = (ImageView) itemView.findViewById(R.id.messagestatus);
                resendClick = (View) itemView.findViewById(R.id.cancelclick);
                attachmentImage = (ImageView) itemView.findViewById(R.id.sendingimage);
                clickToDownload = (ImageView) itemView.findViewById(R.id.download);
                downloadBackgroundView = (View) itemView.findViewById(R.id.downloadbg_view);
                progress = (ProgressBar) itemView.findViewById(R.id.progressbar);
                attachmentRetry = (TextView) itemView.findViewById(R.id.retry);
                isSelectedView = (View) itemView.findViewById(R.id.holderView);
                retryText = (TextView) itemView.findViewById(R.id.retryText);
                messageContentLayout = (RelativeLayout) itemView.findViewById(R.id.holderSelectLayout);
                infoLayout = (TextView) itemView.findViewById(R.id.infolayout);
            } else {
                timeLayout = (TextView) itemView.findViewById(R.id.timelayout);
                message = (TextView) itemView.findViewById(R.id.message);
                timeStamp = (TextView) itemView.findViewById(R.id.timestamp);
                messageStatus = (ImageView) itemView.findViewById(R.id.messagestatus);
                resendClick = (View) itemView.findViewById(R.id.cancelclick);
                attachmentImage = (ImageView) itemView.findViewById(R.id.sendingimage);
                clickToDownload = (ImageView) itemView.findViewById(R.id.download);
                downloadBackgroundView = (View) itemView.findViewById(R.id.downloadbg_view);
                progress = (ProgressBar) itemView.findViewById(R.id.progressbar);
                attachmentRetry = (TextView) itemView.findViewById(R.id.retry);
                isSelectedView = (View) itemView.findViewById(R.id.holderView);
            }
        }
    }

    /**
     * <h1>onCreateViewHolder</h1>
     * <p>
     * This method is used to load the proper view for sender or receiver.
     */
    @Override
    public viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is a position, because getItemViewType returns the position, so each row's layout
        // comes from its own message. Type "1" uses the sender layouts and any other type the
        // receiver ones. Mime "0" picks the text layout; any other mime picks the image layout.
        View view = null;
        if (messageLists.get(i).getMessageType().equalsIgnoreCase("1")) {
            // Must be set before the viewholder is constructed, since its constructor reads this
            // flag.
            isReceiverLayout = false;
            if (messageLists.get(i).getMime().equalsIgnoreCase("0")) {
                view = LayoutInflater.from(context).inflate(R.layout.item_kapchatsenderlayout, viewGroup, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_kapchatsenderimagelayout, viewGroup, false);
            }
        } else {
            isReceiverLayout = true;
            if (messageLists.get(i).getMime().equalsIgnoreCase("0")) {
                view = LayoutInflater.from(context).inflate(R.layout.item_kapchatreceiverlayout, viewGroup, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_kapchatreceiverimagelayout, viewGroup, false);
            }
        }
        return new viewholder(view);
    }

    /**
     * <h1>onViewAttachedToWindow</h1>
     * <p>
     * Called when a view is attached to the window.
     */

    @Override
    public void onViewAttachedToWindow(viewholder holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * <h1>onViewDetachedFromWindow</h1>
     * <p>
     * Called when a view is detached from the window.
     */

    @Override
    public void onViewDetachedFromWindow(viewholder holder) {
        super.onViewDetachedFromWindow(holder);
        {
            ImageView imageView = holder.attachmentImage;
            if (imageView != null) {
                holder.attachmentImage.getVisibility();
            }
        }
    }

    /**
     * <h1>getItemCount</h1>
     * <p>
     * methods to return the item count
     */

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so rows added by the caller appear after
        // a notify call.
        return messageLists.size();
    }


    /**
     * <h1>getItemViewType</h1>
     * <p>
     * methods to return the item position
     */
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView then passes the
        // position to onCreateViewHolder and only reuses a holder for a row reporting the same
        // type.
        return position;
    }
}
