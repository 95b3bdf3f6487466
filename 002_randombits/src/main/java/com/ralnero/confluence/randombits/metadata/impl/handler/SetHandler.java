/*
 * Mirrors the list conversion for sets: each element is passed through the shared MetadataManager,
 * toStorable on the way in and fromStorable on the way out, and collected into a new HashSet.
 */
package com.ralnero.confluence.randombits.metadata.impl.handler;

import com.ralnero.confluence.randombits.metadata.MetadataManager;
import com.ralnero.confluence.randombits.metadata.TypeConversionException;
import com.ralnero.confluence.randombits.metadata.TypeHandler;

import java.util.HashSet;
import java.util.Set;

public class SetHandler implements TypeHandler {

    private final MetadataManager metadataManager;

    public SetHandler(MetadataManager metadataManager) {

        this.metadataManager = metadataManager;
    }

    /**
     * @see TypeHandler#supportsOriginal(java.lang.Object)
     */
    public boolean supportsOriginal(Object original) {
        return original instanceof Set;
    }

    /**
     * @see TypeHandler#supportsStorable(java.lang.Object)
     */
    public boolean supportsStorable(Object stored) {
        return stored instanceof Set;
    }

    /**
     * @see TypeHandler#getOriginal(java.lang.Object)
     */
    public Object getOriginal(Object stored) throws TypeConversionException {
        Set<?> storedSet = (Set<?>) stored;
        // A HashSet keeps no source order, and elements whose converted forms are equal merge, so
        // three originals that map to two equal stored values come back as a two-element set.
        Set<Object> originalSet = new HashSet<>();
        for ( Object value: storedSet ) {
            originalSet.add(metadataManager.fromStorable(value));
        }
        return originalSet;
    }

    /**
     * @see TypeHandler#getStorable(java.lang.Object)
     */
    public Object getStorable(Object original) throws TypeConversionException {
        Set<?> originalSet = (Set<?>) original;
        Set<Object> storedSet = new HashSet<>();
        for ( Object value: originalSet ) {
            // Any conversion failure propagates before the set is returned, leaving no partial
            // result.
            storedSet.add(metadataManager.toStorable(value));
        }
        return storedSet;
    }
}
