// Stands in for the maker's platform: the signed-in operator (here built from settings frame.optr.*).
package cn.ixvito.frame.data.model;

import java.util.Set;

public class FrameOptr {
	private String optr_id;
	private String optr_name;
	private boolean admin;
	private Set<Integer> res_ids;	//可访问的资源id

	public String getOptr_id() {
		return optr_id;
	}
	public void setOptr_id(String optr_id) {
		this.optr_id = optr_id;
	}
	public String getOptr_name() {
		return optr_name;
	}
	public void setOptr_name(String optr_name) {
		this.optr_name = optr_name;
	}
	public boolean isAdmin() {
		return admin;
	}
	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
	public Set<Integer> getRes_ids() {
		return res_ids;
	}
	public void setRes_ids(Set<Integer> res_ids) {
		this.res_ids = res_ids;
	}
}
