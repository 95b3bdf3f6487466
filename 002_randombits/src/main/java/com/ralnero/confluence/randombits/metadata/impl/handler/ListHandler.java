/*
 * Converts lists between their original and stored forms one element at a time, handing every
 * element back to the MetadataManager given at construction so nested values, including lists
 * inside lists, go through whatever handler matches them. Both directions build a fresh ArrayList
 * in the source's iteration order and leave the input list untouched.
 */
package com.ralnero.confluence.randombits.metadata.impl.handler;

import com.ralnero.confluence.randombits.metadata.MetadataManager;
import com.ralnero.confluence.randombits.metadata.TypeConversionException;
import com.ralnero.confluence.randombits.metadata.TypeHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Supports {@link List} types and recursively processes items within the list.
 */
public class ListHandler implements TypeHandler {

    private final MetadataManager metadataManager;

    public ListHandler(MetadataManager metadataManager) {
        this.metadataManager = metadataManager;
    }

    /**
     * @see TypeHandler#supportsOriginal(java.lang.Object)
     */
    public boolean supportsOriginal(Object original) {
        return original instanceof List;
    }

    /**
     * @see TypeHandler#supportsStorable(java.lang.Object)
     */
    public boolean supportsStorable(Object stored) {
        return stored instanceof List;
    }

    /**
     * @see TypeHandler#getOriginal(java.lang.Object)
     */
    public Object getOriginal(Object stored) throws TypeConversionException {
        // The cast relies on supportsStorable having accepted the value; null never passes that
        // check because instanceof is false for null.
        List<?> storedList = (List<?>) stored;
        List<Object> originalList = new ArrayList<>();
        for (Object value : storedList) {
            originalList.add(metadataManager.fromStorable(value));
        }
        return originalList;
    }

    /**
     * @see TypeHandler#getStorable(java.lang.Object)
     */
    public Object getStorable(Object original) throws TypeConversionException {
        List<?> originalList = (List<?>) original;
        List<Object> storedList = new ArrayList<>();
        for (Object value: originalList) {
            // A TypeConversionException from any single element propagates and abandons the whole
            // list, so no partially converted list is ever returned.
            storedList.add(metadataManager.toStorable(value));
        }
        return storedList;
    }
}
