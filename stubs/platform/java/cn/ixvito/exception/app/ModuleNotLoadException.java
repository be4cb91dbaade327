// Stands in for the maker's platform: thrown when a module is used before it has loaded.
package cn.ixvito.exception.app;

public class ModuleNotLoadException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param module 模块名称，如 WeiXin
	 */
	public ModuleNotLoadException(String module) {
		super("模块[" + module + "]未加载");
	}
}
