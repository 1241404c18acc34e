package com.landetia.gis.sld;

/**
 * Thrown when an SLD can't be opened or read, is not well formed, or has no layer of the name
 * asked for.
 */
public class SLDStreamParserException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SLDStreamParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
