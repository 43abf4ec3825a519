/*
 * Business exception raised when the profile in a POD MACO differs from the profile in a pod
 * event.
 */
package com.dornedor.maco.exception;

public class ProfileChangedException extends BusinessException {

	public ProfileChangedException(String macoProfile, String eventProfile) {
		super(String.format("the profile in POD MACO %s is different from the profile in the pod event %s", macoProfile,
				eventProfile));
	}

}
