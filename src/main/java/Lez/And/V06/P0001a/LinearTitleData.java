package Lez.And.V06.P0001a;

import android.database.Cursor;

//数据节点
public class LinearTitleData {
	public String titleid;//主题包名
	public String titlename;//主题名字
	public String age;//年龄
	public String type;//类型
	public String skill;//能力
	public String verson;//版本
	public String visible;//是否可用
	public LinearTitleData(Cursor cur,int flag)
	{
		titleid=cur.getString(cur.getColumnIndex("titleid"));//包名
		titlename=cur.getString(cur.getColumnIndex("titlename"));//名字
		age=cur.getString(cur.getColumnIndex("titleage"));//年龄
		type=cur.getString(cur.getColumnIndex("titletype"));//类型
		skill=cur.getString(cur.getColumnIndex("titleability"));//能力
		verson=cur.getString(cur.getColumnIndex("titleversion"));//版本
		if(flag==0)
		visible=cur.getString(cur.getColumnIndex("isvisible"));//是否可用
		else
			visible="0";
	}

}
