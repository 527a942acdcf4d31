/*
 * Copies the titleage and Expansion columns of one cursor row into two public strings.
 */
package Lez.And.V06.P0001a;

import android.database.Cursor;

public class IsExpansionData {
	public String age;
	public String Expansion;
	
	public IsExpansionData(Cursor cursor)
	{
		// Reads the cursor's current row, so the cursor must already point at a row.
		age=cursor.getString(cursor.getColumnIndex("titleage"));
		Expansion=cursor.getString(cursor.getColumnIndex("Expansion"));
	}
}
