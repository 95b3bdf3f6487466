// Stand-in for Confluence's attachment: its id, file name and the content it is attached to.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;

public class Attachment {

    private final long id;
    private final String fileName;
    private final ContentEntityObject container;

    public Attachment(long id, String fileName, ContentEntityObject container) {
        this.id = id;
        this.fileName = fileName;
        this.container = container;
    }

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public ContentEntityObject getContainer() {
        return container;
    }
}
