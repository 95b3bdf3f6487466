package com.ralnero.confluence.randombits.metadata.reference;

import java.io.Serializable;

/**
 * Indicates a reference to another object.
 */
public interface Reference<T> extends Serializable {

}
