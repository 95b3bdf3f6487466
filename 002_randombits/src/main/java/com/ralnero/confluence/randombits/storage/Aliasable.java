package com.ralnero.confluence.randombits.storage;

/**
 * A store that writes classes under short alias names.
 */
public interface Aliasable {

    void addAlias(String alias, Class<?> type);
}
