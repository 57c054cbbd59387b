/*
 * Writes a String.format result to standard output.
 */
package mirevel.engine.context;

public class Log {

	//格式化后输出
	public static void info(String msg, Object... args) {
		System.out.println(String.format(msg, args));
	}

}
