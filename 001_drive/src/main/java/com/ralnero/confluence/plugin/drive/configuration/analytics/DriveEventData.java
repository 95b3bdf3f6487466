package com.ralnero.confluence.plugin.drive.configuration.analytics;

import com.ralnero.analytics.confluence.EventData;

/**
 * The Google Drive app's data for analytics events.
 */
public class DriveEventData implements EventData {

	/**
	 * Page events, each named by its analytics event name.
	 */
	public enum PageContentEventType {
		CREATED("googledrive.page.created"), UPDATED("googledrive.page.updated");

		private final String eventName;

		PageContentEventType(String eventName) {
			this.eventName = eventName;
		}

		@Override
		public String toString() {
			return eventName;
		}
	}
}
