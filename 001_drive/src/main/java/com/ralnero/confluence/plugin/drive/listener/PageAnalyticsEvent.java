/*
 * Counts Google Drive macros in the body of the page an event carries. Only when there is at least
 * one does it send a tracking call, under the caller-supplied event name, with the count as
 * macro_count.
 */
package com.ralnero.confluence.plugin.drive.listener;

import com.atlassian.confluence.event.events.content.page.PageEvent;
import com.google.common.collect.ImmutableMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Tracks pages that hold Google Drive macros, with the number of macros on the page.
 */
@Component
public class PageAnalyticsEvent {

	/**
	 * This is a prefix, not a full macro name, so every macro whose name starts with google-drive
	 * matches; a body holding google-drive-docs and google-drive-sheets counts 2.
	 */
	private static final String GOOGLE_DRIVE_MACRO = "ac:name=\"google-drive";
	private static final String MACRO_COUNT = "macro_count";

	private final AnalyticsEventService analyticsEventService;

	@Autowired
	public PageAnalyticsEvent(final AnalyticsEventService analyticsEventService) {
		this.analyticsEventService = analyticsEventService;
	}

	public void handlePageAnalyticsEvent(PageEvent event, String eventType) {
		final int macroCount = StringUtils.countMatches(event.getPage().getBodyAsString(), GOOGLE_DRIVE_MACRO);
		if (macroCount > 0) {
			analyticsEventService.sendTracking(eventType, ImmutableMap.<String, Object> of(MACRO_COUNT, macroCount));
		}
	}
}
