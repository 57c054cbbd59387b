package mirevel.asm;

public class ContextBytecodeFactory {

	private final Class<?> type;

	public ContextBytecodeFactory(Class<?> type) {
		this.type = type;
	}

}
