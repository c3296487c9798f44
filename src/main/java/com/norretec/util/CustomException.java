package com.norretec.util;

/**
 * Checked exception holding only a message; callers must catch or declare it.
 */
public class CustomException extends Exception {

	private static final long serialversionUID = 1L;
    /**
     * Constructor of the custom exception
     *
     * @param message
     *            A customized exception message
     */
    public CustomException(String message) {
        super(message);
    }
}
