/*
 * Identifies a Confluence attachment by its container's content id, its own id and its file name,
 * captured once from an Attachment and compared field by field.
 */
package com.ralnero.confluence.randombits.metadata.reference;

import com.atlassian.confluence.pages.Attachment;

import org.apache.commons.lang.builder.EqualsBuilder;

public class AttachmentReference
        implements Reference<Attachment> {

    private static final long serialVersionUID = -5813410421929121716L;

    private long contentId;

    private long attachmentId;

    private String filename;

    public AttachmentReference() {
    }

    public AttachmentReference(final Attachment att) {
        // An attachment without a container records -1 as its content id instead of failing.
        this.contentId = att.getContainer() != null ? att.getContainer().getId() : -1;
        this.attachmentId = att.getId();
        this.filename = att.getFileName();
    }

    public long getContentId() {
        return this.contentId;
    }

    public long getAttachmentId() {
        return this.attachmentId;
    }

    public String getFileName() {
        return this.filename;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof AttachmentReference) {
            AttachmentReference ci = (AttachmentReference) obj;
            return new EqualsBuilder()
                    .append(this.contentId, ci.contentId)
                    .append(this.attachmentId, ci.attachmentId)
                    .append(this.filename, ci.filename)
                    .isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Only contentId feeds the hash, which stays consistent with equals because equal
        // references share it; attachments under the same content therefore hash alike, e.g.
        // content id 100 gives 123.
        return 23 + (int) this.contentId;
    }

    @Override
    public String toString() {
        return Long.toString(this.contentId);
    }
}
