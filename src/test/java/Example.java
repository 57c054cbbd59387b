/*
 * Registers a StringBuilder as the session output and loads the scripts under app/<first
 * argument>. It then calls each later argument as a script method and prints the result, and
 * finally prints everything the scripts appended.
 */
import java.io.File;

import mirevel.context.Context;
import mirevel.dsl.script.ScriptModule;
import mirevel.engine.ScriptAtc;
import mirevel.util.ResourceLocator;

//示例: 加载 app/<应用名>/scripts，调用各脚本方法
public class Example {

	public static void main(String[] args) {
		StringBuilder out = new StringBuilder();
		Context.getPrototype().setInstance(StringBuilder.class, out);
		new ScriptModule().loadScripts(new ResourceLocator(new File("app/" + args[0])), Example.class.getClassLoader());
		for (int i = 1; i < args.length; i++) {
			// Arguments take the form script.method, for example "hello.twice".
			System.out.println(args[i] + " -> " + ScriptAtc.callScript(args[i]));
		}
		System.out.println(out);
	}

}
