/*
 * Unchecked exception for a lookup that found nothing, keyed by either a string code or a numeric
 * id.
 */
package com.dornedor.maco.exception;

import java.util.function.Supplier;

public class EntityNotFoundException extends RuntimeException {
    public EntityNotFoundException(String code) {
    super("Entity not found with code " + code);
        }
    
    public EntityNotFoundException(Long id) {
        super("Entity not found with id " + id);
            }

    /**
     * Returns a supplier rather than an exception, so a new instance is built only when something
     * like Optional.orElseThrow calls it.
     */
    public static Supplier<EntityNotFoundException> newEntityNotFoundException(String errorCode) {
        return() -> new EntityNotFoundException(errorCode);
    }

    public static Supplier<EntityNotFoundException> newEntityNotFoundException(Long id) {
        return() -> new EntityNotFoundException(id);
    }    
    
}
