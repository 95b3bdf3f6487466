/*
 * Checks how content, attachment and user references compare and print. Content references compare
 * by page id, attachment references compare by attachment id but print their container's id, and
 * user references resolve a name to a key through a stub user lookup.
 */
package com.ralnero.confluence.randombits.metadata.reference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.user.persistence.dao.compatibility.FindUserHelper;
import com.atlassian.sal.api.user.UserKey;

import org.junit.jupiter.api.Test;

class ReferencesTest {

    @Test
    void referencesToContentAttachmentsAndUsers() {
        ContentEntityObject page = new ContentEntityObject(42L);
        assertEquals(new ContentReference(page), new ContentReference(new ContentEntityObject(42L)));
        assertNotEquals(new ContentReference(page), new ContentReference(new ContentEntityObject(43L)));
        // A content reference prints as its content id alone.
        assertEquals("42", new ContentReference(page).toString());

        AttachmentReference attachment = new AttachmentReference(new Attachment(7L, "a.pdf", page));
        assertEquals(new AttachmentReference(new Attachment(7L, "a.pdf", page)), attachment);
        assertNotEquals(new AttachmentReference(new Attachment(8L, "a.pdf", page)), attachment);
        // Prints 42, the id of the containing page, not the attachment's own id 7.
        assertEquals("42", attachment.toString());

        // Registers a user in the stub lookup so that the name-based constructor can resolve it to
        // a key.
        FindUserHelper.addUser("alice", () -> new UserKey("key-alice"));
        UserReference byName = new UserReference("alice");
        assertEquals("key-alice", byName.getUserKey());
        // Equality goes by user key, so a reference built from a name equals one built from the
        // same key.
        assertEquals(new UserReference(new UserKey("key-alice")), byName);
        assertEquals("user: key-alice", byName.toString());
    }

    @Test
    void unresolvedUsersAndContainerlessAttachments() {
        UserReference unknown = new UserReference("nobody");
        // An unknown name resolves to no key, and toString then falls back to the name.
        assertNull(unknown.getUserKey());
        assertEquals("user: nobody", unknown.toString());
        // References without a key are equal whatever their names.
        assertEquals(new UserReference("somebody else"), unknown);

        // An attachment with no container reports -1 as its content id.
        assertEquals(-1L, new AttachmentReference(new Attachment(7L, "a.pdf", null)).getContentId());
    }
}
