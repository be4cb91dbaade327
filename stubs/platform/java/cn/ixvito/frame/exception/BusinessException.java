// Stands in for the maker's platform: a business error whose message goes back to the caller.
package cn.ixvito.frame.exception;

public class BusinessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BusinessException(String msg) {
		super(msg);
	}
}
