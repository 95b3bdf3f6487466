/*
 * Sends tracking and identification calls to AnalyticsService on a single daemon worker thread.
 * Each call is skipped when analytics is disabled for the plugin key or Confluence runs in dev
 * mode. Each payload starts from the common event data built from the current license info.
 */
package com.ralnero.confluence.plugin.drive.listener;

import com.atlassian.confluence.core.ConfluenceSystemProperties;
import com.atlassian.sal.api.executor.ThreadLocalDelegateExecutorFactory;
import com.atlassian.util.concurrent.ThreadFactories;
import com.google.common.collect.ImmutableMap;
import com.ralnero.analytics.confluence.AnalyticsService;
import com.ralnero.analytics.confluence.ConfluenceDataEventService;
import com.ralnero.confluence.plugin.drive.configuration.analytics.DriveEventData;
import com.ralnero.confluence.plugin.drive.configuration.license.analytics.LicenseInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AnalyticsEventServiceImpl implements AnalyticsEventService, DisposableBean {

	private final ExecutorService executorService;
	private final AnalyticsService analyticsService;
	private final ConfluenceDataEventService confluenceDataEventService;
	private final LicenseInfo licenseInfo;

	@Autowired
	public AnalyticsEventServiceImpl(final AnalyticsService analyticsService,
			final ConfluenceDataEventService confluenceDataEventService, final LicenseInfo licenseInfo,
			final ThreadLocalDelegateExecutorFactory threadLocalDelegateExecutorFactory) {
		this.analyticsService = analyticsService;
		this.confluenceDataEventService = confluenceDataEventService;
		this.licenseInfo = licenseInfo;
		final ThreadFactory threadFactory = ThreadFactories.namedThreadFactory("gdriveAnalyticsEventProcessor",
				ThreadFactories.Type.DAEMON);
		// One worker thread, so analytics calls go out in submission order and never run in
		// parallel.
		executorService = threadLocalDelegateExecutorFactory.createExecutorService(Executors
				.newFixedThreadPool(1, threadFactory));
	}

	@Override
	public void sendTracking(String eventName, Map<String, Object> properties) {
		// The gate is checked on the caller's thread, so a disabled call queues nothing.
		if (analyticsService.isAnalyticsEnabled("net.customware.confluence.plugin.googledrive") && !ConfluenceSystemProperties.isDevMode()) {
			executorService.submit(() -> {
				// Event data is gathered on the worker thread at send time. ImmutableMap's build()
				// rejects duplicate keys, so properties must not repeat a key from the event data,
				// or the task fails inside its unread Future and nothing is sent.
				analyticsService.sendTracking(eventName, ImmutableMap.<String, Object> builder()
						.putAll(confluenceDataEventService
								.getEventData(licenseInfo.getLicenseInfoForAnalytics(), "net.customware.confluence.plugin.googledrive"))
						.putAll(properties).build(), new DriveEventData());
			});
		}
	}

	@Override
	public void sendIdentification() {
		if (analyticsService.isAnalyticsEnabled("net.customware.confluence.plugin.googledrive") && !ConfluenceSystemProperties.isDevMode()) {
			executorService.submit(() -> {
				// Identification sends the common event data alone, with no caller-supplied
				// properties.
				analyticsService.sendIdentification(
						confluenceDataEventService.getEventData(licenseInfo.getLicenseInfoForAnalytics(), "net.customware.confluence.plugin.googledrive"),
						new DriveEventData());
			});
		}
	}

	@Override
	public void destroy() throws Exception {
		// Queued tasks may still run, but any submit made after this point is rejected.
		executorService.shutdown();
	}
}
