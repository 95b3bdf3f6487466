package com.ralnero.confluence.randombits.metadata;

/**
 * Converts values of the types it supports between their original form and the form they are
 * stored in.
 */
public interface TypeHandler {

    boolean supportsOriginal(Object original);

    boolean supportsStorable(Object stored);

    Object getOriginal(Object stored) throws TypeConversionException;

    Object getStorable(Object original) throws TypeConversionException;
}
