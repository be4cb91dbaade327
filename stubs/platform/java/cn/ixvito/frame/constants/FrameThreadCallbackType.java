// Stands in for the maker's platform: how the page shows a finished background thread.
package cn.ixvito.frame.constants;

public abstract class FrameThreadCallbackType {
	public static final String Swal = "Swal";
}
