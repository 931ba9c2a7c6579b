package com.welnelin.miafgequ.model;

/**
 * Payload of an upload result: where the stored file can be fetched.
 */
public class UploadData {
    /**
     * Appended unchanged to the feedback's comma-joined image list.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
