/*
 * Builds names from a fixed prefix and a per-instance counter, so prefix "S" gives "S1", "S2", and
 * so on.
 */
package mirevel.asm;

public class ClassNameGen {

	private final String prefix;
	private int count;

	public ClassNameGen(String prefix) {
		this.prefix = prefix;
	}

	//前缀加流水号
	public String apply() {
		return prefix + ++count;
	}

}
