/*
 * Wraps Java reflection for loading classes by name, building instances, calling instance or
 * static methods and reading static fields. Most helpers declare the checked reflection exceptions
 * and leave them to the caller, while getStaticFieldValue, invokeMethod and callStaticMethod catch
 * every Exception, log it and return a default or nothing. The declared-member lookups call
 * setAccessible(true) so private members can be reached.
 */
package com.vivo.floatingball.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射操作工具类。
 */

public class ReflectUtils {

	public static Class loadClass(String className) throws ClassNotFoundException {
		return Class.forName(className);
	}

	/**
	 * 获取静态对象字段值。
	 * @return 实际获取的值，失败时返回默认值。
	 */
	public static Object getStaticFieldValue(String className, String fieldName,
												Class fieldType, Object defaultValue) {
		Field field;
		try {
			Class temp = Class.forName(className);
			// getDeclaredField searches only this class, so a static field inherited from a
			// superclass is not found and the default is returned.
			field = temp.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(null);
		} catch (Exception e) {
			FloatingBallLog.error("ReflectUtils", "get static object field error " + e);
			return defaultValue;
		}
	}

	/**
	 * 新建实例对象。
	 * @return 实例对象。
	 */
	public static Object newInstance(Class clazz, Class[] parameterTypes, Object...args)
										throws IllegalAccessException,
										InstantiationException, NoSuchMethodException,
										InvocationTargetException {
		// getConstructor finds public constructors only, matched exactly by parameterTypes.
		Constructor constructor = clazz.getConstructor(parameterTypes);
		return constructor.newInstance(args);
	}

	public static Object newInstanceByName(String clazz, Class[] parameterTypes, Object...args)
										throws ClassNotFoundException, IllegalAccessException,
										InstantiationException, NoSuchMethodException,
										InvocationTargetException {
		return newInstance(loadClass(clazz), parameterTypes, args);
	}

	/**
	 * 调用实例方法
	 * @return 方法返回值。
	 */
	public static Object invokeDeclaredMethod(Object instance, Class objType, String methodName,
										Class[] parameterTypes, Object...args) throws
										IllegalAccessException, NoSuchMethodException,
										InvocationTargetException {
		// Looks up methods declared directly on the runtime class of instance, private ones
		// included, but not inherited ones.
		Method method = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
		method.setAccessible(true);
		return method.invoke(instance, (Object[])args);
	}

	public static void invokeMethod(Object obj, String methodName, Class[] parameterTypes,
									Object[] args) {
		Class<?> clazz = obj.getClass();
		Method method = null;
		try {
			// getMethod sees public methods, inherited ones included, unlike the declared-method
			// helpers.
			method = clazz.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			FloatingBallLog.error("ReflectUtils", "invokeMethod: " + e);
			return;
		}
		try {
			// The return value is discarded and any failure is only logged, so the caller gets no
			// signal.
			method.invoke(obj, args);
		} catch (Exception e) {
			FloatingBallLog.error("ReflectUtils", "invokeMethod: " + e);
		}
	}

	/**
	 * 调用实例的方法
	 * @return 方法返回值。
	 */
	public static Object invokeInstanceMethod(Object obj, String methodName, Class[] parameterTypes,
									Object...args) throws IllegalAccessException,
							NoSuchMethodException, InvocationTargetException {
		Class objClass = obj.getClass();
		// A varargs call with no arguments passes an empty array, not null, so this branch still
		// runs; the no-parameter lookup below is taken only when null is passed explicitly.
		if (args != null) {
			Method method = objClass.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			return method.invoke(obj, (Object[]) args);
		} else {
			Method method = objClass.getDeclaredMethod(methodName);
			method.setAccessible(true);
			return method.invoke(obj);
		}
	}

	/**
	 * 调用静态方法。
	 * @return 方法返回值。
	 */
	public static Object invokeStaticMethod(Class objType, String methodName, Class[] parameterTypes,
									Object...args) throws IllegalAccessException,
										NoSuchMethodException, InvocationTargetException {
		Method method = objType.getDeclaredMethod(methodName, parameterTypes);
		method.setAccessible(true);
		return method.invoke(null, (Object[])args);
	}

    /**
     * 调用无参静态方法，失败时返回默认值。
     * @param className : 类名
     * @param methodName   : 目标函数名
     */
    public static Object callStaticMethod(String className, String methodName, Class returnType,
                                          Object defaultValue) {
        Method method;
        try {
            Class temp = Class.forName(className);
            // Only a method with no parameters is looked up; any failure, including an exception
            // thrown inside the method, returns defaultValue.
            method = temp.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Exception e) {
            FloatingBallLog.error("ReflectUtils", "call Static Object Method error "+e );
            return defaultValue;
        }
    }

	public static Object getStaticField(Class objectClx, String fieldName) throws
										IllegalAccessException, NoSuchFieldException {
		Field field = objectClx.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(null);
	}
}
