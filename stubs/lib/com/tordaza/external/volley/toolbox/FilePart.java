// Stands in for the SDK's repackaged (minified) data part of its multipart Volley request
// (MultipartRequest): one file part with its file name, bytes and content type.
package com.tordaza.external.volley.toolbox;

public class FilePart {
    public final String fileName;
    public final byte[] content;
    public final String type;

    public FilePart(String fileName, byte[] content, String type) {
        this.fileName = fileName;
        this.content = content;
        this.type = type;
    }
}
