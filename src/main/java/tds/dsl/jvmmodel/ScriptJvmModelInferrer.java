/*
 * Xtext inferrer that turns each ModuleScript into one JVM class implementing IScript, named after
 * its file. Every field of each DataDict listed as a super type becomes a field. Each script
 * method becomes a void method with no parameters and the script's body. A generated
 * callScript(String) dispatches to those methods by name through reflection.
 */
package tds.dsl.jvmmodel;

import com.google.inject.Inject;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.xbase.jvmmodel.AbstractModelInferrer;
import org.eclipse.xtext.xbase.jvmmodel.IJvmDeclaredTypeAcceptor;
import org.eclipse.xtext.xbase.jvmmodel.JvmTypeReferenceBuilder;
import org.eclipse.xtext.xbase.jvmmodel.JvmTypesBuilder;

import mirevel.engine.IScript;
import tds.dsl.datadictionary.data.DataDict;
import tds.dsl.datadictionary.data.DataField;
import tds.dsl.script.Method;
import tds.dsl.script.ModuleScript;

//每个脚本文件推导为一个以文件名命名、实现IScript的类
public class ScriptJvmModelInferrer extends AbstractModelInferrer {

	@Inject
	private JvmTypesBuilder builder;

	@Override
	public void infer(EObject element, IJvmDeclaredTypeAcceptor acceptor, boolean isPreIndexingPhase) {
		ModuleScript script = (ModuleScript) element;
		JvmTypeReferenceBuilder refs = _typeReferenceBuilder;
		// The name has no package: ".../scripts/order.script" gives the class "order".
		String className = script.eResource().getURI().trimFileExtension().lastSegment();
		acceptor.accept(builder.toClass(script, className), type -> {
			type.getSuperTypes().add(refs.typeRef(IScript.class));
			for (DataDict dict : script.getSuperType()) {
				for (DataField field : dict.getFields()) {
					// Fields from all listed dicts go into the one class, in list order.
					type.getMembers().add(builder.toField(field, field.getName(), field.getType()));
				}
			}
			for (Method method : script.getMethods()) {
				type.getMembers().add(builder.toMethod(method, method.getName(), refs.typeRef(void.class),
						op -> builder.setBody(op, method.getBody())));
			}
			//按方法名调用
			type.getMembers().add(builder.toMethod(script, "callScript", refs.typeRef(void.class), op -> {
				op.getParameters().add(builder.toParameter(script, "method", refs.typeRef(String.class)));
				op.getExceptions().add(refs.typeRef(Exception.class));
				// getMethod finds only public no-argument methods. An unknown name throws
				// NoSuchMethodException, and an exception from the script arrives wrapped in
				// InvocationTargetException.
				builder.setBody(op, out -> out.append("getClass().getMethod(method).invoke(this);"));
			}));
		});
	}

}
