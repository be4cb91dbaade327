// Stands in for the maker's platform: base class of module parameter holders.
package cn.ixvito.frame.util;

public abstract class FrameParamUtil {
}
