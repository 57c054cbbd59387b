/*
 * Resolves names against the application folder into absolute files, without checking that they
 * exist.
 */
package mirevel.util;

import java.io.File;

public class ResourceLocator {

	//应用目录
	private final File appDir;

	public ResourceLocator(File appDir) {
		this.appDir = appDir;
	}

	public File getFile(String name) {
		return new File(appDir, name).getAbsoluteFile();
	}

}
