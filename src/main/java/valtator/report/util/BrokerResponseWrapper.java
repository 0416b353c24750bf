package valtator.report.util;

import javax.servlet.http.HttpServletResponse;

/**
 * This Class is not mature to this client side development..
 */
public class BrokerResponseWrapper
{
	private final HttpServletResponse response;
	
	public BrokerResponseWrapper(HttpServletResponse response)
	{
		// A null response leaves the field holding configResponse()'s result, which is null here.
		if(response == null)
		{
			this.response = configResponse();
		}
		else
		{
			this.response = response;
		}
	}
	
	private HttpServletResponse configResponse()
	{
		return null;
	}

}
