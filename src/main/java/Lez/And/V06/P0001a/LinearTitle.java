/*
 * Builds one horizontal row of up to six tappable tiles, each of which launches another installed
 * app. Callers queue title records with insertData, which fills the fixed slots data00 to data05
 * in order and counts them in childNum. reflashLayout must be called afterwards, because it reads
 * childNum once to decide which tiles get a logo and a short name. All six tiles are created
 * either way, but their highlight and click handlers check childNum when the event arrives, and a
 * click hands that slot's record to RunTitle. Every size is scaled from the longer screen side,
 * which the constructor captures.
 */
package Lez.And.V06.P0001a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LinearTitle extends LinearLayout
{

	/**
	 * Context used to create every child view, to open other packages' assets and to start the
	 * chosen activity.
	 */
	private Context	ct;

	/**
	 * One vertical, centred container per slot, laid out left to right in slot order;
	 * reflashLayout creates all six even when fewer slots are filled.
	 */
	private LinearLayout layoutBut0, layoutBut1, layoutBut2, layoutBut3, layoutBut4, layoutBut5;
	/**
	 * Logo views, created only for slots whose index is below childNum, so any of them can still
	 * be null after reflashLayout.
	 */
	private ImageView m_image00, m_image01, m_image02;
	private ImageView m_image03, m_image04, m_image05;
	/**
	 * Slot records in insertion order; slot n is read only while childNum is greater than n.
	 */
	public LinearTitleData data00, data01, data02, data03, data04, data05;
	
	
	/**
	 * Turns true when the sixth slot is filled, and from then on insertData ignores its argument.
	 */
	public boolean isfull;
	/**
	 * Number of filled slots, from 0 up to 6; it selects the next slot to fill and gates drawing
	 * and events per tile.
	 */
	public int childNum;
	
	/**
	 * Logo drawable per slot; it stays null whenever the package or asset lookup in reflashLayout
	 * throws.
	 */
	private Drawable	dd00, dd10, dd20, dd30, dd40, dd50;	
	
	/**
	 * m_width holds the shorter screen side and m_height the longer one, both fixed in the
	 * constructor, so a later rotation does not change the sizes.
	 */
	private int m_width, m_height;
	private DisplayMetrics m_metric;

	/**
	 * Starts with no slots filled; metric is kept for its scaledDensity, which sizes the tile
	 * labels.
	 */
	public LinearTitle(Context context, DisplayMetrics metric)
	{
		super(context);
		ct = context;
		m_metric = metric;
		
		isfull = false;
		childNum = 0;
	
	    // min of the two sides: 720x1280 and 1280x720 both give 720.
	    m_width = m_metric.widthPixels;
	    if( m_width > m_metric.heightPixels ) 
		{
	       m_width = m_metric.heightPixels;
		}

	    // max of the two sides: either orientation of a 720x1280 screen gives 1280, so tile sizes
	    // do not depend on orientation.
	    m_height = m_metric.heightPixels;
	    if( m_height < m_metric.widthPixels ) 
		{
	       m_height = m_metric.widthPixels;
		}
	}

	
	/**
	 * Starts the activity whose package is data.titleid and whose class name is that id followed
	 * by ".main"; for titleid "a.b" the target is package "a.b", class "a.b.main". No exception is
	 * caught here, so a failed launch reaches the click handler.
	 */
	void RunTitle( LinearTitleData data )
	{
		ComponentName comp = new ComponentName(data.titleid, data.titleid+".main");
		Intent  intent = new Intent(); 
		intent.setComponent(comp); 
		ct.startActivity(intent);
	}	
	
	/**
	 * Stores data in the first empty slot and bumps childNum; records are stored as given, and the
	 * same record may fill several slots. It must run before reflashLayout for the tile to show a
	 * logo and name.
	 */
	public void insertData( LinearTitleData data )
	{
		// Once six records are held, further calls do nothing and the record is dropped.
		if( true != isfull )
		{
			// childNum is the index of the next free slot: 0 goes into data00, 1 into data01, and
			// so on.
			if( 0 == childNum )
			{
				data00 = data;
				childNum += 1;
			}
			else if( 1 == childNum )
			{
				data01 = data;
				childNum += 1;
			}
			else if( 2 == childNum )
			{
				data02 = data;
				childNum += 1;
			}
			else if( 3 == childNum )
			{
				data03 = data;
				childNum += 1;
			}
			else if( 4 == childNum )
			{
				data04 = data;
				childNum += 1;
			}
			else if( 5 == childNum )
			{
				data05 = data;
				childNum += 1;
				// The sixth insert sets isfull, so childNum never passes 6.
				isfull = true;
			}
		}
	}
	

	/**
	 * Builds the row and its six tiles, fills those whose slot index is below childNum, then
	 * attaches the highlight and click handlers. It adds views on each call and never removes
	 * earlier ones.
	 */
	public void reflashLayout( )
	{
		// All sizes below scale against 1280 on the longer screen side.
		int i_height = m_height;
		
		this.setOrientation(LinearLayout.HORIZONTAL);							
		// Row height is main.ArrHeight[6] scaled by i_height/1280; on a 1280-pixel long side it
		// equals that entry unchanged.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(main.ArrHeight[6]*i_height)/1280);
		this.setLayoutParams(params);

		LinearLayout.LayoutParams lButParam;
		
		layoutBut0 = new LinearLayout(ct);
		// Each tile is one sixth of the longer side wide: 1280/6 gives 213 px, so six tiles take
		// 1278 px.
		lButParam = new LinearLayout.LayoutParams( i_height/6, LinearLayout.LayoutParams.MATCH_PARENT );
		layoutBut0.setLayoutParams(lButParam);
		layoutBut0.setOrientation( LinearLayout.VERTICAL);
		layoutBut0.setGravity(Gravity.CENTER);

		layoutBut1 = new LinearLayout(ct);
		lButParam = new LinearLayout.LayoutParams(
				i_height/6, LinearLayout.LayoutParams.MATCH_PARENT );
		layoutBut1.setLayoutParams(lButParam);
		layoutBut1.setOrientation( LinearLayout.VERTICAL);
		layoutBut1.setGravity(Gravity.CENTER);

		layoutBut2 = new LinearLayout(ct);
		lButParam = new LinearLayout.LayoutParams(
				i_height/6, LinearLayout.LayoutParams.MATCH_PARENT );
		layoutBut2.setLayoutParams(lButParam);
		layoutBut2.setOrientation( LinearLayout.VERTICAL);
		layoutBut2.setGravity(Gravity.CENTER);

		layoutBut3 = new LinearLayout(ct);
		lButParam = new LinearLayout.LayoutParams(
				i_height/6, LinearLayout.LayoutParams.MATCH_PARENT );
		layoutBut3.setLayoutParams(lButParam);
		layoutBut3.setOrientation( LinearLayout.VERTICAL);
		layoutBut3.setGravity(Gravity.CENTER);

		layoutBut4 = new LinearLayout(ct);
		lButParam = new LinearLayout.LayoutParams(
				i_height/6, LinearLayout.LayoutParams.MATCH_PARENT );
		layoutBut4.setLayoutParams(lButParam);
		layoutBut4.setOrientation( LinearLayout.VERTICAL);
		layoutBut4.setGravity(Gravity.CENTER);

		layoutBut5 = new LinearLayout(ct);
		lButParam = new LinearLayout.LayoutParams(
				i_height/6, LinearLayout.LayoutParams.MATCH_PARENT );
		layoutBut5.setLayoutParams(lButParam);
		layoutBut5.setOrientation( LinearLayout.VERTICAL);
		layoutBut5.setGravity(Gravity.CENTER);
		
		// Add order fixes screen order: layoutBut0 is leftmost and layoutBut5 rightmost.
		this.addView(layoutBut0);
		this.addView(layoutBut1);
		this.addView(layoutBut2);
		this.addView(layoutBut3);
		this.addView(layoutBut4);
		this.addView(layoutBut5);		
	
		
	    String pathPng;
		Context currCtxt;
	    AssetManager assetManager;
		
		
		// Some titles take their logo from this package's assets; the rest from their own package.
		if( 1 <= childNum )
		{		
			// Slot 0 is drawn only when at least one record was inserted.
			m_image00 = new ImageView( ct );
			// Square logo whose side is main.ArrHeight[7] scaled by i_height/1280 using integer
			// division.
			lButParam = new LinearLayout.LayoutParams((main.ArrHeight[7]*i_height)/1280, (main.ArrHeight[7]*i_height)/1280);
			m_image00.setLayoutParams( lButParam );
			
			// Reset so that a failed load below leaves no drawable from an earlier call.
			dd00 = null;
		    // Default asset path, used only by the final else branch, which reads it from the
		    // title's own package.
		    pathPng =  "swf/logo01.png";
		    try
		    {
		    	// The id is matched against three fixed package names by exact, case-sensitive
		    	// equals; any other id goes to the last branch.
		    	String pkname = data00.titleid;
		    	if( pkname.equals( "Lez.And.V06.P3E008" ) )
		    	{
		    		pathPng =  "logo02.png";
	    			// Opens the assets of package "Lez.And.V06.P0001a" through a package context
	    			// rather than ct's own assets; a NameNotFoundException if that package is
	    			// absent is caught below.
	    			currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY );
		    		assetManager = currCtxt.getAssets();
		    		dd00 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "Lez.And.V06.P3C010" ) )
		    	{
		    		pathPng =  "logo01.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd00 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "com.lz06.babyanswer" ) )
		    	{
		    		pathPng =  "logo03.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd00 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else
		    	{
		    		// Reads the title's own installed package; if that package is not installed,
		    		// NameNotFoundException leaves dd00 null.
		    		currCtxt = ct.createPackageContext(data00.titleid, Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd00 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		
		    	}    	
		    }
			catch (NameNotFoundException e1)     
		    {  	   
		    }
		    catch (Exception e)
		    {  	    			
		    }				
			// A null dd00 means no background is set, so the square is empty but keeps its size
			// and the label still follows.
			m_image00.setBackgroundDrawable(dd00);
			layoutBut0.addView(m_image00);

			TextView m_tvNote = new TextView(ct);
			// Label size in sp, computed so it renders at 20 px per 1280 px of long side: i_height
			// 1280 and scaledDensity 2 give 10 sp, that is 20 px; the int cast truncates, so 1280
			// and scaledDensity 3 give 6 sp.
			int txtsize = (int)( (i_height*20)/(1280*m_metric.scaledDensity) );
			m_tvNote.setTextSize( txtsize );
			// The label is colour rgb(136,161,95) in fake bold, the same for every tile.
			m_tvNote.setTextColor(Color.rgb(136, 161, 95));
			m_tvNote.getPaint().setFakeBoldText(true);
			String strData = data00.titlename;
			// Names longer than seven characters keep their first seven plus "...": "abcdefghij"
			// becomes "abcdefg...", while a seven-character name is shown whole.
			if( data00.titlename.length() > 7 )
			{
				strData = data00.titlename.substring(0, 7) + "...";
			}
			m_tvNote.setText( strData );
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );
			m_tvNote.setLayoutParams(txtParams);
			layoutBut0.addView(m_tvNote);
		}

		// Slot 1 repeats slot 0's steps with data01, dd10 and layoutBut1, and is drawn only when
		// childNum is at least 2.
		if( 2 <= childNum )
		{		
			m_image01 = new ImageView( ct );
			lButParam = new LinearLayout.LayoutParams((main.ArrHeight[7]*i_height)/1280, (main.ArrHeight[7]*i_height)/1280);
			m_image01.setLayoutParams( lButParam );
			
			// Cleared first so that a load that throws leaves the tile without a logo.
			dd10 = null;
		    pathPng =  "swf/logo01.png";
		    try
		    {
		    	String pkname = data01.titleid;
		    	if( pkname.equals( "Lez.And.V06.P3E008" ) )
		    	{
		    		pathPng =  "logo02.png";
	    			currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY );
		    		assetManager = currCtxt.getAssets();
		    		dd10 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "Lez.And.V06.P3C010" ) )
		    	{
		    		pathPng =  "logo01.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd10 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "com.lz06.babyanswer" ) )
		    	{
		    		pathPng =  "logo03.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd10 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else
		    	{
		    		// Own-package branch for slot 1: the asset comes from data01.titleid's
		    		// package, and a missing package or asset leaves dd10 null.
		    		currCtxt = ct.createPackageContext(data01.titleid, Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd10 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		
		    	}    	
		    }
			catch (NameNotFoundException e1)     
		    {  	   
		    }
		    catch (Exception e)
		    {  	    			
		    }				
			m_image01.setBackgroundDrawable(dd10);
			layoutBut1.addView(m_image01);

			TextView m_tvNote = new TextView(ct);
			int txtsize = (int)( (i_height*20)/(1280*m_metric.scaledDensity) );
			m_tvNote.setTextSize( txtsize );
			m_tvNote.setTextColor(Color.rgb(136, 161, 95));
			m_tvNote.getPaint().setFakeBoldText(true);
			String strData = data01.titlename;
			// Same seven-character cut as slot 0, applied to data01.titlename.
			if( data01.titlename.length() > 7 )
			{
				strData = data01.titlename.substring(0, 7) + "...";
			}
			m_tvNote.setText( strData );
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );
			m_tvNote.setLayoutParams(txtParams);
			layoutBut1.addView(m_tvNote);
		}

		// Slot 2 is built only when childNum is at least 3 and uses data02, dd20 and layoutBut2.
		if( 3 <= childNum )
		{		
			m_image02 = new ImageView( ct );
			lButParam = new LinearLayout.LayoutParams((main.ArrHeight[7]*i_height)/1280, (main.ArrHeight[7]*i_height)/1280);
			m_image02.setLayoutParams( lButParam );
			
			dd20 = null;
		    pathPng =  "swf/logo01.png";
		    try
		    {
		    	String pkname = data02.titleid;
		    	if( pkname.equals( "Lez.And.V06.P3E008" ) )
		    	{
		    		pathPng =  "logo02.png";
	    			currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY );
		    		assetManager = currCtxt.getAssets();
		    		dd20 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "Lez.And.V06.P3C010" ) )
		    	{
		    		pathPng =  "logo01.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd20 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "com.lz06.babyanswer" ) )
		    	{
		    		pathPng =  "logo03.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd20 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else
		    	{
		    		// Any exception in the lookup or decode ends up in the catches below and
		    		// leaves dd20 null.
		    		currCtxt = ct.createPackageContext(data02.titleid, Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd20 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		
		    	}    	
		    }
			catch (NameNotFoundException e1)     
		    {  	   
		    }
		    catch (Exception e)
		    {  	    			
		    }				
			m_image02.setBackgroundDrawable(dd20);
			layoutBut2.addView(m_image02);

			TextView m_tvNote = new TextView(ct);
			// Same text-size formula as the other tiles, so all labels in the row match.
			int txtsize = (int)( (i_height*20)/(1280*m_metric.scaledDensity) );
			m_tvNote.setTextSize( txtsize );
			m_tvNote.setTextColor(Color.rgb(136, 161, 95));
			m_tvNote.getPaint().setFakeBoldText(true);
			String strData = data02.titlename;
			if( data02.titlename.length() > 7 )
			{
				strData = data02.titlename.substring(0, 7) + "...";
			}
			m_tvNote.setText( strData );
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );
			m_tvNote.setLayoutParams(txtParams);
			layoutBut2.addView(m_tvNote);
		}

		// Slot 3 needs childNum of at least 4 and fills layoutBut3 from data03.
		if( 4 <= childNum )
		{		
			m_image03 = new ImageView( ct );
			lButParam = new LinearLayout.LayoutParams((main.ArrHeight[7]*i_height)/1280, (main.ArrHeight[7]*i_height)/1280);
			m_image03.setLayoutParams( lButParam );
			
			dd30 = null;
		    pathPng =  "swf/logo01.png";
		    try
		    {
		    	String pkname = data03.titleid;
		    	if( pkname.equals( "Lez.And.V06.P3E008" ) )
		    	{
		    		pathPng =  "logo02.png";
	    			currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY );
		    		assetManager = currCtxt.getAssets();
		    		dd30 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "Lez.And.V06.P3C010" ) )
		    	{
		    		pathPng =  "logo01.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd30 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "com.lz06.babyanswer" ) )
		    	{
		    		pathPng =  "logo03.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd30 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else
		    	{
		    		currCtxt = ct.createPackageContext(data03.titleid, Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		// With dd30 still null after a failure, setBackgroundDrawable below clears the
		    		// image background.
		    		dd30 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		
		    	}    	
		    }
			catch (NameNotFoundException e1)     
		    {  	   
		    }
		    catch (Exception e)
		    {  	    			
		    }				
			m_image03.setBackgroundDrawable(dd30);
			layoutBut3.addView(m_image03);

			TextView m_tvNote = new TextView(ct);
			int txtsize = (int)( (i_height*20)/(1280*m_metric.scaledDensity) );
			m_tvNote.setTextSize( txtsize );
			m_tvNote.setTextColor(Color.rgb(136, 161, 95));
			m_tvNote.getPaint().setFakeBoldText(true);
			String strData = data03.titlename;
			if( data03.titlename.length() > 7 )
			{
				strData = data03.titlename.substring(0, 7) + "...";
			}
			m_tvNote.setText( strData );
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );
			m_tvNote.setLayoutParams(txtParams);
			layoutBut3.addView(m_tvNote);
		}

		// Slot 4 needs childNum of at least 5 and fills layoutBut4 from data04.
		if( 5 <= childNum )
		{		
			m_image04 = new ImageView( ct );
			lButParam = new LinearLayout.LayoutParams((main.ArrHeight[7]*i_height)/1280, (main.ArrHeight[7]*i_height)/1280);
			m_image04.setLayoutParams( lButParam );
			
			dd40 = null;
		    pathPng =  "swf/logo01.png";
		    try
		    {
		    	String pkname = data04.titleid;
		    	if( pkname.equals( "Lez.And.V06.P3E008" ) )
		    	{
		    		pathPng =  "logo02.png";
	    			currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY );
		    		assetManager = currCtxt.getAssets();
		    		dd40 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "Lez.And.V06.P3C010" ) )
		    	{
		    		pathPng =  "logo01.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd40 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "com.lz06.babyanswer" ) )
		    	{
		    		pathPng =  "logo03.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd40 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else
		    	{
		    		currCtxt = ct.createPackageContext(data04.titleid, Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		// Same own-package lookup for slot 4, reading the default asset path.
		    		dd40 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		
		    	}    	
		    }
			catch (NameNotFoundException e1)     
		    {  	   
		    }
		    catch (Exception e)
		    {  	    			
		    }				
			m_image04.setBackgroundDrawable(dd40);
			layoutBut4.addView(m_image04);

			TextView m_tvNote = new TextView(ct);
			int txtsize = (int)( (i_height*20)/(1280*m_metric.scaledDensity) );
			m_tvNote.setTextSize( txtsize );
			m_tvNote.setTextColor(Color.rgb(136, 161, 95));
			m_tvNote.getPaint().setFakeBoldText(true);
			String strData = data04.titlename;
			if( data04.titlename.length() > 7 )
			{
				strData = data04.titlename.substring(0, 7) + "...";
			}
			m_tvNote.setText( strData );
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );
			m_tvNote.setLayoutParams(txtParams);
			layoutBut4.addView(m_tvNote);
		}

		// Slot 5 is drawn only when all six slots are filled, that is when isfull is true.
		if( 6 <= childNum )
		{		
			m_image05 = new ImageView( ct );
			lButParam = new LinearLayout.LayoutParams((main.ArrHeight[7]*i_height)/1280, (main.ArrHeight[7]*i_height)/1280);
			m_image05.setLayoutParams( lButParam );
			
			dd50 = null;
		    pathPng =  "swf/logo01.png";
		    try
		    {
		    	String pkname = data05.titleid;
		    	if( pkname.equals( "Lez.And.V06.P3E008" ) )
		    	{
		    		pathPng =  "logo02.png";
	    			currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY );
		    		assetManager = currCtxt.getAssets();
		    		dd50 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "Lez.And.V06.P3C010" ) )
		    	{
		    		pathPng =  "logo01.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd50 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else if( pkname.equals( "com.lz06.babyanswer" ) )
		    	{
		    		pathPng =  "logo03.png";
		    		currCtxt = ct.createPackageContext("Lez.And.V06.P0001a", Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		dd50 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		    		
		    	}
		    	else
		    	{
		    		currCtxt = ct.createPackageContext(data05.titleid, Context.CONTEXT_IGNORE_SECURITY);
		    		assetManager = currCtxt.getAssets();
		    		// Same own-package lookup for slot 5; failures leave dd50 null.
		    		dd50 = Drawable.createFromStream(assetManager.open(pathPng), pathPng);		
		    	}    	
		    }
			catch (NameNotFoundException e1)     
		    {  	   
		    }
		    catch (Exception e)
		    {  	    			
		    }				
			m_image05.setBackgroundDrawable(dd50);
			layoutBut5.addView(m_image05);

			TextView m_tvNote = new TextView(ct);
			int txtsize = (int)( (i_height*20)/(1280*m_metric.scaledDensity) );
			m_tvNote.setTextSize( txtsize );
			m_tvNote.setTextColor(Color.rgb(136, 161, 95));
			m_tvNote.getPaint().setFakeBoldText(true);
			String strData = data05.titlename;
			// Same seven-character cut for the rightmost tile.
			if( data05.titlename.length() > 7 )
			{
				strData = data05.titlename.substring(0, 7) + "...";
			}			
			m_tvNote.setText( strData );
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT );
			m_tvNote.setLayoutParams(txtParams);
			layoutBut5.addView(m_tvNote);
		}
		
		
		// Press feedback for tile 0: opaque colour on press, cleared on release or cancel; an
		// empty slot (childNum 0) gets no highlight.
		layoutBut0.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if( 1 <= childNum )
				{
					// getAction() is compared whole, without masking, so only these three plain
					// actions change the colour and moves leave it unchanged.
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{
						layoutBut0.setBackgroundColor( android.graphics.Color.argb( 0xFF, 0xFF, 0xCC, 0x08 ) );
					} 
					else if( event.getAction() == MotionEvent.ACTION_UP ) 
					{
						// Alpha 0 makes the colour fully transparent, which clears the highlight
						// whatever the RGB parts are.
						layoutBut0.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					} 
					else if(event.getAction() == MotionEvent.ACTION_CANCEL ) 
					{
						// Cancel clears the highlight too, so a touch that slides off or is taken
						// by a parent does not leave the tile lit.
						layoutBut0.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					}
				}	
				// Returning false leaves the event to the view's own handling, which is what still
				// fires the OnClickListener below.
				return false;
			}
		});
		
		
		// Launches slot 0's title; childNum is read at click time, so a slot filled after
		// reflashLayout becomes clickable even though it shows no logo or name.
		layoutBut0.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				if( 1 <= childNum )
				{
					// data00 is read when the click happens, so the latest record in slot 0 is the
					// one launched.
					RunTitle( data00 );	
				}
			}			
		});


		
		// Same press feedback for tile 1, active only when childNum is at least 2.
		layoutBut1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if( 2 <= childNum )
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{
						layoutBut1.setBackgroundColor( android.graphics.Color.argb( 0xFF, 0xFF, 0xCC, 0x08 ) );
					} 
					else if( event.getAction() == MotionEvent.ACTION_UP ) 
					{
						layoutBut1.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					} 
					else if(event.getAction() == MotionEvent.ACTION_CANCEL ) 
					{
						layoutBut1.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					}
				}	
				// false keeps the click path alive, as for tile 0.
				return false;
			}
		});
		
		
		// Tile 1 launches data01 once at least two records exist.
		layoutBut1.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				if( 2 <= childNum )
				{
					RunTitle( data01 );	
				}
			}			
		});



		// Tile 2 highlight, gated on childNum of at least 3.
		layoutBut2.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if( 3 <= childNum )
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{
						layoutBut2.setBackgroundColor( android.graphics.Color.argb( 0xFF, 0xFF, 0xCC, 0x08 ) );
					} 
					else if( event.getAction() == MotionEvent.ACTION_UP ) 
					{
						layoutBut2.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					} 
					else if(event.getAction() == MotionEvent.ACTION_CANCEL ) 
					{
						layoutBut2.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					}
				}
				return false;
			}
		});
		
		
		// Tile 2 launches data02 once three records exist.
		layoutBut2.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				if( 3 <= childNum )
				{
					RunTitle( data02 );	
				}
			}			
		});



		// Tile 3 highlight, gated on childNum of at least 4.
		layoutBut3.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if( 4 <= childNum )
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{
						layoutBut3.setBackgroundColor( android.graphics.Color.argb( 0xFF, 0xFF, 0xCC, 0x08 ) );
					} 
					else if( event.getAction() == MotionEvent.ACTION_UP ) 
					{
						layoutBut3.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					} 
					else if(event.getAction() == MotionEvent.ACTION_CANCEL ) 
					{
						layoutBut3.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					}
				}
				return false;
			}
		});
		
		
		// Tile 3 launches data03 once four records exist.
		layoutBut3.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				if( 4 <= childNum )
				{
					RunTitle( data03 );	
				}
			}			
		});



		// Tile 4 highlight, gated on childNum of at least 5.
		layoutBut4.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if( 5 <= childNum )
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{
						layoutBut4.setBackgroundColor( android.graphics.Color.argb( 0xFF, 0xFF, 0xCC, 0x08 ) );
					} 
					else if( event.getAction() == MotionEvent.ACTION_UP ) 
					{
						layoutBut4.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					} 
					else if(event.getAction() == MotionEvent.ACTION_CANCEL ) 
					{
						layoutBut4.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					}
				}
				return false;
			}
		});
		
		
		// Tile 4 launches data04 once five records exist.
		layoutBut4.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				if( 5 <= childNum )
				{	
					RunTitle( data04 );	
				}
			}			
		});



		// Tile 5 highlight, active only when all six slots are filled.
		layoutBut5.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if( 6 <= childNum )
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{
						layoutBut5.setBackgroundColor( android.graphics.Color.argb( 0xFF, 0xFF, 0xCC, 0x08 ) );
					} 
					else if( event.getAction() == MotionEvent.ACTION_UP ) 
					{
						layoutBut5.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					} 
					else if(event.getAction() == MotionEvent.ACTION_CANCEL ) 
					{
						layoutBut5.setBackgroundColor( android.graphics.Color.argb( 0x0, 0xFF, 0xFF, 0x20 ) );
					}
				}
				return false;
			}
		});
		
		
		// Tile 5 launches data05 only when childNum is 6; with fewer records the rightmost tile
		// ignores taps.
		layoutBut5.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				if( 6 <= childNum )
				{	
					RunTitle( data05 );	
				}
			}			
		});
	}
}
