/*
 * Defines a business exception that Spring answers with HTTP 404, built from either a plain
 * message or a class and an id.
 */
package com.dornedor.maco.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.NOT_FOUND)
public class ResourceNotFoundException extends BusinessException {
	public ResourceNotFoundException(String message) {
        super(message);
    }

    /**
     * Uses getName, so the message shows the package-qualified class name.
     */
    public ResourceNotFoundException(Class<?> className, Object id) {
        // For an id of 5 the message ends with "not found with this 5".
        super(className.getName() + " not found with this " + id);
    }
}
