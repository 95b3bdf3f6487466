package com.ralnero.confluence.randombits.metadata.reference;

/**
 * Declares nothing beyond Reference; the reference classes here implement Reference directly.
 */
public abstract class AbstractReference<T> implements Reference<T> {
}
