/*
 * ASM visitor that rewrites methods of the visited class. Each GETFIELD of one of the class's own
 * reference-typed fields becomes a call to Context.getInstance with the field's type. The script
 * then uses the object registered in the prototype context at call time, not the stored field
 * value. Writes, static reads and primitive fields stay unchanged.
 */
package mirevel.engine;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Type;

//读本类引用类型的字段改为取Context中该类型的实例，使脚本访问当前session
public class DataTransformer extends ClassVisitor {

	private String owner;

	public DataTransformer(ClassVisitor cv) {
		super(ASM9, cv);
	}

	@Override
	public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
		// Records the internal name so only fields declared on this class are redirected.
		owner = name;
		super.visit(version, access, name, signature, superName, interfaces);
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
		return new MethodVisitor(ASM9, super.visitMethod(access, name, desc, signature, exceptions)) {
			@Override
			public void visitFieldInsn(int opcode, String fieldOwner, String field, String fieldDesc) {
				Type type = Type.getType(fieldDesc);
				// Sorts from ARRAY upward cover array and object types in a field descriptor, so
				// int or boolean fields are still read directly.
				if (opcode == GETFIELD && fieldOwner.equals(owner) && type.getSort() >= Type.ARRAY) {
					// Drops the object reference that GETFIELD would have consumed, keeping the
					// stack balanced.
					super.visitInsn(POP);
					// An LDC of a Type pushes the matching Class constant.
					super.visitLdcInsn(type);
					super.visitMethodInsn(INVOKESTATIC, "mirevel/context/Context", "getInstance", "(Ljava/lang/Class;)Ljava/lang/Object;", false);
					// getInstance returns Object, so the cast restores the field's declared type.
					// A null result passes the cast.
					super.visitTypeInsn(CHECKCAST, type.getInternalName());
				} else {
					super.visitFieldInsn(opcode, fieldOwner, field, fieldDesc);
				}
			}
		};
	}

}
