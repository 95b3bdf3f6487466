/*
 * Reacts to Confluence plugin, license and page events for the plugin key, and turns them into
 * analytics calls. Install, upgrade, uninstall and license events are passed to
 * AnalyticsEventService as a tracking event followed by an identification. Page create and update
 * events are handed to PageAnalyticsEvent on a private single-thread executor. The bean must be
 * fully built before afterPropertiesSet registers it for events, and destroy unregisters it before
 * shutting the executor down.
 */
package com.ralnero.confluence.plugin.drive.listener;

import com.atlassian.confluence.core.ConfluenceSystemProperties;
import com.atlassian.confluence.event.events.content.page.PageCreateEvent;
import com.atlassian.confluence.event.events.content.page.PageEvent;
import com.atlassian.confluence.event.events.content.page.PageUpdateEvent;
import com.atlassian.confluence.event.events.plugin.PluginInstallEvent;
import com.atlassian.confluence.event.events.plugin.PluginUninstallEvent;
import com.atlassian.confluence.plugins.featurediscovery.service.FeatureDiscoveryService;
import com.atlassian.confluence.util.TimePeriod;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.event.events.PluginUpgradedEvent;
import com.atlassian.sal.api.executor.ThreadLocalDelegateExecutorFactory;
import com.atlassian.upm.api.license.PluginLicenseEventRegistry;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.license.event.PluginLicenseAddedEvent;
import com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent;
import com.atlassian.util.concurrent.ThreadFactories;
import com.google.common.collect.ImmutableMap;
import com.ralnero.analytics.confluence.AnalyticsService;
import com.ralnero.confluence.plugin.drive.configuration.analytics.DriveEventData;
import com.ralnero.confluence.plugin.drive.configuration.license.analytics.LicenseInfo;
import com.ralnero.confluence.plugin.drive.configuration.license.factory.LicenseManagerFactory;

import de.schlichtherle.license.LicenseManager;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import net.customware.license.confluence.DualLicenseHelper;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AnalyticsEventListener implements InitializingBean, DisposableBean {

	/**
	 * Tracking event names. Each one is sent through AnalyticsEventService with no extra
	 * properties, except APP_INSTALLED, which also carries the first_install flag.
	 */
	private static final String APP_UNINSTALLED = "googledrive.app.uninstalled";
	private static final String APP_INSTALLED = "googledrive.app.installed";
	private static final String APP_UPDATED = "googledrive.app.updated";
	private static final String LICENSE_REMOVED = "googledrive.license.removed";
	/**
	 * Daemon threads keep a pending analytics task from holding the JVM open at shutdown.
	 */
	private static final ThreadFactory ANALYTICS_THREAD_FACTORY = ThreadFactories
			.namedThreadFactory("gdriveAnalyticsEventProcessor", ThreadFactories.Type.DAEMON);
	/**
	 * Feature key passed to the feature discovery service when deciding whether an install counts
	 * as a first install.
	 */
	private static final String GOOGLE_DRIVE_KEY = "drive";
	private static final String FIRST_INSTALL = "first_install";
	/**
	 * One worker thread, so page analytics tasks run one at a time in the order they were
	 * submitted.
	 */
	private static final int THREAD_POOL_SIZE_CAP = 1;

	private final EventPublisher eventPublisher;
	private final PluginLicenseEventRegistry pluginLicenseEventRegistry;
	private final AnalyticsService analyticsService;
	private final ThreadLocalDelegateExecutorFactory threadLocalDelegateExecutorFactory;
	/**
	 * Used only for page create and update events. Plugin and license events are queued on
	 * AnalyticsEventServiceImpl's own executor instead.
	 */
	private final ExecutorService executorService;
	private final AnalyticsEventService analyticsEventService;
	private final PageAnalyticsEvent pageAnalyticsEvent;
	private final PluginAccessor pluginAccessor;
	private final PluginLicenseManager atlassianLicenseManager;
	private final LicenseManager licenseManager;
	private final LicenseInfo licenseInfo;
	private final FeatureDiscoveryService featureDiscoveryService;

	@Autowired
	public AnalyticsEventListener(final EventPublisher eventPublisher,
			final PluginLicenseEventRegistry pluginLicenseEventRegistry, final AnalyticsService analyticsService,
			final ThreadLocalDelegateExecutorFactory threadLocalDelegateExecutorFactory, final AnalyticsEventService analyticsEventService,
			final PageAnalyticsEvent pageAnalyticsEvent, final PluginAccessor pluginAccessor,
			final PluginLicenseManager atlassianLicenseManager, final LicenseManagerFactory licenseManagerFactory,
			final LicenseInfo licenseInfo, final FeatureDiscoveryService featureDiscoveryService) {
		this.eventPublisher = eventPublisher;
		this.pluginLicenseEventRegistry = pluginLicenseEventRegistry;
		this.analyticsService = analyticsService;
		this.threadLocalDelegateExecutorFactory = threadLocalDelegateExecutorFactory;
		this.analyticsEventService = analyticsEventService;
		this.pageAnalyticsEvent = pageAnalyticsEvent;
		this.pluginAccessor = pluginAccessor;
		this.atlassianLicenseManager = atlassianLicenseManager;
		// Built once here and reused by both afterPropertiesSet and the license-removed handler.
		this.licenseManager = licenseManagerFactory.build();
		this.licenseInfo = licenseInfo;
		// The SAL wrapper carries the submitting thread's context into tasks run on the worker
		// thread.
		this.executorService = threadLocalDelegateExecutorFactory.createExecutorService(Executors
				.newFixedThreadPool(THREAD_POOL_SIZE_CAP, ANALYTICS_THREAD_FACTORY));
		this.featureDiscoveryService = featureDiscoveryService;
	}

	/**
	 * Registration happens here, not in the constructor, so handlers can only fire once every
	 * field is set.
	 */
	@Override
	public void afterPropertiesSet() {
		DualLicenseHelper.displayAtlassianLicenseConf(pluginAccessor, atlassianLicenseManager, licenseManager,
				"net.customware.confluence.plugin.googledrive");
		eventPublisher.register(this);
		pluginLicenseEventRegistry.register(this);
	}

	/**
	 * Unregistering comes first, so no new event can try to submit work to an executor that is
	 * already shut down. shutdown still lets queued tasks finish.
	 */
	@Override
	public void destroy() {
		eventPublisher.unregister(this);
		pluginLicenseEventRegistry.unregister(this);
		executorService.shutdown();
	}

	/**
	 * Plugin keys are compared ignoring case. Install events for any other plugin are ignored.
	 */
	@EventListener
	public void onPluginInstallEvent(PluginInstallEvent pluginInstallEvent) {
		if ("net.customware.confluence.plugin.googledrive".equalsIgnoreCase(pluginInstallEvent.getPluginKey())) {
			// The feature discovery service is asked whether the drive feature counts as new
			// within a 10-minute window. The answer becomes the first_install property.
			final boolean isFirstInstall = featureDiscoveryService.isNew("net.customware.confluence.plugin.googledrive", GOOGLE_DRIVE_KEY,
					new TimePeriod(10L, TimeUnit.MINUTES));
			sendTrackingPluginInstallation(APP_INSTALLED, isFirstInstall);
			sendIdentification();
		}
	}

	@EventListener
	public void onPluginUpgradedEvent(PluginUpgradedEvent pluginUpgradedEvent) {
		// Unlike the other plugin events, the upgrade event exposes its key through getPlugin().
		if ("net.customware.confluence.plugin.googledrive".equalsIgnoreCase(pluginUpgradedEvent.getPlugin().getKey())) {
			sendTracking(APP_UPDATED);
			sendIdentification();
		}
	}

	@EventListener
	public void onPluginUninstallEvent(PluginUninstallEvent pluginUninstallEvent) {
		if ("net.customware.confluence.plugin.googledrive".equalsIgnoreCase(pluginUninstallEvent.getPluginKey())) {
			sendTracking(APP_UNINSTALLED);
			sendIdentification();
		}
	}

	/**
	 * The dual-license helper runs again with the same arguments as at startup, then the removal
	 * is tracked.
	 */
	@EventListener
	public void onPluginLicenseRemovedEvent(PluginLicenseRemovedEvent pluginLicenseRemovedEvent) {
		if ("net.customware.confluence.plugin.googledrive".equalsIgnoreCase(pluginLicenseRemovedEvent.getPluginKey())) {
			DualLicenseHelper.displayAtlassianLicenseConf(pluginAccessor, atlassianLicenseManager, licenseManager,
					"net.customware.confluence.plugin.googledrive");
			sendTracking(LICENSE_REMOVED);
			sendIdentification();
		}
	}

	@EventListener
	public void onPluginLicenseAddedEvent(PluginLicenseAddedEvent pluginLicenseAddedEvent) {
		if ("net.customware.confluence.plugin.googledrive".equalsIgnoreCase(pluginLicenseAddedEvent.getPluginKey())) {
			// Only evaluation licenses are tracked. The event name is chosen by LicenseInfo rather
			// than fixed here.
			if (((PluginLicense) atlassianLicenseManager.getLicense().get()).isEvaluation()) {
				sendTracking(licenseInfo.getLicenseStartedByType());
				sendIdentification();
			}
		}
	}

	@EventListener
	public void onPageCreateEvent(final PageCreateEvent event) {
		// The analytics-enabled and dev-mode checks happen here because page events bypass
		// AnalyticsEventService, which checks them itself.
		if (analyticsService.isAnalyticsEnabled("net.customware.confluence.plugin.googledrive") && !ConfluenceSystemProperties.isDevMode()) {
			sendAnalyticsInSeparateThread(event, DriveEventData.PageContentEventType.CREATED.toString());
		}
	}

	@EventListener
	public void onPageUpdateEvent(final PageUpdateEvent event) {
		if (analyticsService.isAnalyticsEnabled("net.customware.confluence.plugin.googledrive") && !ConfluenceSystemProperties.isDevMode()) {
			sendAnalyticsInSeparateThread(event, DriveEventData.PageContentEventType.UPDATED.toString());
		}
	}

	/**
	 * The task is wrapped with createRunnable so that PageAnalyticsEvent runs on the worker thread
	 * with the caller's thread-local context.
	 */
	private void sendAnalyticsInSeparateThread(PageEvent event, String eventType) {
		final Runnable runnable = threadLocalDelegateExecutorFactory.createRunnable(
				() -> pageAnalyticsEvent.handlePageAnalyticsEvent(event, eventType));
		executorService.submit(runnable);
	}

	private void sendIdentification() {
		analyticsEventService.sendIdentification();
	}

	/**
	 * Sends an empty map, so the event carries only the common event data that the service adds.
	 */
	private void sendTracking(String eventName) {
		analyticsEventService.sendTracking(eventName, Collections.emptyMap());
	}

	/**
	 * For example, a first install sends googledrive.app.installed with the properties
	 * {first_install=true}.
	 */
	private void sendTrackingPluginInstallation(String eventName, boolean isFirstInstall) {
		final Map<String, Object> properties = ImmutableMap.<String, Object> builder()
				.put(FIRST_INSTALL, isFirstInstall).build();
		analyticsEventService.sendTracking(eventName, properties);
	}
}
