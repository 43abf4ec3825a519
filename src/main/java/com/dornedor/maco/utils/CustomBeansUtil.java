package com.dornedor.maco.utils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Set;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * The Class CustomBeansUtil (Utility For beans manipulation)
 */
public class CustomBeansUtil {

	/**
	 * Instantiate a new custom beans util.
	 */
	private CustomBeansUtil() {
		//Do nothing
	}
	
    /*
     * Copies non-collection properties of source into target
     * Both source and target must be of the same bean class
     */
    public static Object copyNonNullProperties(Object target, Object source) {
		// Only an exact class match is accepted; a subclass instance, or a null on either side,
		// returns null and leaves target untouched.
		if (source == null || target == null || target.getClass() != source.getClass()) {
			return null;
		}
		final BeanWrapper sourceImpl = new BeanWrapperImpl(source);
		final BeanWrapper targetImpl = new BeanWrapperImpl(target);
		Object providedObject;
		// Only fields declared on the class itself are walked, not inherited ones; a field that is not
		// a readable and writable bean property (a static serialVersionUID, a field with no getter or
		// setter) is skipped. Null source values are copied too.
		for (Field field : target.getClass().getDeclaredFields()) {
			if (!sourceImpl.isReadableProperty(field.getName()) || !targetImpl.isWritableProperty(field.getName())) {
				continue;
			}
			providedObject = sourceImpl.getPropertyValue(field.getName());
			if(!(providedObject instanceof Collection<?>)) {
			 targetImpl.setPropertyValue(field.getName(), providedObject);
			}
		}
		return target;
	}
	
    /**
     * The same class rule applies here, but a mismatch returns silently; a null fields set throws.
     */
    public static void copySpecificProperties(Object target, Object source, Set<String> fields) {
		if (source == null || target == null || target.getClass() != source.getClass()) {
			return;
		}
		final BeanWrapper sourceImpl = new BeanWrapperImpl(source);
		final BeanWrapper targetImpl = new BeanWrapperImpl(target);
		Object providedObject;
		for (String field : fields) {
			providedObject = sourceImpl.getPropertyValue(field);
			targetImpl.setPropertyValue(field, providedObject);
		}
	}
}
