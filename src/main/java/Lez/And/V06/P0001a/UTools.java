/*
 * Strips dots from version strings to parse their parts as integers, and reports whether the new
 * version's leading part is larger than the old one's.
 */
package Lez.And.V06.P0001a;

import java.util.regex.Pattern;

public class UTools {

	/**
	 * .把字符转成int
	 */
	public static int toBlank(String str) {
		int parseInt;
		// Null or empty input counts as 0; any other text that is not digits once dots are removed
		// throws NumberFormatException.
		if (str == null || "".equals(str)) {
			parseInt = 0;
		} else {
			Pattern p = Pattern.compile("\\.");
			String strNoBlank = p.matcher(str).replaceAll(""); // 过滤
			parseInt = Integer.parseInt(strNoBlank);
		}
		return parseInt;
	}
	

	/** 比较新旧版本号，只比较第一段 */
	public static boolean isVision(String oldVision,String newVision){
		boolean result = false;
		if(oldVision==null||newVision==null){
			return false;
		}
		String [] oldstr=oldVision.split("\\.");
		String[] newstr=newVision.split("\\.");
		if(oldstr.length<newstr.length){
			return false;
		}
		
		for (int i = 0; i < oldVision.length(); i++) {
			for (int j = 0; j <oldVision.length(); j++) {
				// Only j = 0 is reached, because the return below ends the method on the first
				// pass; for "1.5" against "2.0", 1 < 2 gives true.
				if(toBlank(oldstr[j]) < toBlank(newstr[j])){
					result = true;//有新版本
				}
				return result;
			}
		}
		
		System.out.println("新就版本对彼"+oldVision);
		return result;
	}
	
}
