/*
 * Checked base exception holding only a message, so callers must declare or catch it.
 */
package com.dornedor.maco.exception;

public class BusinessException extends Exception {
	public BusinessException(String message) {
        super(message);
    }
}
