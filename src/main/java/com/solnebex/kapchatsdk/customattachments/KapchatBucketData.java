package com.solnebex.kapchatsdk.customattachments;

/**
 * A media folder: its name and the path of one image shown as its cover.
 */
public class KapchatBucketData {
    private String bucketName;
    private String bucketImage;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketImage() {
        return bucketImage;
    }

    public void setBucketImage(String bucketImage) {
        this.bucketImage = bucketImage;
    }
}
