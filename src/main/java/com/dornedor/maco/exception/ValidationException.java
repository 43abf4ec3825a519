/*
 * Checked business exception holding an optional error code and status code besides its message;
 * each constructor sets only the fields it takes, and the others stay null.
 */
package com.dornedor.maco.exception;

import java.util.Optional;

@SuppressWarnings("serial")
public class ValidationException extends BusinessException {
	private String errorCode;
	private String statusCode;

	public ValidationException(String file, String errorCode) {
		super("File " + file + " is rejected due to " + errorCode);
		this.errorCode = errorCode;
	}

	public ValidationException(String msg) {
		super(msg);
	}

	public ValidationException(String param, String msg, String errorCode) {
		// Replaces every {} in msg with param, or with nothing if param is null, then prefixes
		// errorCode; for example, msg "bad {}", param "x" and code "E1" give "E1 bad x".
		super(errorCode.concat(" ").concat(msg.replace("{}", Optional.ofNullable(param).orElse(""))));
		this.errorCode = errorCode;
	}

	public ValidationException(String param, String msg, String errorCode, String statusCode) {
		super(errorCode.concat(" ").concat(msg.replace("{}", Optional.ofNullable(param).orElse(""))));
		this.errorCode = errorCode;
		this.statusCode = statusCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getStatusCode() {
		return statusCode;        
	}
}
