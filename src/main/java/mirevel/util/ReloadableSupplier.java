/*
 * A subclass implements create to set ref from file f. get builds the value on first use and, with
 * autoReload on, rebuilds it whenever the file's modification time changes.
 */
package mirevel.util;

import com.google.common.base.Supplier;

import java.io.File;

public abstract class ReloadableSupplier<T> implements Supplier<T> {

	protected final File f;
	protected T ref;
	private final boolean autoReload;
	private long lastModified;

	public ReloadableSupplier(File f, boolean autoReload) {
		this.f = f;
		this.autoReload = autoReload;
	}

	public abstract void create();

	//首次使用时创建，自动加载时文件修改后重新创建
	@Override
	public synchronized T get() {
		// A missing file reports 0, which also counts as a change.
		long modified = f.lastModified();
		if (ref == null || (autoReload && modified != lastModified)) {
			// If create leaves ref null, every later get calls create again.
			create();
			lastModified = modified;
		}
		return ref;
	}

}
