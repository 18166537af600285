package utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflection helpers.
 */
public final class ReflectUtils {

    /**
     * The instance fields of cls and its superclasses by name, made accessible. A field of a
     * subclass hides a superclass field of the same name. Static fields are left out.
     */
    public static Map<String, Field> getFieldMap(Class<?> cls) {
        Map<String, Field> map = new HashMap<String, Field>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                map.put(field.getName(), field);
            }
        }
        return map;
    }
}
