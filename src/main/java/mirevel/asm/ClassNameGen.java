package mirevel.asm;

import java.util.concurrent.atomic.AtomicInteger;

public class ClassNameGen {

	private final String prefix;
	private final AtomicInteger count = new AtomicInteger();

	public ClassNameGen(String prefix) {
		this.prefix = prefix;
	}

	//前缀加流水号
	public String apply() {
		return prefix + count.incrementAndGet();
	}

}
