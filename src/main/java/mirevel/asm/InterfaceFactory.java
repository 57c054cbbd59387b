/*
 * Holds a child loader of the given parent for defining generated classes, a supplier of class
 * names, and one bytecode factory per interface type.
 */
package mirevel.asm;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class InterfaceFactory {

	public final Loader loader;
	private final Supplier<String> names;
	//<接口,字节码工厂>
	private final Map<Class<?>, ContextBytecodeFactory> factories = new HashMap<>();

	public InterfaceFactory(ClassLoader parent, Supplier<String> names) {
		this.loader = new Loader(parent);
		this.names = names;
	}

	public void addBytecodeFactory(Class<?> type, ContextBytecodeFactory factory) {
		// Adding a second factory for the same type replaces the first.
		factories.put(type, factory);
	}

	//parent的子加载器，定义给出的字节码
	public static class Loader extends ClassLoader {

		Loader(ClassLoader parent) {
			super(parent);
		}

		public Class<?> define(byte[] b) {
			// A null name lets defineClass take the class name from the bytecode itself.
			return defineClass(null, b, 0, b.length);
		}
	}

}
