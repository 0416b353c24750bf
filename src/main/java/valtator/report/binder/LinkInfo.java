/*
 * Holds a link's settings as strings (id, type, target, address, params, options, title, method,
 * callback) plus a dynamic flag. Defaults are empty strings except type "web", target "_blank" and
 * method "GET". The copy constructor copies every field, and equals compares all ten.
 */
package valtator.report.binder;

public class LinkInfo {
	public String id;
	public String type;
	public String target;
	public String address;
	public String params;
	public String options;
	public String title;

	public boolean dynamic;
	public String method;
	public String callback;

	public LinkInfo() {
		this.title = "";	
		this.options = "";
		this.params = "";	
		this.address = "";		
		this.id = "";
		this.type = "web";
		this.target = "_blank";

		this.dynamic = false;
		this.method = "GET";
		this.callback = "";
	}

	public LinkInfo( LinkInfo l ) {
		this.id = l.id;
		this.type = l.type;
		this.target= l.target;
		this.address= l.address;
		this.params= l.params;
		this.options = l.options;
		this.title= l.title;
		this.dynamic = l.dynamic;
		this.method= l.method;
		this.callback= l.callback;
	}

	/**
	 * Each field of this object is dereferenced with equals, so a null field here throws
	 * NullPointerException, while a null field only on the other object just yields false.
	 */
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;

		if( obj instanceof LinkInfo ) {
			LinkInfo ls = (LinkInfo)obj;
			if( id.equals(ls.id) && type.equals(ls.type) &&
                    target.equals(ls.target) && address.equals(ls.address) &&
                    params.equals(ls.params) && options.equals(ls.options) &&
                    title.equals(ls.title) && dynamic == ls.dynamic &&
                    method.equals(ls.method) &&
                    callback.equals(ls.callback)
                    )
				return true;
		}
		return false;
    } // equals
} // LinkInfo
