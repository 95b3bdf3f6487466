/*
 * Runs the metadata and performance library against stub Confluence objects and prints the
 * results. It converts a mixed list to its storable form and back, lists the manager's aliases,
 * builds content, attachment and user references, and logs three timings from one start time.
 */
package example;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.user.persistence.dao.compatibility.FindUserHelper;
import com.atlassian.sal.api.user.UserKey;
import com.ralnero.confluence.randombits.metadata.TypeConversionException;
import com.ralnero.confluence.randombits.metadata.impl.DefaultMetadataManager;
import com.ralnero.confluence.randombits.metadata.reference.AttachmentReference;
import com.ralnero.confluence.randombits.metadata.reference.ContentReference;
import com.ralnero.confluence.randombits.metadata.reference.UserReference;
import com.ralnero.confluence.randombits.metadata.reference.WikiReference;
import com.ralnero.confluence.randombits.performance.PerformanceLogger;

import java.util.List;
import java.util.Set;

/**
 * Uses the library as a plug-in would: converts metadata, builds references and logs timings.
 */
public class RandombitsExample {

    public static void main(String[] args) throws TypeConversionException {
        // Shows the performance logger's debug output.
        System.setProperty("org.slf4j.simpleLogger.log.com.ralnero.confluence.randombits.performance", "debug");
        // The log level is set before PerformanceLogger is first used; all three logging calls at
        // the end measure from this time.
        long startTime = PerformanceLogger.getCurrentTime();

        DefaultMetadataManager metadataManager = new DefaultMetadataManager();
        // The list holds a plain string, a set, and a list containing a WikiReference, so the
        // conversion meets both nested collections and a reference.
        List<Object> values = List.of("plain", Set.of("red", "green"), List.of(new WikiReference("wiki text")));
        Object storable = metadataManager.toStorable(values);
        System.out.println("storable: " + storable);
        // Printed after the storable form so the two can be compared by eye.
        System.out.println("original: " + metadataManager.fromStorable(storable));
        metadataManager.applyAliases((alias, type) -> System.out.println("alias: " + alias + " -> " + type.getName()));

        ContentEntityObject page = new ContentEntityObject(42L);
        // ConfluenceUser has one abstract method, getKey, so a lambda serves as the user, added
        // under the name the UserReference below uses.
        FindUserHelper.addUser("admin", () -> new UserKey("user-key-admin"));
        System.out.println("content reference: " + new ContentReference(page));
        System.out.println("attachment reference: " + new AttachmentReference(new Attachment(7L, "report.pdf", page)));
        System.out.println(new UserReference("admin"));

        PerformanceLogger.logExecutionWithParams("example-macro", "converted metadata", startTime, List.of(), "done");
        PerformanceLogger.logSupplierWithDetails("example-supplier", "42", "DEMO", "3", "2", "2", startTime);
        PerformanceLogger.logSearchManagerPerformance("2", startTime, 1);
    }
}
