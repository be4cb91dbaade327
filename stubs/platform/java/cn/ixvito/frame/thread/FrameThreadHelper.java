// Stands in for the maker's platform: registry of background tasks and their progress, in memory.
package cn.ixvito.frame.thread;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameThread;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FrameThreadHelper {
	private static final Map<String, FrameThread> THREADS = new ConcurrentHashMap<>();

	public static FrameThread createThread(String name, String desc, String callbackType, String doneMsg, FrameOptr optr) {
		FrameThread t = new FrameThread();
		t.setThread_id(UUID.randomUUID().toString());
		t.setName(name);
		t.setDesc(desc);
		t.setCallback_type(callbackType);
		t.setDone_msg(doneMsg);
		t.setOptr_id(optr == null ? null : optr.getOptr_id());
		THREADS.put(t.getThread_id(), t);
		return t;
	}

	public static void updateThread(FrameThread t, int percent, String msg) {
		t.setPercent(percent);
		t.setMsg(msg);
	}

	public static void completeThread(FrameThread t, String msg) {
		updateThread(t, 100, msg);
		t.setStatus("Done");
	}
}
