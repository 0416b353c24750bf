/*
 * Holds one node of an in-memory XML-like tree: a name, text gathered in a buffer, string
 * attributes keyed by name and an ordered list of child nodes added by appending. clear empties
 * all four in place so the node can be reused.
 */
package valtator.report.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIXmlStruct {
	
	private String elementName = "";
	private StringBuffer elementData = new StringBuffer();
	private List<AIXmlStruct> childElement = new ArrayList<AIXmlStruct>();
	private Map<String,String> attribute = new HashMap<String,String>();
	public void setElementName(String inName)
	{
		this.elementName = inName;
	}
	public String getElementName()
	{
		return this.elementName;
	}
	public void setElementData(String inData)
	{
		// Appends rather than replaces, so two calls concatenate both strings; only clear empties
		// the buffer.
		this.elementData.append(inData);
	}
	public String getElementData()
	{
		return this.elementData.toString();
	}
	public void addElementData(String inData)
	{
		this.elementData.append(inData);
	}
	public void setAttribValue(String inKey, String inValue)
	{
		this.attribute.put(inKey, inValue);
	}
	public String getAttribValue(String inKey)
	{
		return this.attribute.get(inKey);
	}
	public int getChildElementSize()
	{
		return this.childElement.size();
	}
	public void setChildElement(AIXmlStruct inChild)
	{
		this.childElement.add(inChild);
	}
	public AIXmlStruct getChildElement(int inIndex)
	{
		return this.childElement.get(inIndex);
	}
	/**
	 * Returns the live map, so changes made through it alter this node's attributes.
	 */
	public Map<String,String> getAttribute()
	{
		return this.attribute;
	}
	public void clear()
	{
		this.elementName = "";
		this.elementData.delete(0, elementData.length());
		this.childElement.clear();
		this.attribute.clear();
		
	}
}
