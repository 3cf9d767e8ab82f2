package ibase.webitm.utility;

/**
 * Checked exception of the web module; it carries the exception that caused it.
 */
public class ITMException extends Exception {
	private static final long serialVersionUID = 1L;

	public ITMException(Exception e) {
		super(e);
	}
}
