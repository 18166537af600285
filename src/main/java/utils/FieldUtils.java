/*
 * Copies every field value from one object to another of the exact same class by reflection, using
 * ReflectUtils field maps keyed by field name. The copy is shallow, so reference fields end up
 * shared by both objects.
 */
package utils;

import java.lang.reflect.Field;
import java.util.Map;

public final class FieldUtils {

	private static final Logger2 logger = new Logger2("FieldUtil");

	/**
	 * 给一个对象 的所有成员变量 赋值 当两个对象的类型一致时
	 */
	public static void copyFields(final Object srcObject, final Object destObject) {

		// A null source or differing runtime classes make the call do nothing.
		if (srcObject == null) {
			return;
		}
		if (srcObject.getClass() != destObject.getClass()) {
			return;
		}
		// 得出源对象所有成员变量
		final Map<String, Field> srcFieldMap = ReflectUtils
				.getFieldMap(srcObject.getClass());
		// 得出目标对象所有成员变量
		final Map<String, Field> desFieldMap = ReflectUtils
				.getFieldMap((destObject.getClass()));
		for (String name : srcFieldMap.keySet()) {
			// 源对象的这个成员变量
			final Field srcField = srcFieldMap.get(name);
			// 目标对象的这个成员变量
			final Field desField = desFieldMap.get(name);
			// 他的值类型
			final Class<?> desFieldType = srcField.getType();

			// Each field is copied inside its own try, so a field that cannot be read or written
			// is logged under "clone" and the remaining fields are still copied.
			try {
				if (String.class == desFieldType) {
					desField.set(destObject, srcField.get(srcObject));
				} else if (int.class == desFieldType) {
					desField.setInt(destObject, srcField.getInt(srcObject));
				} else if (long.class == desFieldType) {
					desField.setLong(destObject, srcField.getLong(srcObject));
				} else if (float.class == desFieldType) {
					desField.setFloat(destObject, srcField.getFloat(srcObject));
				} else if (double.class == desFieldType) {
					desField.setDouble(destObject, srcField.getDouble(srcObject));

				} else if (boolean.class == desFieldType) {

					desField.setBoolean(destObject, srcField.getBoolean(srcObject));
				} else {
					desField.set(destObject, srcField.get(srcObject));

				}
			} catch (Exception ex) {
				logger.error(
						"clone",
						ex.toString()
                );
			}
		}
	}
}
