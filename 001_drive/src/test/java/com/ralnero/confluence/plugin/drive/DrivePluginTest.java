/*
 * Starts the plug-in in a new Spring context for each test, with stub host services and mocked
 * analytics and license managers. Tests then drive it by publishing host events, or by running
 * credential actions created through the context's bean factory. Analytics calls are handed to
 * worker executors, so assertions on the analytics mock wait with timeouts before they check
 * order. Each context registers its own in-memory settings bean, and stopPlugin closes the
 * context, which shuts the plug-in down.
 */
package com.ralnero.confluence.plugin.drive;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.atlassian.confluence.event.events.content.page.PageCreateEvent;
import com.atlassian.confluence.event.events.content.page.PageUpdateEvent;
import com.atlassian.confluence.event.events.plugin.PluginInstallEvent;
import com.atlassian.confluence.event.events.plugin.PluginUninstallEvent;
import com.atlassian.confluence.pages.Page;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.event.events.PluginUpgradedEvent;
import com.atlassian.sal.api.executor.ThreadLocalDelegateExecutorFactory;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.license.event.PluginLicenseAddedEvent;
import com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent;
import com.ralnero.analytics.confluence.AnalyticsService;
import com.ralnero.analytics.confluence.ConfluenceDataEventService;
import com.ralnero.confluence.plugin.drive.configuration.credential.GoogleCredentialConfigAction;

import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import stubs.FirstSeenFeatureDiscoveryService;
import stubs.InMemoryPluginSettings;
import stubs.PassThroughExecutorFactory;
import stubs.SimpleEventPublisher;

/**
 * Starts the plug-in as Confluence does, with analytics and the licence mocked.
 */
class DrivePluginTest {

    private static final String PLUGIN_KEY = "net.customware.confluence.plugin.googledrive";
    /**
     * Holds two macros whose names start with google-drive, so every page event for this page is
     * expected to report macro_count 2.
     */
    private static final Page DRIVE_PAGE = new Page(1L, "<ac:structured-macro ac:name=\"google-drive-docs\"/>"
            + "<ac:structured-macro ac:name=\"google-drive-sheets\"/>");

    private final AnalyticsService analyticsService = mock(AnalyticsService.class);
    private final PluginLicenseManager pluginLicenseManager = mock(PluginLicenseManager.class);
    /**
     * A spy on a pass-through factory, so the test can capture the executor services the plug-in
     * asks for while those services still run tasks.
     */
    private final ThreadLocalDelegateExecutorFactory executorFactory = spy(new PassThroughExecutorFactory());
    private AnnotationConfigApplicationContext context;
    private EventPublisher eventPublisher;

    @BeforeEach
    void startPlugin() {
        // Analytics are enabled for this plug-in key by default; untrackedEventsSendNothing
        // switches them off for part of its run.
        when(analyticsService.isAnalyticsEnabled(PLUGIN_KEY)).thenReturn(true);
        // There is no license by default, so the license properties come out as licensed=false and
        // evaluation=false.
        when(pluginLicenseManager.getLicense()).thenReturn(Optional.empty());
        context = new AnnotationConfigApplicationContext();
        context.registerBean(SimpleEventPublisher.class);
        // The supplier hands over the spy itself, so the instance the test verifies is the one the
        // plug-in uses.
        context.registerBean(ThreadLocalDelegateExecutorFactory.class, () -> executorFactory);
        context.registerBean(FirstSeenFeatureDiscoveryService.class);
        context.registerBean(InMemoryPluginSettings.class);
        context.registerBean(PluginLicenseManager.class, () -> pluginLicenseManager);
        context.registerBean(ConfluenceDataEventService.class);
        context.registerBean(AnalyticsService.class, () -> analyticsService);
        context.registerBean(PluginAccessor.class, () -> new PluginAccessor() { });
        // Scanning has to come before refresh, which creates the plug-in's components and with
        // them its executors.
        context.scan("com.ralnero.confluence.plugin.drive");
        context.refresh();
        eventPublisher = context.getBean(EventPublisher.class);
    }

    @AfterEach
    void stopPlugin() {
        context.close();
    }

    /**
     * Each call autowires a new action, as each request would get one, so values set on one action
     * reach another only through stored settings.
     */
    private GoogleCredentialConfigAction newAction() {
        return context.getAutowireCapableBeanFactory().createBean(GoogleCredentialConfigAction.class);
    }

    /**
     * Looks up, in the plug-in descriptor, the target mapped to an action's named result, the way
     * the host turns an action's return value into a view or a redirect.
     */
    private static String result(String actionName, String resultName) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(
                "//action[@name='" + actionName + "']/result[@name='" + resultName + "']",
                DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(DrivePluginTest.class.getResourceAsStream("/atlassian-plugin.xml")));
    }

    @Test
    void configurationScreenIsRenderedByItsView() throws Exception {
        GoogleCredentialConfigAction action = newAction();
        // The action's return value picks the result, and that result's text is the Velocity
        // template path rendered below.
        String view = result("showGlobalKeyConfig", action.showGlobalKeyConfig());
        StringWriter page = new StringWriter();

        new VelocityEngine().evaluate(new VelocityContext(Map.of("action", action)), page, view,
                new InputStreamReader(getClass().getResourceAsStream(view), StandardCharsets.UTF_8));

        for (String field : List.of("clientId", "clientSecret", "apiKey")) {
            // A new context has no credentials stored, so each input should render with an empty
            // value.
            assertTrue(page.toString().contains("name=\"" + field + "\" value=\"\""), field);
        }
        // Velocity leaves unresolved references in the output as written, so a getter the template
        // can't reach would show up here as a leftover dollar sign.
        assertFalse(page.toString().contains("$"), "every reference is rendered");
        assertEquals("/admin/plugins/googledrive/showGlobalKeyConfig.action", result("redirect", action.redirect()));
    }

    private GoogleCredentialConfigAction filledAction(String clientId, String clientSecret, String apiKey) {
        GoogleCredentialConfigAction action = newAction();
        action.setClientId(clientId);
        action.setClientSecret(clientSecret);
        action.setApiKey(apiKey);
        return action;
    }

    /**
     * Reads through a new action, so the values come from stored settings and not from fields set
     * on the action under test.
     */
    private List<String> stored() {
        GoogleCredentialConfigAction action = newAction();
        return Arrays.asList(action.getClientId(), action.getClientSecret(), action.getApiKey());
    }

    @Test
    void savedCredentialsAreReadBack() {
        GoogleCredentialConfigAction action = filledAction("id", "secret", "key");

        assertEquals("success", action.saveGoogleCredential());
        assertTrue(action.isSaved());
        assertEquals(List.of("id", "secret", "key"), stored());
    }

    @Test
    void revokeRemovesTheCredentials() {
        filledAction("id", "secret", "key").saveGoogleCredential();

        // Revoking through a different action shows that revoke works on stored settings, not on
        // the action's own fields.
        assertEquals("success", newAction().revokeGoogleCredential());
        assertEquals(Arrays.asList(null, null, null), stored());
    }

    @Test
    void blankFieldsGiveAnErrorEachAndSaveNothing() {
        // A space, null and an empty string are each expected to count as blank.
        GoogleCredentialConfigAction action = filledAction(" ", null, "");

        assertEquals("error", action.saveGoogleCredential());
        assertFalse(action.isSaved());
        // The expected keys are in field order, so this assertion passes only if the error map
        // keeps insertion order.
        assertEquals(List.of("clientId", "clientSecret", "apiKey"), List.copyOf(action.getFieldErrors().keySet()));
        assertEquals(Arrays.asList(null, null, null), stored());
    }

    @Test
    void stopUnregistersTheListenerAndStopsItsWorkers() {
        ArgumentCaptor<ExecutorService> executors = ArgumentCaptor.forClass(ExecutorService.class);
        // The plug-in asks for two executors during startup; capturing them lets the test check
        // after close that both are shut down.
        verify(executorFactory, times(2)).createExecutorService(executors.capture());

        context.close();
        // Published after close, so no listener should be left to react, not even to ask whether
        // analytics are enabled.
        eventPublisher.publish(new PluginUninstallEvent(PLUGIN_KEY));

        verifyNoInteractions(analyticsService);
        assertTrue(executors.getAllValues().stream().allMatch(ExecutorService::isShutdown));
    }

    @Test
    void lifecycleEventsSendTrackingThenIdentification() {
        eventPublisher.publish(new PluginInstallEvent(PLUGIN_KEY));
        eventPublisher.publish(new PluginUpgradedEvent(() -> PLUGIN_KEY));
        eventPublisher.publish(new PluginUninstallEvent(PLUGIN_KEY));

        assertSentInOrder("googledrive.app.installed", "googledrive.app.updated", "googledrive.app.uninstalled");
        // Install tracking merges LicenseInfo's map with plugin_key and first_install, and
        // first_install is true for the first install seen in a new context.
        verify(analyticsService).sendTracking(eq("googledrive.app.installed"),
                eq(Map.of("licensed", false, "evaluation", false, "plugin_key", PLUGIN_KEY, "first_install", true)), any());
    }

    /** Waits for one identification per event, each sent after the event's tracking. */
    private void assertSentInOrder(String... trackedEvents) {
        // Identification is the last call each event makes, so waiting for all of them gives the
        // workers time to finish; the ordered checks then require each tracking call to come
        // before its identification.
        verify(analyticsService, timeout(2000).times(trackedEvents.length)).sendIdentification(anyMap(), any());
        InOrder inOrder = inOrder(analyticsService);
        for (String event : trackedEvents) {
            inOrder.verify(analyticsService).sendTracking(eq(event), anyMap(), any());
            inOrder.verify(analyticsService).sendIdentification(anyMap(), any());
        }
    }

    @Test
    void evaluationLicenseAddedAndLicenseRemovedAreTracked() {
        // A license whose single method answers true; adding it is expected to send the
        // evaluation-started name that LicenseInfo chooses.
        PluginLicense evaluation = () -> true;
        when(pluginLicenseManager.getLicense()).thenReturn(Optional.of(evaluation));

        eventPublisher.publish(new PluginLicenseAddedEvent(PLUGIN_KEY));
        eventPublisher.publish(new PluginLicenseRemovedEvent(PLUGIN_KEY));

        assertSentInOrder("googledrive.license.evaluation.started", "googledrive.license.removed");
    }

    @Test
    void pagesWithDriveMacrosAreTrackedWithTheirCount() {
        eventPublisher.publish(new PageCreateEvent(DRIVE_PAGE));
        eventPublisher.publish(new PageUpdateEvent(DRIVE_PAGE));

        // Page events are sent from a worker, so both checks wait; the count 2 comes from the two
        // macros in DRIVE_PAGE.
        verify(analyticsService, timeout(2000)).sendTracking(eq("googledrive.page.created"),
                argThat(properties -> properties.get("macro_count").equals(2)), any());
        verify(analyticsService, timeout(2000)).sendTracking(eq("googledrive.page.updated"),
                argThat(properties -> properties.get("macro_count").equals(2)), any());
    }

    @Test
    void untrackedEventsSendNothing() {
        // First case: analytics are disabled for the plug-in, so neither the install event nor the
        // page event may send anything.
        when(analyticsService.isAnalyticsEnabled(PLUGIN_KEY)).thenReturn(false);
        eventPublisher.publish(new PluginInstallEvent(PLUGIN_KEY));
        eventPublisher.publish(new PageCreateEvent(DRIVE_PAGE));
        when(analyticsService.isAnalyticsEnabled(PLUGIN_KEY)).thenReturn(true);
        // Second case: host dev mode. The property is cleared in finally so that later tests don't
        // run in dev mode.
        System.setProperty("atlassian.dev.mode", "true");
        try {
            eventPublisher.publish(new PluginInstallEvent(PLUGIN_KEY));
            eventPublisher.publish(new PageCreateEvent(DRIVE_PAGE));
        } finally {
            System.clearProperty("atlassian.dev.mode");
        }
        PluginLicense commercial = () -> false;
        // Third case: a license whose single method answers false is added, and no tracking call
        // is expected for it.
        when(pluginLicenseManager.getLicense()).thenReturn(Optional.of(commercial));
        eventPublisher.publish(new PluginLicenseAddedEvent(PLUGIN_KEY));
        // Events for another plug-in key must be ignored, and so must a page with no Drive macro.
        eventPublisher.publish(new PluginInstallEvent("other.plugin"));
        eventPublisher.publish(new PluginUpgradedEvent(() -> "other.plugin"));
        eventPublisher.publish(new PluginUninstallEvent("other.plugin"));
        eventPublisher.publish(new PluginLicenseRemovedEvent("other.plugin"));
        eventPublisher.publish(new PageCreateEvent(new Page(2L, "<p>no macro</p>")));

        // Sent last on each worker, so all that was published before has been handled when they arrive.
        eventPublisher.publish(new PluginUninstallEvent(PLUGIN_KEY));
        eventPublisher.publish(new PageUpdateEvent(DRIVE_PAGE));
        // Both waits finish before the total is counted, so any tracking from earlier events would
        // already have arrived.
        verify(analyticsService, timeout(2000)).sendTracking(eq("googledrive.page.updated"), anyMap(), any());
        assertSentInOrder("googledrive.app.uninstalled");
        // Exactly two tracking calls, those of the two closing events, so no earlier event in this
        // test sent one.
        verify(analyticsService, times(2)).sendTracking(anyString(), anyMap(), any());
    }
}
