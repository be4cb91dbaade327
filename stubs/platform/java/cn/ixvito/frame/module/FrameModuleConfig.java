// Stands in for the maker's platform: base of a module's main config class, started by the host.
package cn.ixvito.frame.module;

import cn.ixvito.frame.data.model.FrameModule;

public abstract class FrameModuleConfig {
	protected FrameModule module;

	public abstract String setModule_name();

	public abstract String setModule_version();

	protected abstract boolean start() throws Exception;

	protected abstract boolean stop() throws Exception;

	public abstract boolean restart() throws Exception;

	public FrameModule getModule() {
		return module;
	}

	/**
	 * 填写模块名称、版本、别名后启动模块
	 */
	public boolean startModule() throws Exception {
		module = new FrameModule();
		module.setModule_name(setModule_name());
		module.setModule_version(setModule_version());
		module.setModule_alias(module.getModule_name());
		return start();
	}
}
