/*
 * Turns one DSL script file into a live IScript instance. The file is loaded as an Xtext resource,
 * and a generator writes Java source under a tmp directory for the app. That source is compiled,
 * and the resulting class file's bytes are rebuilt through a class transformer before being
 * instantiated. create() drives loadScriptClass and stores the new instance in the inherited ref
 * field. Checked failures anywhere in the chain surface unwrapped through sneakyThrow.
 */
package mirevel.dsl.script;

import com.google.common.io.Files;

import java.io.File;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xtext.resource.DerivedStateAwareResource;
import org.eclipse.xtext.xbase.lib.Exceptions;

import mirevel.asm.ClassNameGen;
import mirevel.asm.ClassTransformerBuilder;
import mirevel.asm.ContextBytecodeFactory;
import mirevel.asm.InterfaceFactory;
import mirevel.convert.DslToJava;
import mirevel.convert.JavaToClass;
import mirevel.engine.DataTransformer;
import mirevel.engine.IScript;
import mirevel.engine.context.Log;
import mirevel.util.ReloadableSupplier;
import mirevel.util.ResourceLocator;

import tds.dsl.datadictionary.data.DataDict;
import tds.dsl.script.ModuleScript;

public class ReloadableScript extends ReloadableSupplier<IScript>{
	
	//各种解析转化器
	private DslToJava interpret;
	
	//将数据文件名定位为绝对路径
	private final ResourceLocator rl ;
	/**
	 * Serves as the parent loader both for compiling the generated Java and for the
	 * InterfaceFactory that defines helper classes.
	 */
	private ClassLoader parent;
	

	

	/**
	 * 
	 * @param f  dsl文件
	 * @param autoReload 是否自动加载更新dsl文件
	 */
	public ReloadableScript(File f, ResourceLocator rl,
			ClassLoader loader, DslToJava interpret, boolean autoReload) {
		super(f, autoReload);
		this.rl = rl;
		this.parent = loader;
		this.interpret=interpret;
	}

	
	/**
	 * 将dsl文件解析成script对象
	 */
	@Override
	public void create() {
		try {
			
			Class scriptClass = loadScriptClass(f);
			// newInstance needs an accessible no-arg constructor, and the cast throws
			// ClassCastException if the built class does not implement IScript.
			this.ref = (IScript) scriptClass.newInstance();
		} catch (Exception e) {
			throw Exceptions.sneakyThrow(e);
		}
	}
	
	/**
	 * 加载dsl文件，并返回该脚本定义的事务class
	 */
	public Class loadScriptClass(File dslFile) {
		try {
			Log.info("装载script定义类：" + dslFile.getPath(), new Object());
			
			// The class name is the file name up to its first dot, e.g. "order.script" gives
			// "order". A name with no dot makes indexOf return -1, and substring then throws.
			String className = dslFile.getName().substring(0, dslFile.getName().indexOf("."));
			// The app name is the name of the directory that holds "scripts". For
			// /srv/shop/scripts it is "shop", which gives source "app/shop/scripts/order.script"
			// and target "tmp/shop/".
			File webApp = rl.getFile("scripts").getParentFile();
			//dsl文件通过resource的path获取，加入appName
			URI sourceURI=URI.createURI("app/"+webApp.getName()+"/scripts/"+dslFile.getName());
			//得到source ecore模型生成的java类的保存路径,加入appName
			URI targetURI=URI.createURI("tmp/"+webApp.getName()+"/");
			
			//加载source ecore模型
			ResourceSet resSet = interpret.resourceSetProvider.get();
			// Passing true loads the resource on demand. The code assumes the first root object is
			// a ModuleScript; an empty resource makes get(0) throw.
			DerivedStateAwareResource res = (DerivedStateAwareResource) resSet.getResource(sourceURI, true);
			ModuleScript module = (ModuleScript) res.getContents().get(0);
			Log.info("module is %s", module);
			EList<DataDict> superTypes = module.getSuperType();
			Log.info("module's superType is %s", superTypes);
			Log.info("resource is %s", res);
			
			//执行java代码生成器
			// The generator writes Java source under targetURI, and compile reads from that same
			// directory, so this step must come first.
			interpret.runGenerator(sourceURI,superTypes,res, targetURI);
			
			
			//将java文件转换为class文件
			
			JavaToClass.compile(targetURI.toString(),className, this.parent );
			Log.info(   "java文件转换class文件完成！");
            
			

			//获取class字节码
			
			File classFile=new File(targetURI+className+".class");
			
			//将class定义为ContextClass子类，使得类的方法可以访问当前session。
			ClassNameGen ng = new ClassNameGen("mirevel.transactionProxy");
			// Generated helper classes take names prefixed "mirevel.transactionProxy" and are
			// defined against the parent loader.
			InterfaceFactory factory = new InterfaceFactory(parent, ()->ng.apply());
			ContextBytecodeFactory bytecodeFactory = new ContextBytecodeFactory(Runnable.class);
			// Registers the context bytecode factory for Runnable so the transformer can build
			// Runnable helpers through this factory.
			factory.addBytecodeFactory(Runnable.class,  bytecodeFactory);
			
			//读取class二进制文件
			byte[] b=Files.toByteArray( classFile);
			
			// The bytes come from tmp/<app>/<className>.class, resolved against the working
			// directory. They are rebuilt with DataTransformer on factory.loader, and the returned
			// class is what create() instantiates.
			return new ClassTransformerBuilder(factory.loader).transformer(DataTransformer.class).build(b);
			
			
		} catch (Exception e) {
			// sneakyThrow rethrows the original exception unchanged, so callers can receive a
			// checked IOException even though no throws clause declares it.
			throw Exceptions.sneakyThrow(e);
		}
	}



}
