/*
 * Holds one search category as a getter/setter bean: an int id, a leading search character and a
 * category name.
 */
package com.tallarix.zbhui.homepage;

public class ShopSearchItem
{
	private int classId;
	private String searchChar;//首字母
	private String className;//类别名称
	public int getClassId()
	{
		return classId;
	}
	public void setClassId(int classId)
	{
		this.classId = classId;
	}
	public String getSearchChar()
	{
		return searchChar;
	}
	public void setSearchChar(String searchChar)
	{
		this.searchChar = searchChar;
	}
	public String getClassName()
	{
		return className;
	}
	public void setClassName(String className)
	{
		this.className = className;
	}
}
