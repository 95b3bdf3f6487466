// Stand-in for Confluence's page events: the page they are about.
package com.atlassian.confluence.event.events.content.page;

import com.atlassian.confluence.pages.Page;

public class PageEvent {

    private final Page page;

    public PageEvent(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }
}
