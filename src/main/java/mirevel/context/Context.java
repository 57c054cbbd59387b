/*
 * One static prototype Context holds a map from type to the current session's object. setInstance
 * writes the map of whichever Context it is called on, but getInstance always reads the prototype.
 */
package mirevel.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Context {

	private static final Context prototype = new Context();

	//<类型,当前会话中的实例>
	private final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

	public static Context getPrototype() {
		return prototype;
	}

	public Object setInstance(Class<?> type, Object instance) {
		// ConcurrentHashMap throws NullPointerException on a null type or instance.
		instances.put(type, instance);
		return instance;
	}

	public static Object getInstance(Class<?> type) {
		return prototype.instances.get(type);
	}

}
