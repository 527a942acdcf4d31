/*
 * Reads a UTF-8 text file line by line into a list, then assigns the first eight lines to the
 * fields by position: id, icon path, size, name, age, type, skill, version.
 */
package Lez.And.V06.P0001a;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

///从txt到数据节点
public class IstLinTitleData {
	public String titleid;//包名
	public String titlename;//名字
	public String age;
	public String type;
	public String skill;
	public String verson;
	public String LoadIconPath;//儿童更多APK图标的网络地址
	public int size;//大小

	public IstLinTitleData(String pathTxt)
	{
		ArrayList<String> buffer= new ArrayList<String>();
		FileInputStream fis;
		try {
			fis = new FileInputStream(pathTxt);
			InputStreamReader isr = new InputStreamReader(fis,"UTF-8");  //设置文本编码为UTF-8
			BufferedReader in = new BufferedReader(isr);
		    String str;
		    while ((str= in.readLine()) != null)
		    {
		    	buffer.add(str);
		    }
		    in.close();
		    // Lines past the eighth are ignored; fewer than eight lines throw an uncaught
		    // IndexOutOfBoundsException.
		    titleid=buffer.get(0);
		    LoadIconPath=buffer.get(1);
		    // The third line must be a decimal integer, e.g. "2048" gives size 2048; otherwise
		    // NumberFormatException escapes the constructor.
		    size=Integer.parseInt(buffer.get(2));
		    titlename=buffer.get(3);
		    age=buffer.get(4);
		    type=buffer.get(5);
		    skill=buffer.get(6);
		    verson=buffer.get(7);
		    buffer.clear();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
