/*
 * A plain mutable holder for the feedback form. Its setters do no checks, so null or empty values
 * are kept exactly as set.
 */
package com.quanolin.masterkegel.bean;

/**
 * Form fields of a feedback post. fTypes and attachment are comma-joined lists (category ids,
 * photo urls).
 */
public class FeedbackBody {

    private String email;
    /**
     * Joined category ids, e.g. "3001,3005"; this class never splits or checks them.
     */
    private String fTypes;
    private String content;
    private String device;
    private String source;
    private String attachment;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getfTypes() {
        return fTypes;
    }

    public void setfTypes(String fTypes) {
        this.fTypes = fTypes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
