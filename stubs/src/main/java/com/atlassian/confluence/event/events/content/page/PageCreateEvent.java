// Stand-in for Confluence's event of a page created.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.Page;

public class PageCreateEvent extends PageEvent {

    public PageCreateEvent(Page page) {
        super(page);
    }
}
