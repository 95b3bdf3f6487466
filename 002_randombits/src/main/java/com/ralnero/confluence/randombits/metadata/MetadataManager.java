package com.ralnero.confluence.randombits.metadata;

/**
 * Converts metadata values to the form they are stored in and back.
 */
public interface MetadataManager {

    Object toStorable(Object original) throws TypeConversionException;

    Object fromStorable(Object stored) throws TypeConversionException;
}
