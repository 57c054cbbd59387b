package mirevel.engine;

/**
 * The engine takes "name.method"; per-script objects receive only the method part.
 */
public interface IScript {
	/**
	 * 调用script的指定方法
	 * @param scriptPath: script名.script方法名
	 */
	public void callScript(String scriptPath)throws Exception ;

}
