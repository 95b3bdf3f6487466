/*
 * Converts metadata values to and from their stored form by asking a fixed, ordered list of type
 * handlers: list first, then set, then wiki reference. The first handler that supports a value
 * converts it, and a value that no handler supports passes through unchanged. The list and set
 * handlers are given this manager, so they can convert their elements through the same lookup,
 * which makes nested collections convert at every level. applyAliases lets the alias-aware
 * handlers register their stored types with a store.
 */
package com.ralnero.confluence.randombits.metadata.impl;

import com.ralnero.confluence.randombits.metadata.HasAlias;
import com.ralnero.confluence.randombits.metadata.MetadataManager;
import com.ralnero.confluence.randombits.metadata.TypeConversionException;
import com.ralnero.confluence.randombits.metadata.TypeHandler;
import com.ralnero.confluence.randombits.metadata.impl.handler.ListHandler;
import com.ralnero.confluence.randombits.metadata.impl.handler.SetHandler;
import com.ralnero.confluence.randombits.metadata.impl.handler.WikiReferenceHandler;
import com.ralnero.confluence.randombits.storage.Aliasable;

import java.util.List;

/**
 * Converts values through the first registered handler that supports them. Values that no handler
 * supports are returned unchanged.
 */
public class DefaultMetadataManager implements MetadataManager, HasAlias {

    private final List<TypeHandler> handlers;

    public DefaultMetadataManager() {
        // The order matters because the first matching handler wins; List.of also makes the
        // handler list immutable.
        this.handlers = List.of(new ListHandler(this), new SetHandler(this), new WikiReferenceHandler());
    }

    /**
     * @see MetadataManager#toStorable(java.lang.Object)
     */
    public Object toStorable(Object original) throws TypeConversionException {
        for (TypeHandler handler : handlers) {
            if (handler.supportsOriginal(original)) {
                return handler.getStorable(original);
            }
        }
        // An unsupported value, such as a plain string, is returned as the same instance.
        return original;
    }

    /**
     * @see MetadataManager#fromStorable(java.lang.Object)
     */
    public Object fromStorable(Object stored) throws TypeConversionException {
        for (TypeHandler handler : handlers) {
            if (handler.supportsStorable(stored)) {
                return handler.getOriginal(stored);
            }
        }
        return stored;
    }

    /**
     * @see HasAlias#applyAliases(com.ralnero.confluence.randombits.storage.Aliasable)
     */
    public void applyAliases(Aliasable aliasable) {
        // Only handlers that implement HasAlias add aliases; the others are skipped.
        for (TypeHandler handler : handlers) {
            if (handler instanceof HasAlias) {
                ((HasAlias) handler).applyAliases(aliasable);
            }
        }
    }
}
