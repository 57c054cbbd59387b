/*
 * Collects ClassVisitor types and runs bytecode through all of them in the order they were added
 * before defining the result through the shared loader.
 */
package mirevel.asm;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;

public class ClassTransformerBuilder {

	private final InterfaceFactory.Loader loader;
	private final List<Class<? extends ClassVisitor>> transformers = new ArrayList<>();

	public ClassTransformerBuilder(InterfaceFactory.Loader loader) {
		this.loader = loader;
	}

	public ClassTransformerBuilder transformer(Class<? extends ClassVisitor> transformer) {
		transformers.add(transformer);
		return this;
	}

	//字节码依次经过各转换器后定义为类
	public Class<?> build(byte[] b) throws Exception {
		// COMPUTE_MAXS recomputes stack and local sizes, because a transformer may change a
		// method's instructions.
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		ClassVisitor cv = writer;
		// The chain is built from last to first, so the first transformer added is outermost and
		// sees each event first. Each transformer needs a public constructor taking a
		// ClassVisitor.
		for (int i = transformers.size() - 1; i >= 0; i--) {
			cv = transformers.get(i).getConstructor(ClassVisitor.class).newInstance(cv);
		}
		new ClassReader(b).accept(cv, 0);
		return loader.define(writer.toByteArray());
	}

}
