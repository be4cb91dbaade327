// Stands in for the maker's platform: status values of the char(1) status columns.
package cn.ixvito.frame.constants;

public abstract class FrameStatus {
	public static final String Active = "1";
	public static final String InActive = "0";
}
