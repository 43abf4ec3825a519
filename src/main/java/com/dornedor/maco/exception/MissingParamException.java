/*
 * Unchecked exception for an absent parameter, either naming it or using a generic message.
 */
package com.dornedor.maco.exception;

public class MissingParamException extends RuntimeException {

    public MissingParamException(String param) {
        super(param + " param is absent");
    }

    public MissingParamException() {
        super("missing params");
    }
}
