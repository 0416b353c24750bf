package valtator.report.util;

import java.util.Properties;

/**
 *
 * 그림 데이터를 담고있는 클래스이다.<br>
 * 그림에서 사용할 값과 그림의 종류를 가지고 있다.
 * web일 경우는 웹에서 그림을 가져오기 위한 정보를 담고 있는 Property를 가진다.
 *
 */
public class ImgData
{
	/**
	 * value is shared by reference with copies; the copy constructor does not clone it.
	 */
	protected Object value;
	protected int valueKind;
	protected Properties options;

	public ImgData()
	{

	}

	/**
	 * ImgData의 copy constructor
	 * @param imgData
	 */
	public ImgData(ImgData imgData)
	{
		value = imgData.value;
		valueKind = imgData.valueKind;
		// Options are copied only for kind 0, and only these five keys. Any other key set through
		// setProperty is dropped, and other kinds leave options null.
		if( valueKind == 0 && imgData.options != null )
		{
			options = new Properties();
			String param = imgData.options.getProperty("params");
			if( param != null )
				options.setProperty("params", param);
			String paramEncoding = imgData.options.getProperty("paramEncoding");
			if( paramEncoding != null )
				options.setProperty("paramEncoding", paramEncoding);
			String reqMethod = imgData.options.getProperty("reqMethod");
			if( reqMethod != null )
				options.setProperty("reqMethod", reqMethod);
			String orignWidth = imgData.options.getProperty("orignWidth");
			if( orignWidth != null )
				options.setProperty("orignWidth", orignWidth);
			String orignHeight = imgData.options.getProperty("orignHeight");
			if( orignHeight != null )
				options.setProperty("orignHeight", orignHeight);
		}
	}

	/**
	 *
	 * 웹에서 그림을 가져오기 위한 정보를 담고있는 Property객체를 생성한다.
	 *
	 * @param kind 0일 때만 Property객체를 생성한다.
	 * @param params
	 * @param paramEncoding
	 * @param reqMethod
	 */
	public ImgData(int kind, String params, String paramEncoding, String reqMethod)
	{
		valueKind = kind;
		// Options exist only for kind 0, so getProperties can return null for other kinds.
		if( valueKind == 0 )
		{
			options = new Properties();
			// Null or empty arguments are left unset, and getProperty answers "" for them either
			// way.
			if( params != null && params.length() != 0 )
				options.setProperty("params", params);
			if( paramEncoding != null && paramEncoding.length() != 0 )
				options.setProperty("paramEncoding", paramEncoding);
			if( reqMethod != null && reqMethod.length() != 0 )
				options.setProperty("reqMethod", reqMethod);
		}
	}

	/**
	 * 생성자 - valueKind를 설정한다.
	 * @param kind
	 */
	public ImgData(int kind)
	{
		valueKind = kind;
	}

	/**
	 *
	 * 그림 데이터의 종류(kind)와 값(value)을 설정한다.
	 * @param kind 그림의 데이터를 가져올 방법
	 * @param obj 그림 데이터
	 */
	public void setValue(int kind, Object obj)
	{
		valueKind = kind;
		value = obj;
	}

	/**
	 * value만 변경한다.<br>
	 * value의 종류는 기존의 kind값을 가지고 있는다.
	 * @param obj
	 */
	public void setValue(Object obj)
	{
		value = obj;
	}

	/**
	 * valueKind만 변경한다.
	 * @param kind
	 */
	public void setKind(int kind)
	{
		valueKind = kind;
	}
	
	/**
	 * options에 field의 값을 설정한다.<br>
	 * options가 없으면 새로 만든다.
	 * @param field
	 * @param value
	 */
	public void setProperty(String field, String value)
	{
		if( options == null )
			options = new Properties();
		options.setProperty(field, value);
	}
	
	/**
	 * 변경된(혹은 원래의)value를 가져온다.
	 */
	public String toString()
	{
		// Non-String values, including null, render as "".
		if( value instanceof String )
			return (String)value;
		return "";
	}

	/**
	 * @return 변경된(혹은 원래의)value를 가져온다.
	 */
	public Object getValue()
	{
		return value;
	}

	/**
	 * @return 변경된(혹은 원래의)properties들을 가져온다.
	 */
	public Properties getProperties()
	{
		return options;
	}

	public String getProperty(String value)
	{
		// This never returns null: a missing options object and a missing key both give "".
		if( options != null )
		{
			String ret = options.getProperty(value);
			if( ret == null ) return "";
			else return ret;
		}
		else
			return "";
	}

	/**
	 * @return 그림의 데이터를 가져올 방법을 가져온다.
	 */
	public int getKind()
	{
		return valueKind;
	}
}
