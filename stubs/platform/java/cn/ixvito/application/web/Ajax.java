// Stands in for the maker's platform: the JSON answer of controls.
package cn.ixvito.application.web;

public class Ajax {
	private boolean success = true;
	private String msg;
	private Object entity;
	private String threadId;

	public Ajax() {
	}

	public Ajax(Object entity) {
		this.entity = entity;
	}

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Object getEntity() {
		return entity;
	}
	public void setEntity(Object entity) {
		this.entity = entity;
	}
	public String getThreadId() {
		return threadId;
	}
	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}
}
