/*
 * Checked exception with a plain message, extending Exception directly rather than the business
 * base.
 */
package com.dornedor.maco.exception;

@SuppressWarnings("serial")
public class SearchKeysNotFoundException extends Exception{
	public SearchKeysNotFoundException(String message) {
        super(message);
    }
}
