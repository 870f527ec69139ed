/*
 * Tests chat attachments. In the send test, the chat screen's attach button opens the folder
 * picker, and the picker's result is fed back to the screen, which opens a preview for a caption.
 * After sending, the preview's result is returned to the screen, which uploads the file and sends
 * the message. The stored rows and the messages and files ChatApi received are then checked. In
 * the receive test, an incoming image row is stored, the screen downloads it, and the test checks
 * the row's download fields and the file on disk. tearDown logs out and clears the chat state
 * shared between tests.
 */
package com.solnebex.kapchatsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import com.solnebex.kapchatsdk.activity.KapchatAttachmentActivity;
import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;
import com.solnebex.kapchatsdk.customattachments.KapchatAttachmentFolderViewActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.solnebex.kapchatsdk.ChatTestSupport.await;
import static com.solnebex.kapchatsdk.ChatTestSupport.login;
import static com.solnebex.kapchatsdk.ChatTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.server.ChatApi;

/** Attachments: picking an image, its caption, sending it; and downloading a received one. */
@RunWith(RobolectricTestRunner.class)
public class KapchatAttachmentTest {

    @Before
    public void setUp() {
        // The provider that gives Picasso its context (declared in the manifest).
        Robolectric.setupContentProvider(PicassoProvider.class, "com.bralefen.app.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        // Clears the listener and the received list so each test starts empty.
        ChatTestSupport.logout();
    }

    @Test
    public void pickedImageIsCaptionedUploadedAndSent() throws Exception {
        // Maps the jpg extension so the attachment's type resolves to image/jpeg, as checked
        // later.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        login("C2002");
        File image = new File(ChatTestSupport.context().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(image);
        // Writes a 40×30 bitmap as a JPEG at quality 90 into photo.jpg.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        KapchatScreenActivity screen = Robolectric.buildActivity(KapchatScreenActivity.class).setup().get();
        ShadowActivity shadowScreen = shadowOf(screen);
        screen.findViewById(R.id.kapchatattach).performClick();
        Intent picker = shadowScreen.getNextStartedActivityForResult().intent;
        assertEquals(KapchatAttachmentFolderViewActivity.class.getName(), picker.getComponent().getClassName());
        KapchatAttachmentFolderViewActivity folders = Robolectric.buildActivity(KapchatAttachmentFolderViewActivity.class, picker).setup().get();
        // Opens the Camera folder and returns the file path, which finishes the picker.
        folders.subItemList("Camera");
        folders.returnResults(image.getPath());
        assertTrue(folders.isFinishing());
        // Passes the picker's result to the screen, which then starts the preview for a result.
        shadowScreen.receiveResult(picker, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());

        Intent preview = shadowScreen.getNextStartedActivityForResult().intent;
        KapchatAttachmentActivity attachment = Robolectric.buildActivity(KapchatAttachmentActivity.class, preview).setup().get();
        // Measures and lays out the pager so its first page has views to reach.
        attachment.galleryPager.measure(480, 800);
        attachment.galleryPager.layout(0, 0, 480, 800);
        // The caption field takes its page's position as its id.
        ((EditText) attachment.galleryPager.getChildAt(0).findViewById(0)).setText("My parcel");
        attachment.findViewById(R.id.kapchatsendattachment).performClick();
        await(() -> attachment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(attachment).getResultCode());
        // At this point the message is stored with status 5; status 1 is awaited after the screen
        // handles the preview's result.
        assertEquals("5", stored().get(0).getMessageStatus());

        // Returning RESULT_OK makes the screen upload the file and send the message.
        shadowScreen.receiveResult(preview, Activity.RESULT_OK, null);
        await(() -> ChatApi.received.size() == 1 && "1".equals(stored().get(0).getMessageStatus()));
        KapchatMessageList sent = stored().get(0);
        assertEquals("image/jpeg", sent.getMime());
        assertEquals("My parcel", sent.getMessage());
        assertTrue(sent.getMimeurl().contains("/kapchat/upload/kapchat/"));
        // The text after "upload/" (7 characters) is the key under which ChatApi kept the uploaded
        // file.
        assertTrue(ChatApi.files.containsKey(sent.getMimeurl().substring(sent.getMimeurl().indexOf("upload/") + 7)));
        // The sent message carries the caption as its label and the upload URL as its url.
        assertTrue(ChatApi.received.get(0).contains("\"label\":\"My parcel\""));
        assertTrue(ChatApi.received.get(0).contains("\"url\":\"" + sent.getMimeurl()));
    }

    @Test
    public void receivedImageIsDownloadedIntoItsColumns() throws Exception {
        stubs.server.StubServer.ensureStarted();
        // Three bytes that the download must write to disk.
        ChatApi.files.put("kapchat/reply.jpg", new byte[]{1, 2, 3});
        String url = "http://127.0.0.1:8089/kapchat/upload/kapchat/reply.jpg";
        // Stores an incoming row of type 1 and status 9, sent at 1000, pointing at that URL.
        ChatTestSupport.insert("1", "9", "see this", 1000, "image/jpeg", url);
        KapchatScreenActivity screen = Robolectric.buildActivity(KapchatScreenActivity.class).setup().get();
        // The screen loads the stored rows when it starts.
        await(() -> screen.messageLists.size() == 1);
        screen.downloadAttach(screen.messageLists.get(0).getConversationId(), url);
        // Status 4 is the value awaited once the download is done.
        await(() -> "4".equals(stored().get(0).getMessageStatus()));
        KapchatMessageList message = stored().get(0);
        assertEquals("yes", message.getDownload());
        assertTrue(message.getDownloadPath().endsWith("Kapchat/reply.jpg"));
        assertEquals("1", message.getMessageType());
        // The file on disk holds exactly the three bytes served.
        assertEquals(3, new File(message.getDownloadPath()).length());
    }
}
