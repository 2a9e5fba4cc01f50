/*
 * Serializable message attachment; the id is write-only here, and only the attachment content can
 * be read back.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class MessageAttachment implements Serializable {
    private int id;
    private String attachmentcontent;

    public void setId(int id) {
        this.id = id;
    }

    public String getAttachmentcontent() {
        return attachmentcontent;
    }

    public void setAttachmentcontent(String attachmentcontent) {
        this.attachmentcontent = attachmentcontent;
    }
}
