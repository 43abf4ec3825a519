/*
 * Checked exception that passes its message straight to Exception, so callers must catch or
 * declare it.
 */
package com.dornedor.maco.exception;

public class JobIsAlreadyRunningException extends Exception {
	public JobIsAlreadyRunningException(String sMsg) {
		super(sMsg);
	}
}
