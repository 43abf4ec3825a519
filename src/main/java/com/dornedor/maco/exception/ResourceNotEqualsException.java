/*
 * Checked business exception carrying only a caller-supplied message about unequal resources.
 */
package com.dornedor.maco.exception;

public class ResourceNotEqualsException extends BusinessException{
	public ResourceNotEqualsException(String message) {
        super(message);
    }
}
