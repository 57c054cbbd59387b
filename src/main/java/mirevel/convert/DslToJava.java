/*
 * Guice injects the Xtext pieces that turn a parsed script resource into Java sources. The
 * resource is validated with every check mode first, and the first error-severity issue aborts the
 * run with the source URI in its message. Only a clean resource reaches the generator, which
 * writes into the target path.
 */
package mirevel.convert;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xtext.diagnostics.Severity;
import org.eclipse.xtext.generator.IGenerator;
import org.eclipse.xtext.generator.JavaIoFileSystemAccess;
import org.eclipse.xtext.util.CancelIndicator;
import org.eclipse.xtext.validation.CheckMode;
import org.eclipse.xtext.validation.IResourceValidator;
import org.eclipse.xtext.validation.Issue;

import tds.dsl.datadictionary.data.DataDict;

public class DslToJava {

	@Inject
	public Provider<ResourceSet> resourceSetProvider;
	@Inject
	private IResourceValidator validator;
	@Inject
	private IGenerator generator;
	@Inject
	private JavaIoFileSystemAccess fileAccess;

	//校验脚本，有错误则抛出异常，否则将推导出的java类写入target目录
	public void runGenerator(URI source, EList<DataDict> superType, Resource res, URI target) {
		// Warnings and info issues do not stop generation; only errors throw.
		for (Issue issue : validator.validate(res, CheckMode.ALL, CancelIndicator.NullImpl)) {
			if (issue.getSeverity() == Severity.ERROR) {
				throw new IllegalStateException(source + ": " + issue);
			}
		}
		// The output path is set on the shared file access before every run, so calls with
		// different targets each write to their own folder.
		fileAccess.setOutputPath(target.toString());
		generator.doGenerate(res, fileAccess);
	}

}
