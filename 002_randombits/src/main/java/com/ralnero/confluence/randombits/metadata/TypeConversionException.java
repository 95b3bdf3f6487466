package com.ralnero.confluence.randombits.metadata;

/**
 * Thrown when a value cannot be converted to or from its stored form.
 */
public class TypeConversionException extends Exception {

    private static final long serialVersionUID = 1L;
}
