package com.ralnero.confluence.randombits.metadata;

import com.ralnero.confluence.randombits.storage.Aliasable;

/**
 * Implemented by handlers whose stored types are known to the store under aliases.
 */
public interface HasAlias {

    void applyAliases(Aliasable aliasable);
}
