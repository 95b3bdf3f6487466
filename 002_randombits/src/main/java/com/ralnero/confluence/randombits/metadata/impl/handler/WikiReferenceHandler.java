/*
 * Handles stored WikiReference values in one direction only: a stored reference is turned into its
 * non-wiki string, while nothing is ever claimed as an original and getStorable yields null. It
 * also registers two alias names for the WikiReference class with an Aliasable.
 */
package com.ralnero.confluence.randombits.metadata.impl.handler;

import com.ralnero.confluence.randombits.metadata.HasAlias;
import com.ralnero.confluence.randombits.metadata.TypeHandler;
import com.ralnero.confluence.randombits.metadata.reference.WikiReference;
import com.ralnero.confluence.randombits.storage.Aliasable;

public class WikiReferenceHandler implements TypeHandler, HasAlias {

    public static final String LEGACY_ALIAS = "ListOption";

    public static final String ALIAS = "WikiReference";

    /**
     * @see com.ralnero.confluence.randombits.metadata.TypeHandler#supportsOriginal(java.lang.Object)
     */
    public boolean supportsOriginal(Object original) {
        // Returns false for every input, so this handler never offers to convert an original value
        // into storable form.
        return false;
    }

    /**
     * @see com.ralnero.confluence.randombits.metadata.TypeHandler#supportsStorable(java.lang.Object)
     */
    public boolean supportsStorable(Object stored) {
        return stored instanceof WikiReference;
    }

    /**
     * @see com.ralnero.confluence.randombits.metadata.TypeHandler#getOriginal(java.lang.Object)
     */
    public String getOriginal(Object reference) {
        // The cast assumes supportsStorable accepted the value; any other type raises
        // ClassCastException here.
        WikiReference wikiReference = (WikiReference) reference;
        return wikiReference.getNonWiki();
    }

    /**
     * @see com.ralnero.confluence.randombits.metadata.TypeHandler#getStorable(java.lang.Object)
     */
    public Object getStorable(Object value) {
        // Don't support this at the moment.
        return null;
    }

    /**
     * @see com.ralnero.confluence.randombits.metadata.HasAlias#applyAliases(com.ralnero.confluence.randombits.storage.Aliasable)
     */
    public void applyAliases(Aliasable aliasable) {
        // Registers ALIAS and LEGACY_ALIAS for the WikiReference class.
        aliasable.addAlias(ALIAS, WikiReference.class);
        // Both names are bound to the same class, so either one refers to WikiReference.
        aliasable.addAlias(LEGACY_ALIAS, WikiReference.class);
    }
}
