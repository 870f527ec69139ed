/*
 * Resends chat messages that were stored while offline, once an XMPP connection is up. The
 * constructor starts a background KapchatReadOfflineMessage task with this object as its
 * IkapchatMessages callback. That task delivers results to getMessageList, which appends them to
 * offlineLists and pushes the whole list through sending. It then passes updateLists to
 * KapchatUpdateMessageStatus. sending copies offlineLists into updateLists and stamps each sent
 * item with status "1" and its send time. The other callback methods are empty, so only the
 * message-list result has an effect here.
 */
package com.solnebex.kapchatsdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solnebex.kapchatsdk.helper.KapchatReadOfflineMessage;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;
import com.solnebex.kapchatsdk.structure.NoCarbon;
import com.solnebex.kapchatsdk.structure.NoCopy;
import com.solnebex.kapchatsdk.structure.NoPermanantStoreElement;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.impl.JidCreate;

public class KapchatOfflineMessage implements IkapchatMessages {

    public Context context_local;
    /**
     * Accumulates every list delivered to getMessageList; nothing in this class clears it after a
     * send, so a later delivery resends earlier items too.
     */
    public ArrayList<KapchatMessageList> offlineLists;
    /**
     * Working copy rebuilt by each sending call; addAll copies references, so status changes made
     * here also show in offlineLists.
     */
    public ArrayList<KapchatMessageList> updateLists = new ArrayList<>();

    /**
     * Self-reference handed to the reader task as its callback.
     */
    public IkapchatMessages ikapchatMessages = this;
    /**
     * Replaced on every loop iteration, so it holds the chat created for the most recent message.
     */
    public Chat newchat;


    public KapchatOfflineMessage(Context context, String supportId) {

        context_local = context;

        offlineLists = new ArrayList<KapchatMessageList>();
        offlineLists.clear();

        // THREAD_POOL_EXECUTOR lets the read run alongside other AsyncTasks instead of queueing on
        // the serial default executor; the results come back through getMessageList.
        new KapchatReadOfflineMessage(context, ikapchatMessages, supportId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Log.d("message", "reached offline message");

    }

    @Override
    public void getMessageList(ArrayList<KapchatMessageList> messageList) {
        // A null or empty delivery adds nothing, but it still triggers a send pass over whatever
        // offlineLists already holds.
        if (messageList != null && messageList.size() > 0) {
            offlineLists.addAll(messageList);
        }
        // sending returns true on both of its return paths, so this check always passes; the size
        // check below is what skips the update task when there is nothing to report.
        if (sending(offlineLists)) {
            if (offlineLists.size() > 0) {
                new KapchatUpdateMessageStatus(context_local, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, updateLists);
            }
        }

    }

    @Override
    public void updateMessageList(Boolean updated, ArrayList<KapchatMessageList> SUMList) {

    }

    @Override
    public void getPaginationList(ArrayList<KapchatMessageList> localoffline) {

    }

    @Override
    public void clearMultiple(Boolean clear, ArrayList<String> listofuser) {
    }

    @Override
    public void clearMessages(Boolean clear) {

    }

    @Override
    public void readMessageList(int position) {

    }

    /**
     * Walks the copy by index and sends one message per item, but only while
     * KapchatConnection.mConnection is non-null and connected. Items passed over while
     * disconnected keep their old status and send date. An exception on any item stops the loop
     * early and still returns true, leaving the remaining items unsent.
     */
    public boolean sending(ArrayList<KapchatMessageList> messageList) {
        updateLists.clear();
        updateLists.addAll(messageList);
        for (int i = 0; i < updateLists.size(); i++) {
            try {

                AbstractXMPPConnection mConnection = KapchatConnection.mConnection;
                if (mConnection != null && mConnection.isConnected()) {
                    // The recipient is the stored supportId parsed as a bare JID, and a new Chat
                    // is created for each message; its listener only logs replies.
                    newchat = ChatManager.getInstanceFor(KapchatConnection.mConnection).createChat(JidCreate.entityBareFrom(context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("supportId", "")), new ChatMessageListener() {

                        @Override
                        public void processMessage(Chat chat, Message message) {
                            try {
                                Log.d("message", "message received on offline resend chat");

                            } catch (Exception exp) {
                                System.out.println("######### crzsh here4 : " + exp.getMessage());
                                Log.d("connection", "exception on send outmessage");
                            }
                        }
                    });
                    Message newMessage = new Message();
                    KapchatSendMessageStructure sendMessageStructure = new KapchatSendMessageStructure();
                    sendMessageStructure.enquiryId = "0";
                    sendMessageStructure.fromJid = "" + context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("userName", "");
                    // A missing leadId falls back to "0", which parses to 0; any non-numeric
                    // stored value throws and ends the loop through the catch below.
                    sendMessageStructure.leadId = Integer.parseInt(context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("leadId", "0"));
                    // Type "3" sends a fixed termination notice built from the stored userName
                    // instead of the stored message text.
                    if (messageList.get(i).getMessageType().equalsIgnoreCase("3")) {
                        sendMessageStructure.message = context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("userName", "") + "  has terminated the chat session. Please do the needful and close the chat session.";
                    } else
                        sendMessageStructure.message = "" + messageList.get(i).getMessage();
                    sendMessageStructure.messageId = null;
                    sendMessageStructure.receiverName = null;
                    long mills = System.currentTimeMillis();
                    sendMessageStructure.sentDate = mills;
                    sendMessageStructure.senderName = "" + context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("contactName", "");
                    sendMessageStructure.supportId = "" + context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("supportId", "");
                    sendMessageStructure.taskId = 0;
                    sendMessageStructure.toJid = null;
                    sendMessageStructure.fromResource = context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("kapchatresource", "");
                    // Guest sessions add the stored taskId and ticketId; an empty taskId makes
                    // Integer.parseInt throw, and the outer catch turns that into an early return.
                    if (context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("guestsession", "").equalsIgnoreCase("true")) {
                        sendMessageStructure.taskId = Integer.parseInt(context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("taskId", ""));
                        sendMessageStructure.ticketId = context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("ticketId", "");
                    }
                    // A value of "0" leaves mime, label or url unset, and Gson omits null fields
                    // by default, so those keys drop out of the JSON.
                    if (messageList.get(i).getMime() != null && !messageList.get(i).getMime().equalsIgnoreCase("0")) {
                        sendMessageStructure.mime = "" + messageList.get(i).getMime();
                    }
                    if (messageList.get(i).getMime() != null && !messageList.get(i).getMessage().equalsIgnoreCase("0")) {
                        sendMessageStructure.label = "" + messageList.get(i).getMessage();
                    }
                    if (messageList.get(i).getMime() != null && !messageList.get(i).getMimeurl().equalsIgnoreCase("0")) {
                        sendMessageStructure.url = "" + messageList.get(i).getMimeurl().toString();
                    }
                    // The body is a JSON envelope whose key and type come from KapchatHelper and
                    // whose supportChatMessage is the Gson form of the structure built above.
                    String sendJSON = "{\"key\":\"" + KapchatHelper.supportmessagekey + "\",\"supportChatMessage\":" + new Gson().toJson(sendMessageStructure) + ",\"type\":\"" + KapchatHelper.supporttype + "\"}";

                    newMessage.setBody("" + sendJSON);
                    newMessage.setType(Message.Type.chat);
                    // Reusing the stored stanza id keeps the resent message's id equal to the one
                    // recorded locally.
                    newMessage.setStanzaId(updateLists.get(i).getStanzaId());
                    // Only type "3" messages carry the NoPermanantStoreElement, NoCopy and
                    // NoCarbon extensions; all other types are sent without them.
                    if (updateLists.get(i).getMessageType().equalsIgnoreCase("3")) {
                        newMessage.addExtension(new NoPermanantStoreElement());
                        newMessage.addExtension(new NoCopy());
                        newMessage.addExtension(new NoCarbon());
                    }

                    newchat.sendMessage(newMessage);
                    // Status and send date are set only after sendMessage returns, so an item
                    // whose send throws keeps its previous values; the date is the same mills
                    // value placed in sentDate, stored as a decimal string.
                    updateLists.get(i).setSendDate("" + mills);
                    updateLists.get(i).setMessageStatus("1");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return true;
            }

        }
        return true;
    }

}
