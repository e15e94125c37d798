// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// creates objects from a class name through reflection.
package com.ralletor.util.lang;

public final class ReflectionUtils {

	private ReflectionUtils() {
	}

	/**
	 * Creates an instance of a class through its public no-argument constructor.
	 * The class is looked up with the context class loader, or else the loader of this class.
	 * @param className the fully qualified class name
	 * @return the new instance (never null)
	 * @throws ReflectiveOperationException if the class cannot be found or instantiated
	 */
	public static Object createInstanceOf(String className) throws ReflectiveOperationException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ReflectionUtils.class.getClassLoader();
		}
		return Class.forName(className, true, loader).getConstructor().newInstance();
	}
}
