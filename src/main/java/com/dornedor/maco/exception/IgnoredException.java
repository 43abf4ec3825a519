/*
 * A BusinessException subtype that is built from a message string alone.
 */
package com.dornedor.maco.exception;

public class IgnoredException extends BusinessException {

	public IgnoredException(String msg) {
		super(msg);
	}
}
