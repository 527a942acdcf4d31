/*
 * Holds one entry of online content: package name, APK and icon addresses, display text, index and
 * size in Mb. It can be built from a database cursor row or from a list of ten strings in a fixed
 * order.
 */
package Lez.And.V06.P0001a;

import android.database.Cursor;

import java.util.ArrayList;

//在线内容的数据节点
public class DownLinTitleData {
	public String titleid;//包名
	public String LoadPath;//APK的网络地址
	public String LoadIconPath;//图标的网络地址
	public String titlename;//名字
	public String age;//年龄
	public String type;//类型
	public String skill;//能力
	public String verson;//版本
	public int index;//序号
	public int size;//大小(Mb)

	/**
	 * Reads columns by name from the row the cursor currently points at, so the cursor must
	 * already be positioned on a row.
	 */
	public DownLinTitleData(Cursor cur)
	{
		titleid=cur.getString(cur.getColumnIndex("titleid"));
		LoadPath=cur.getString(cur.getColumnIndex("titleurl"));
		LoadIconPath=cur.getString(cur.getColumnIndex("titleurlpic"));
		titlename=cur.getString(cur.getColumnIndex("titlename"));
		age=cur.getString(cur.getColumnIndex("titleage"));
		type=cur.getString(cur.getColumnIndex("titletype"));
		skill=cur.getString(cur.getColumnIndex("titleability"));
		verson=cur.getString(cur.getColumnIndex("titleversion"));
		index=cur.getInt(cur.getColumnIndex("titleindex"));
		size=cur.getInt(cur.getColumnIndex("titlesize"));
	}

	/**
	 * Expects at least ten elements in field order. Elements 8 and 9 must be integer text,
	 * otherwise parseInt throws NumberFormatException; for example, "3" at position 8 gives index
	 * 3.
	 */
	public DownLinTitleData(ArrayList<String> strData)
	{
		titleid=strData.get(0);
		LoadPath=strData.get(1);
		LoadIconPath=strData.get(2);
		titlename=strData.get(3);
		age=strData.get(4);
		type=strData.get(5);
		skill=strData.get(6);
		verson=strData.get(7);
		index=Integer.parseInt(strData.get(8));
		size=Integer.parseInt(strData.get(9));
	}
}
