/*
 * Exposes script calls as a named operation that reports success with 0, and -1 after printing any
 * exception, including a missing IScript.
 */
package mirevel.engine;

import javax.inject.Named;

import mirevel.context.Context;

public class ScriptAtc {

	//参数格式: 脚本文件名.方法名
	@Named("callScript")
	public static int callScript(@Named("script") String scriptPath) {
		
		
		try {
			 IScript script = (IScript) Context.getInstance(IScript.class);
			 script.callScript(scriptPath);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	

}
