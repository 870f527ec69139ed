package com.solnebex.kapchatsdk.attachments;

/**
 * A file picked to send: its path, the caption (body), its mime type and, once uploaded, its URL.
 */
public class KapchatAttachmentStructure {
    private String filepath;
    private String body;
    private String mime;
    private String mimeurl;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getMimeurl() {
        return mimeurl;
    }

    public void setMimeurl(String mimeurl) {
        this.mimeurl = mimeurl;
    }
}
