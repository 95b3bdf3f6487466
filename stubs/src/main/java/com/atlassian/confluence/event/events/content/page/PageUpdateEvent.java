// Stand-in for Confluence's event of a page updated.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.Page;

public class PageUpdateEvent extends PageEvent {

    public PageUpdateEvent(Page page) {
        super(page);
    }
}
