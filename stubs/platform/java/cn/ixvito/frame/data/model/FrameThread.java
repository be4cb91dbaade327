// Stands in for the maker's platform: a background task and its progress, kept in memory.
package cn.ixvito.frame.data.model;

public class FrameThread {
	private String thread_id;
	private String name;
	private String desc;
	private String callback_type;
	private String done_msg;
	private String optr_id;
	private int percent;
	private String msg;
	private String status = "Running";	//Running, Done

	public String getThread_id() {
		return thread_id;
	}
	public void setThread_id(String thread_id) {
		this.thread_id = thread_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCallback_type() {
		return callback_type;
	}
	public void setCallback_type(String callback_type) {
		this.callback_type = callback_type;
	}
	public String getDone_msg() {
		return done_msg;
	}
	public void setDone_msg(String done_msg) {
		this.done_msg = done_msg;
	}
	public String getOptr_id() {
		return optr_id;
	}
	public void setOptr_id(String optr_id) {
		this.optr_id = optr_id;
	}
	public int getPercent() {
		return percent;
	}
	public void setPercent(int percent) {
		this.percent = percent;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
