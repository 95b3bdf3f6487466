/*
 * Tests DefaultMetadataManager through its public conversions: nested immutable collections go to
 * storable form and back, a stored WikiReference reads back as its text, and the aliases its
 * handlers register are collected into a map.
 */
package com.ralnero.confluence.randombits.metadata.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnero.confluence.randombits.metadata.reference.WikiReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DefaultMetadataManagerTest {

    private final DefaultMetadataManager metadataManager = new DefaultMetadataManager();

    @Test
    void nestedListsAndSetsConvertToStorableAndBack() throws Exception {
        // Immutable List.of and Set.of values nested two levels deep, to show that conversion
        // reaches the inner elements.
        List<Object> original = List.of("a", Set.of("b", List.of("c")));

        Object storable = metadataManager.toStorable(original);

        // The storable form equals the input but is made of ArrayList and HashSet, which is
        // checked at the top level and again for the nested set.
        assertEquals(original, storable);
        assertInstanceOf(ArrayList.class, storable);
        assertInstanceOf(HashSet.class, ((List<?>) storable).get(1));
        assertEquals(original, metadataManager.fromStorable(storable));
        // Stored elements are read back through their own handlers.
        assertEquals(List.of(Set.of("text")), metadataManager.fromStorable(List.of(Set.of(new WikiReference("text")))));
    }

    @Test
    void storedWikiReferenceReadsBackAsItsTextAndRegistersItsAlias() throws Exception {
        WikiReference reference = new WikiReference("plain text");

        assertEquals("plain text", metadataManager.fromStorable(reference));
        // No handler claims a WikiReference for storage, so it is stored as it is.
        assertSame(reference, metadataManager.toStorable(reference));

        Map<String, Class<?>> aliases = new HashMap<>();
        // A map's put method serves as the Aliasable and collects each alias with its class; both
        // alias names are expected to map to WikiReference.
        metadataManager.applyAliases(aliases::put);
        assertEquals(Map.of("WikiReference", WikiReference.class, "ListOption", WikiReference.class), aliases);
    }
}
