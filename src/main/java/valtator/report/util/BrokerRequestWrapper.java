package valtator.report.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * This Class is not mature to this client side development..
 */
public class BrokerRequestWrapper extends HttpServletRequestWrapper
{
	/**
	 * Adds nothing, so every call reaches the wrapped request.
	 */
	public BrokerRequestWrapper(HttpServletRequest request)
	{
		super(request);
	}
}
