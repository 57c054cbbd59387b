/*
 * After configuration, scans the scripts directory and wraps each file ending in ".script" in an
 * auto-reloading ReloadableScript. Each one is registered under its base name in one ScriptEngine.
 * That engine is then set as the IScript instance in the Context prototype and returned.
 */
package mirevel.dsl.script;

import com.google.inject.Injector;

import java.io.File;

import mirevel.annotations.AfterConfig;
import mirevel.context.Context;
import mirevel.convert.DslToJava;
import mirevel.engine.IScript;
import mirevel.engine.ScriptEngine;
import mirevel.engine.context.Log;
import mirevel.util.ResourceLocator;

import tds.dsl.ScriptStandaloneSetup;

public class ScriptModule {
	

	@AfterConfig
	public IScript loadScripts(
			ResourceLocator rl,
			ClassLoader loader
			) {
		IScript script =null;
		//扫描scripts目录，将其中的script加载到ScriptEngine并注册到Context
		
		File f = rl.getFile("scripts");
		// listFiles gives null when the path is not a directory or cannot be read, so null is
		// returned. An empty directory also returns null, but without logging.
		if(f.listFiles() == null){
			Log.info("scripts目录为空!");
		}else if (f.listFiles().length != 0) {

			ScriptStandaloneSetup  setup = new ScriptStandaloneSetup();
			// The Xtext setup and EMF registration run once, and the single DslToJava they produce
			// is shared by every script.
			Injector injector = setup.createInjectorAndDoEMFRegistration();
			DslToJava interpret = injector.getInstance(DslToJava.class);
			ScriptEngine engine = new ScriptEngine();
			 
			Log.info("循环加载scripts目录下所有脚本文件");
			for (File scriptFile : f.listFiles()) {
				String scriptFileName = scriptFile.getPath();
				
				Log.info("加载script文件: %s", scriptFileName);
				
				if(scriptFile.getName().indexOf(".") < 0) continue;
				String scriptName = scriptFile.getName().substring(0, scriptFile.getName().indexOf("."));
				// The suffix is everything after the first dot. So "a.b.script" has suffix
				// "b.script" and is skipped.
				String suffix =scriptFile.getName().substring(scriptFile.getName().indexOf(".")+1);
				
				if(suffix.equals("script")){
					ReloadableScript sp = new ReloadableScript(scriptFile, rl, loader, interpret, true);
					// Nothing here catches an exception from get(), so one failing script aborts
					// loading of the rest.
					sp.get();
					engine.loadScript(scriptName, sp);
					
				}

			}
			script = (IScript) Context.getPrototype().setInstance(IScript.class, engine);
				

		}
		return  script;
	}

}
