/*
 * BusinessException that forwards its caller's message unchanged to the superclass.
 */
package com.dornedor.maco.exception;

public class ProfileCalendarChangedException extends BusinessException {
	public ProfileCalendarChangedException(String sMsg) {
		super(sMsg);
	}
}
