package com.solnebex.kapchatsdk.customattachments;

/**
 * A row of the image picker: an image path (name), or a heading (name "foldername") with its folder.
 */
public class KapchatGalleryStructure {
    private String name;
    private String foldername;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }
}
