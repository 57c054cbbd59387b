/*
 * Takes a type when constructed but stores nothing and has no other members.
 */
package mirevel.asm;

public class ContextBytecodeFactory {

	public ContextBytecodeFactory(Class<?> type) {
	}

}
