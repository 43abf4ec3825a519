package com.dornedor.maco.exception;

public class ResourceNotFoundException extends BusinessException {
	public ResourceNotFoundException(String message) {
        super(message);
    }

    /**
     * Uses getName, so the message shows the package-qualified class name.
     */
    public ResourceNotFoundException(Class<?> className, Object id) {
        super(className.getName() + " not found with this " + id);
    }
}
