/*
 * Dispatches "script.method" paths to the IScript suppliers registered by file base name.
 */
package mirevel.engine;

import com.google.common.base.Supplier;
import com.google.common.collect.Maps;

import java.util.Map;

import mirevel.engine.context.Log;

public  class ScriptEngine implements IScript{
	
	
	//<脚本文件名,IScript提供者>
	Map<String,Supplier<IScript>>  scripts = Maps.newHashMap();
	
	
	public void loadScript(String name, Supplier<IScript> ss){
		this.scripts.put(name, ss);
	}
	

	/**
	 * 调用script的指定方法
	 * @param scriptPath: script名.script方法名
	 */
	public void callScript(String scriptPath) {
		// The split happens at the first dot: "order.submit.v2" gives script "order" and method
		// "submit.v2". A path without a dot throws in substring.
		String script = scriptPath.substring(0, scriptPath.indexOf("."));
		String scriptMethod = scriptPath.substring(scriptPath.indexOf(".")+1);
		 
		
		Supplier<IScript> ss = scripts.get(script);
		if(ss != null){
			scripts.put(script, ss);
		}
		
		if (ss == null) {
			throw new RuntimeException("没有定义脚本文件" + script);
		} else {
			try {
				// get() is asked on every call, so each call uses whatever instance the supplier
				// currently holds. Failures are wrapped in RuntimeException.
				ss.get().callScript(scriptMethod);
			} catch (Exception e) {
				// Script errors are logged and rethrown.
				Log.info("执行script脚本 %s异常", scriptMethod);
				e.printStackTrace();
				throw new RuntimeException(e);
				
			}
		}
	}

}
