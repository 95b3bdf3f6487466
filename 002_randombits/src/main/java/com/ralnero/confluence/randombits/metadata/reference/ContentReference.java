/*
 * Refers to Confluence content by its numeric id alone, with equality, hashing and the string form
 * all derived from that id.
 */
package com.ralnero.confluence.randombits.metadata.reference;

import com.atlassian.confluence.core.ContentEntityObject;

public class ContentReference
        implements Reference<ContentEntityObject> {

    private static final long serialVersionUID = -4799535717438558134L;

    private long id;

    public ContentReference() {
    }

    public ContentReference(final ContentEntityObject content) {

        this.id = content.getId();
    }

    public long getId() {

        return this.id;
    }

    @Override
    public boolean equals(final Object obj) {
        
        if (obj instanceof ContentReference) {
            ContentReference ci = (ContentReference) obj;
            return this.id == ci.id;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {

        // The cast keeps only the low 32 bits of the id; id 5 hashes to 28, and equal ids always
        // hash alike.
        return 23 + (int) this.id;
    }

    @Override
    public String toString() {
        
        return Long.toString(this.id);
    }
}
