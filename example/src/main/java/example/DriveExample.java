/*
 * Runs the Google Drive plug-in outside Confluence. It registers stub host services and an
 * analytics service in a Spring context, scans the plug-in package and refreshes, then publishes
 * lifecycle, page and license events through the host event publisher. After that it creates
 * credential actions as the host would and prints the outcome of a save without an API key, a
 * complete save and a revoke. The context is closed last, which stops the plug-in.
 */
package example;

import com.atlassian.confluence.event.events.content.page.PageCreateEvent;
import com.atlassian.confluence.event.events.content.page.PageUpdateEvent;
import com.atlassian.confluence.event.events.plugin.PluginInstallEvent;
import com.atlassian.confluence.event.events.plugin.PluginUninstallEvent;
import com.atlassian.confluence.pages.Page;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.event.events.PluginUpgradedEvent;
import com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent;
import com.ralnero.analytics.confluence.AnalyticsService;
import com.ralnero.analytics.confluence.ConfluenceDataEventService;
import com.ralnero.confluence.plugin.drive.configuration.credential.GoogleCredentialConfigAction;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import stubs.FirstSeenFeatureDiscoveryService;
import stubs.InMemoryPluginSettings;
import stubs.PassThroughExecutorFactory;
import stubs.SimpleEventPublisher;
import stubs.UnlicensedPluginLicenseManager;

/**
 * Does Confluence's part for the Google Drive plug-in: starts it with the host's services, sends it
 * host events, runs its credential actions and stops it.
 */
public class DriveExample {

    private static final String PLUGIN_KEY = "net.customware.confluence.plugin.googledrive";

    public static void main(String[] args) throws InterruptedException {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(SimpleEventPublisher.class);
        context.registerBean(PassThroughExecutorFactory.class);
        context.registerBean(FirstSeenFeatureDiscoveryService.class);
        context.registerBean(InMemoryPluginSettings.class);
        context.registerBean(UnlicensedPluginLicenseManager.class);
        context.registerBean(ConfluenceDataEventService.class);
        context.registerBean(AnalyticsService.class, () -> new AnalyticsService(true));
        context.registerBean(PluginAccessor.class, () -> new PluginAccessor() { });
        // Refresh creates the plug-in's components, which is why the event publisher is fetched
        // only afterwards.
        context.scan("com.ralnero.confluence.plugin.drive");
        context.refresh();

        EventPublisher eventPublisher = context.getBean(EventPublisher.class);
        // The page holds one macro, so the page create and update events each report macro_count
        // 1.
        Page page = new Page(1L, "<ac:structured-macro ac:name=\"google-drive-docs\"/>");
        eventPublisher.publish(new PluginInstallEvent(PLUGIN_KEY));
        eventPublisher.publish(new PageCreateEvent(page));
        eventPublisher.publish(new PageUpdateEvent(page));
        eventPublisher.publish(new PluginUpgradedEvent(() -> PLUGIN_KEY));
        eventPublisher.publish(new PluginLicenseRemovedEvent(PLUGIN_KEY));
        eventPublisher.publish(new PluginUninstallEvent(PLUGIN_KEY));

        // As xwork does, each request gets a new action.
        AutowireCapableBeanFactory actions = context.getAutowireCapableBeanFactory();
        GoogleCredentialConfigAction action = actions.createBean(GoogleCredentialConfigAction.class);
        action.setClientId("client-id");
        action.setClientSecret("client-secret");
        // The API key is never set, so this save is expected to return error, with a field error
        // for apiKey, and to store nothing.
        System.out.println("save without API key: " + action.saveGoogleCredential() + " " + action.getFieldErrors());

        action = actions.createBean(GoogleCredentialConfigAction.class);
        action.setClientId("client-id");
        action.setClientSecret("client-secret");
        action.setApiKey("api-key");
        // After a successful save, the getters on the same action show the stored values.
        System.out.println("save: " + action.saveGoogleCredential() + ", saved: " + action.isSaved() + ", stored: "
                + action.getClientId() + " " + action.getClientSecret() + " " + action.getApiKey());

        // A new action with no fields set; revoking removes the stored entries, so its getters
        // print null.
        action = actions.createBean(GoogleCredentialConfigAction.class);
        System.out.println("revoke: " + action.revokeGoogleCredential() + ", stored: "
                + action.getClientId() + " " + action.getClientSecret() + " " + action.getApiKey());

        // Analytics are sent from daemon threads: give the queued events time to go out.
        Thread.sleep(1000);
        // Closing unregisters the plug-in's listeners and shuts down its worker executors, as
        // DrivePluginTest checks.
        context.close();
    }
}
