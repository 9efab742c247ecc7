/*
 * Looks up a method by name and parameter types, starting at the object's runtime class and
 * walking up through each superclass, so private and inherited methods are both found.
 */
package cn.tormerio.base.utilities;

import java.lang.reflect.Method;

/**
 * 反射调用: 在对象的类及其父类中查找方法
 */
public final class ReflectionHelper {

	/** 找不到时返回 null */
	public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
				// Made accessible so that a private or protected match can be invoked.
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// 继续在父类中查找
			}
		}
		return null;
	}
}
