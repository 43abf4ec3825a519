/*
 * Checked exception that Spring turns into an HTTP 404 response, via its ResponseStatus
 * annotation, when it escapes a request handler.
 */
package com.dornedor.maco.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.NOT_FOUND)
public class ResourceNotFoundException extends Exception {
	public ResourceNotFoundException(String errorMessage) {
		super(errorMessage);
	}

	/**
	 * Builds the message from the fully qualified class name and the id's string form.
	 */
	public ResourceNotFoundException(Class<?> clazz, Object id) {
		super(clazz.getName() + " not found with this " + id);
	}
}
