/*
 * Checked business exception for a missing consumption period, with a default message or one built
 * from a class name and id.
 */
package com.dornedor.maco.exception;

@SuppressWarnings("serial")
	public class ConsumptionDateIsNullException extends BusinessException {
	    public ConsumptionDateIsNullException(String message) {
	        super(message);
	    }

	    public ConsumptionDateIsNullException( Class<?> className, Object id ) {
	    	super(className.getName() + " not found with this " + id);
		}
	    
	    public ConsumptionDateIsNullException() {
	    	super("the consumption period is null");
		}		
	}
