package com.ralnero.confluence.randombits.metadata.reference;

/**
 * A stored reference that reads back as its non-wiki text.
 */
public class WikiReference implements Reference<String> {

    private static final long serialVersionUID = 1L;

    private final String nonWiki;

    public WikiReference(String nonWiki) {
        this.nonWiki = nonWiki;
    }

    public String getNonWiki() {
        return this.nonWiki;
    }
}
