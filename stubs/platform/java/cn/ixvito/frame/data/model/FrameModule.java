// Stands in for the maker's platform: a loaded module's name, version and alias.
package cn.ixvito.frame.data.model;

public class FrameModule {
	private String module_name;
	private String module_version;
	private String module_alias;

	public String getModule_name() {
		return module_name;
	}
	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}
	public String getModule_version() {
		return module_version;
	}
	public void setModule_version(String module_version) {
		this.module_version = module_version;
	}
	public String getModule_alias() {
		return module_alias;
	}
	public void setModule_alias(String module_alias) {
		this.module_alias = module_alias;
	}
}
