/*
 * Compiles one Java source file with the system compiler, putting the classes in the same folder.
 */
package mirevel.convert;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;

import javax.tools.ToolProvider;

public class JavaToClass {

	//编译 dir+className.java 到dir，类路径为当前类路径加parent的URL
	public static void compile(String dir, String className, ClassLoader parent) throws Exception {
		String cp = System.getProperty("java.class.path");
		// When the parent is a URLClassLoader, each URL is turned into a file path and appended to
		// the class path.
		if (parent instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) parent).getURLs()) {
				cp += File.pathSeparator + Paths.get(url.toURI());
			}
		}
		// dir is joined directly, so it must end with a separator; "out/" and "order" give
		// "out/order.java".
		String source = dir + className + ".java";
		// Null streams send the compiler's messages to standard error. A non-zero result means
		// compilation failed.
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir, "-cp", cp, source) != 0) {
			throw new IllegalStateException("编译失败: " + source);
		}
	}

}
