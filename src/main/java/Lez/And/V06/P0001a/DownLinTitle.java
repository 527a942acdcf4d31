/*
 * A list row, built as a horizontal LinearLayout, for one downloadable title whose data comes from
 * a database cursor row. It shows an icon, the name, the version and an action button, and
 * btPushState (0 not downloaded, 1 downloading, 2 downloaded, 3 updatable) decides the button's
 * label, background and click behaviour. The constructor only stores values, so reflashLayout must
 * run before the child views exist; until then setLoadProgress only logs an error. Every row
 * shares the static LoadBarNum, which limits new downloads to five, and the static downingList.
 * Icons are cached on external storage under lezdata as titleid.png and reused on later layouts.
 */
package Lez.And.V06.P0001a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DownLinTitle extends LinearLayout
{
	private ImageView m_imgTile;
	private DisplayMetrics m_metric;
	public DownLinTitleData data;
	public int m_nPercent;
	public	TextView m_textInf = null;
	private LinearLayout layoutBut;
	private TextView m_tvNormal;
	private Context m_context;
	public AsyncImageLoader asyncImageLoader;
	private Bitmap m_bitmap;
	private int m_width;
	private int m_height;
	/**
	 * Holds the download state 0 to 3 named in the layout code; the constructor sets it from
	 * downflag, and a click in state 0 or 3 switches it to 1.
	 */
	public	int btPushState;
	private int m_backid;
	private MainActivity mainactivty;
	public	boolean isFlashed;
	public	int downingstat;
	public TextView m_textDown;
	public Button m_button;
	/**
	 * Static, so the limit of five is counted across every row: each download started from any
	 * instance adds one here.
	 */
	public	static int LoadBarNum=0;
	/**
	 * Static and shared by all rows; each button click inserts the title name at this row's own
	 * counter downingListNub.
	 */
	public static ArrayList<String> downingList = new ArrayList<String>();
	private int downingListNub;	
	private Dialog  m_dialog=null; 
	/**
	 * Static flag set to 1 whenever any row starts a download service.
	 */
	public static	int DownLinTitlestatic;
	public String strProgress;
	private SQLiteDatabase mSQLiteDatabase = null;
	 String m_strPath;
	 private String m_version;
	public static int dtlstat=0;
	
	/**
	 * m_width ends as the shorter screen side and m_height as the longer one, so sizes are
	 * portrait-based whatever the orientation; for metrics 1280x720 in landscape, m_width is 720
	 * and m_height is 1280.
	 */
	public DownLinTitle(Context context,int downflag,Cursor cursor,DisplayMetrics metric,int back_id,String strVerson,MainActivity main,String apkUrl)
	{
	    super(context);
		m_context = context;
		data = new DownLinTitleData(cursor);
		asyncImageLoader = new AsyncImageLoader();
		m_metric = metric;
		m_version = strVerson;
		isFlashed=false;
		mainactivty=main;
		m_strPath=apkUrl;
		m_width = m_metric.widthPixels;
		if(m_width>m_metric.heightPixels)
		{
			m_width = m_metric.heightPixels;
		}
		m_height = m_metric.heightPixels;
		if(m_height<m_metric.widthPixels)
		{
			m_height = m_metric.widthPixels;
		}	
		downingListNub=0;
		btPushState = downflag;
		m_backid = back_id;
		m_nPercent = 0;
		downingstat=0;
	}

    /**
     * Writes eight lines to lezdata/titleid.txt in this order: id, icon URL, size, name, age,
     * type, skill, version; the lezdata directory must already exist or FileOutputStream throws
     * FileNotFoundException.
     */
    public	void WriteInstallNote() throws IOException
    {
    	File file=new File(Environment.getExternalStorageDirectory()+"/lezdata/",data.titleid+".txt");
		FileOutputStream fStream=new FileOutputStream(file);
		java.io.OutputStreamWriter ons=new java.io.OutputStreamWriter(fStream);
	    BufferedWriter bw=new BufferedWriter(ons);
	    bw.write(data.titleid+"\n");
	    bw.write(data.LoadIconPath+"\n");
	    bw.write(data.size+"\n");
	    bw.write(data.titlename+"\n");
	    bw.write(data.age+"\n");
	    bw.write(data.type+"\n");
	    bw.write(data.skill+"\n");
	    bw.write(data.verson+"\n");
	    bw.close();
	    ons.close();
	    fStream.close();
    }
	/**
	 * The isRecycled check allows repeated calls without recycling the same bitmap twice; only a
	 * bitmap decoded from the cached PNG is held in m_bitmap.
	 */
	public void releaseImage()
	{
		if(m_bitmap != null&&!m_bitmap.isRecycled())
		{
			m_bitmap.recycle();
			System.gc();
		}
	}

	/**********************************************************/
	/********************* 设置下载进度 ************************/
	/**********************************************************/
	public	void setLoadProgress(String progress)
	{
		// Text size is scaled from a 1280-pixel reference height and divided by scaledDensity
		// because setTextSize takes sp; with height 1280 and scaledDensity 2 this gives
		// 24*1280/(1280*2) = 12.
		int txtsize = (int)(m_height*24/(1280*m_metric.scaledDensity));
		if(m_textInf != null) 
		{ 
			m_textInf.setTextSize(txtsize);
			// The caller passes the bare number, and the percent sign is appended here.
			m_textInf.setText(progress+"%");
			m_textInf.setTextColor(Color.argb(255,0,0,0));			
		} 
		else 
		{ 
			Log.e("wrong","not init text"); 
		}
	}

	/**********************************************************/
	//*******************DownLinTitle 背景选择 **************************//
	/**********************************************************/
	public	void resetBackGround(int back_id)
	{
			// Stores the new index first, because the even/odd test below reads m_backid; even
			// indices get select00 and odd get select01, so neighbouring rows alternate.
			setBackId(back_id);
			//set background
			if(0==m_backid%2)
			{
				setBackgroundResource(R.drawable.select00);
			}
			else
			{
				setBackgroundResource(R.drawable.select01);
			}		
	}

	public void setBackId(int back_id)
	{
		m_backid=back_id;
	}

	public String getTitleName()
	{
	    return data.titlename;
	}
		
    
	/**********************************************************/
	/*********************设置布局成个view**************************/
	/**********************************************************/
    public void reflashLayout() 
    {
    	// Marks that the child views now exist.
    	isFlashed=true;
    	int width=m_width;
    	int height=m_height;
		//set layout_root
 		this.setOrientation(LinearLayout.HORIZONTAL);
		// Row height is the ArrHeight[6] design value scaled by height/1280, multiplied before
		// dividing so integer division keeps precision.
		LayoutParams params=new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,main.ArrHeight[6]*height/1280);	
	    this.setLayoutParams(params);
	    this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		//set background
		if(0==m_backid%2)
		{
			setBackgroundResource(R.drawable.select00);
		}
		else
		{
			setBackgroundResource(R.drawable.select01);
		}		
		//set Layout_Left
	    LinearLayout layoutLeft=new LinearLayout(m_context);
		// The left block takes three fifths of the shorter screen side.
		LayoutParams params1 = new LayoutParams(width*3/5,LinearLayout.LayoutParams.FILL_PARENT);
		layoutLeft.setLayoutParams(params1);
		layoutLeft.setOrientation(LinearLayout.HORIZONTAL);
		layoutLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	
		//set ImageView
		System.out.println("宽高的值是好多呢？？？？？？？？？？？？？"+main.ArrHeight[7]*height/1280);
		// Cleared so a row without a cached PNG holds no bitmap from an earlier layout.
		m_bitmap=null;
		final String imageUrl = data.LoadIconPath;
	    m_imgTile = new ImageView(m_context);
	    LayoutParams params2 = new LayoutParams(main.ArrHeight[7]*height/1280,main.ArrHeight[7]*height/1280);
	    m_imgTile.setLayoutParams(params2);
		// The URL tag lets the async callback find this ImageView later with findViewWithTag.
		m_imgTile.setTag(imageUrl);
	    m_imgTile.setImageResource(R.drawable.select02);
	    // A PNG cached by an earlier download callback is used first, so the network loader runs
	    // only when no file exists.
	    File f_new = new File(Environment.getExternalStorageDirectory()+"/lezdata/",data.titleid+".png");
		if(f_new.exists())
		{
			String dirPath =  Environment.getExternalStorageDirectory()+"/lezdata/"+data.titleid+".png";
			BitmapFactory.Options opts = new BitmapFactory.Options(); 
			// Two-pass decode: the first pass reads only the dimensions, computeSampleSize picks a
			// step that brings the image near 128*128 pixels, and the second pass decodes; a
			// 512x512 file gets step 4 and decodes to 128x128.
			opts.inJustDecodeBounds = true;   
			BitmapFactory.decodeFile(dirPath, opts);
			opts.inSampleSize = computeSampleSize(opts, -1, 128*128);
			opts.inJustDecodeBounds = false;
			try
			{
				 m_bitmap=BitmapFactory.decodeFile(dirPath, opts);
				 m_imgTile.setImageBitmap(m_bitmap);
			}
			catch (OutOfMemoryError e)
			{
				Log.e("test", "outofmm");
			}	
		}
		else
	    {
			// A non-null return is an already loaded drawable; otherwise the callback runs later,
			// shows the image and saves it as titleid.png for the next layout.
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() 
			{
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) 
				{
					// The lookup searches only this row's views, so if no view carries the tag the
					// result is dropped.
					ImageView imageViewByTag = (ImageView) findViewWithTag(imageUrl);
					if(imageViewByTag != null) 
					{
						if(imageDrawable != null)
						{
							imageViewByTag.setImageDrawable(imageDrawable);
							// The cast expects the loader to deliver a BitmapDrawable; other
							// drawable types would throw ClassCastException.
							BitmapDrawable bd = (BitmapDrawable)imageDrawable;
							Bitmap bm = bd.getBitmap();
							File file=new File(Environment.getExternalStorageDirectory()+"/lezdata/",data.titleid+".png");
							try 
							{
								// Creating the file needs the lezdata directory to exist; failures
								// are only printed and the image stays on screen.
								file.createNewFile();
								FileOutputStream outStream = new FileOutputStream(file);
								bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
								outStream.flush();
								outStream.close();
							} catch (FileNotFoundException e) 
							{
								e.printStackTrace();
							} catch (IOException e) 
							{
								e.printStackTrace();
							}
						}
						else
						{
							imageViewByTag.setImageResource(R.drawable.select02);
						}
					}
				}
			});
			if(cachedImage == null) 
			{
				m_imgTile.setImageResource(R.drawable.select02);
			}
			else
			{
				m_imgTile.setImageDrawable(cachedImage);
			}
		}

	    layoutLeft.addView(m_imgTile);
	    //txtview 为了分散左边图片和右边文字
	    TextView m_tvNote = new TextView(m_context);
	    int txtsize = (int)(height*10/(1280*m_metric.scaledDensity));
	    m_tvNote.setTextSize(txtsize);
	    m_tvNote.setText("  ");
	    m_tvNote.setTextColor(Color.argb(255,255,255,255));
	    LayoutParams params3 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    m_tvNote.setLayoutParams(params3);	    
	    layoutLeft.addView(m_tvNote);
	    LinearLayout llPassWord=new LinearLayout(m_context);
	    llPassWord.setOrientation(LinearLayout.VERTICAL);
	    LayoutParams params4 = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
	    llPassWord.setLayoutParams(params4);
	    llPassWord.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	 //right txt
	    TextView m_tvNote1 = new TextView(m_context);
	    m_tvNote1.setText(data.titlename);
	    m_tvNote1.setTextColor(Color.argb(255,0,0,0));
	    LayoutParams params5 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    m_tvNote1.setLayoutParams(params5);
	    llPassWord.addView(m_tvNote1);
	    layoutLeft.addView(llPassWord);
	    addView(layoutLeft);
	//set layout_middle
		LinearLayout llPassWord1 = new LinearLayout(m_context);
		llPassWord1.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params6 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		llPassWord1.setLayoutParams(params6);
		llPassWord1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		m_tvNormal = new TextView(m_context);
		txtsize = (int)(height*24/(1280*m_metric.scaledDensity));
		m_tvNormal.setTextSize(txtsize);
		m_tvNormal.setText("版本："+data.verson+"       ");
		m_tvNormal.setTextColor(Color.argb(255,0,0,0));
		LayoutParams params7 = new LayoutParams(main.ArrHeight[8]*2*height/1280,LinearLayout.LayoutParams.WRAP_CONTENT);
		m_tvNormal.setLayoutParams(params7);
		llPassWord1.addView(m_tvNormal);
		// m_textDown starts at 1x1 so it takes no room; states 2 and 3 later give it wrap_content
		// size and text.
		m_textDown = new TextView(m_context);
		LayoutParams params8 = new LayoutParams(1,1);
		m_textDown.setLayoutParams(params8);
		llPassWord1.addView(m_textDown);
		addView(llPassWord1);
	//set layout_but
		layoutBut = new LinearLayout(m_context);
		layoutBut.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params9 = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		layoutBut.setLayoutParams(params9);
		layoutBut.setGravity(Gravity.CENTER);
		//create the button
		m_button = new Button(m_context);
		// The button is twice as wide as it is high, both sizes taken from ArrHeight[8].
		LayoutParams params10 = new LayoutParams(main.ArrHeight[8]*2*height/1280,main.ArrHeight[8]*height/1280);
		//下载状态 0-未下载 1-正在下载 2-完成下载 3-可更新
		m_button.setLayoutParams(params10);
		m_button.setBackgroundResource(R.drawable.minf01);
		m_button.setText("下载");
		if(2==btPushState)//完成下载
		{
			m_button.setBackgroundResource(R.drawable.install);
			m_button.setText("安装");
		}
		else if(3==btPushState)//3-可更新
		{
			m_button.setBackgroundResource(R.drawable.minf02);
			m_button.setText("更新");
		}
		layoutBut.addView(m_button);//button

		m_textInf = new TextView(m_context);
	    txtsize = (int)(height*24/(1280*m_metric.scaledDensity));
	    m_textInf.setTextSize(txtsize);
		// The size in Mb is the default text; states 2 and 1 replace it with a percentage below.
		m_textInf.setText(data.size+"Mb");
		m_textInf.setTextColor(Color.argb(255,0,0,0));
		LayoutParams params11 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);	    
	    m_textInf.setLayoutParams(params11);
		layoutBut.addView(m_textInf);
	    addView(layoutBut);
		if(2==btPushState)//2-完成下载
		{
			m_tvNormal.setText("版本："+data.verson+"       ");
			LayoutParams params12 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			m_textDown.setLayoutParams(params12);
			txtsize = (int)(m_height*24/(1280*m_metric.scaledDensity));
			m_textDown.setTextSize(txtsize);
			m_textDown.setText("请安装");
			m_textDown.setTextColor(Color.argb(255,255,0,0));
			txtsize = (int)(m_height*24/(1280*m_metric.scaledDensity));
			m_textInf.setTextSize(txtsize);				
			m_textInf.setText("100%");
			m_textInf.setTextColor(Color.argb(255,0,0,0));								
		}
		else if(3==btPushState)//3-可更新
		{
			m_tvNormal.setText("可升级到："+data.verson);
			LayoutParams params12 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			m_textDown.setLayoutParams(params12);
			txtsize = (int)(height*24/(1280*m_metric.scaledDensity));
			m_textDown.setTextSize(txtsize);	
			m_textDown.setText("版本："+m_version);
			m_textDown.setTextColor(Color.argb(255,0,0,0));
		}
		else if(1==btPushState)//1-正在下载
		{
			LayoutParams params12 = new LayoutParams(1,1);
			m_textDown.setLayoutParams(params12);
			m_textDown.setText("");
			m_button.setBackgroundResource(R.drawable.pmnif05);
			m_button.setText("下载中");
			btPushState =1;
			m_tvNormal.setText("版本："+data.verson+"       ");
			strProgress="0";
					// In state 1 the progress is estimated from the partial APK on disk; with size
					// 10 and a 5242880-byte file, 100*5242880/(10*1024*1024) gives 50.
					String filePath=Environment.getExternalStorageDirectory()+"/lezdata/"+data.titleid+".apk";
					File file=new File(filePath);
					if(file.exists())
					{
						long fileSize=file.length();
						long s=100L*fileSize/(data.size*1024*1024);
						strProgress=""+(int)s;
					}
					System.out.println("strProgress//...的值是....,,,,,//"+strProgress);
				txtsize = (int)(m_height*24/(1280*m_metric.scaledDensity));
				m_textInf.setTextSize(txtsize);
				m_textInf.setText(strProgress+"%");
				m_textInf.setTextColor(Color.argb(255,0,0,0));
		}
	    
		//button OnClickListener
		m_button.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{  
				// The name is recorded on every click, before any state is checked.
				downingList.add(downingListNub,data.titlename);
				downingListNub++;
				if(2==btPushState)//2-完成下载
				{
					 // seachV returns false only when an installed version below 200 is found, so
					 // the user is sent to uninstall it instead of installing.
					 if(seachV()==true)
					{
						///更新里调用安装程序
						MainActivity.m_strInstall=data.titleid;
						File TempApkFile = new File(m_strPath);
						Intent intent = new Intent();
						intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						intent.setAction(Intent.ACTION_VIEW); 
						String type="application/vnd.android.package-archive";
						intent.setDataAndType(Uri.fromFile(TempApkFile), type);
						m_context.startActivity(intent);
					}
					else
					{
					Dialog dialog = new AlertDialog.Builder(m_context).setMessage("该内容存在旧版本，需要卸载才能安装新版。")
          			.setPositiveButton("确定",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						// The uninstall intent uses the title id as the package name.
						Uri packageURI = Uri.parse("package:"+data.titleid);    
						Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
						m_context.startActivity(uninstallIntent);			
          			}}).setNegativeButton("取消",new DialogInterface.OnClickListener(){
          			public void onClick(DialogInterface dialog, int which){
          				
          			}}).create();
					dialog.show();					
					
					}
				}
				// A click in state 1 changes nothing here, because only states 0 and 3 start a
				// download.
				if(LoadBarNum<5)
				{
					if(btPushState==0 || 3==btPushState)//0-未下载，3可更新
					{		
						// Any earlier APK and its .txt note are deleted so the download starts
						// from an empty file; the .txt path replaces the four-character .apk
						// suffix.
						String strPath=Environment.getExternalStorageDirectory()+"/lezdata/"+data.titleid+".apk";
						String strPathTxt=strPath.substring(0, strPath.length()-4)+".txt";
						File file=new File(strPath);
						if(file.exists())
						{
							file.delete();
						}
						File file1 =new File(strPathTxt);
						if(file1.exists())
						{
							file1.delete();
						}
						LayoutParams params12 = new LayoutParams(1,1);
						m_textDown.setLayoutParams(params12);
						m_textDown.setText("");
						m_button.setBackgroundResource(R.drawable.pmnif05);
						m_button.setText("下载中");
						// The state changes before the service starts, so touch feedback already
						// shows the downloading look.
						btPushState =1;
						m_tvNormal.setText("版本："+data.verson+"       ");
						LoadBarNum++;
						// down load
						int		txtsize = (int)(m_height*24/(1280*m_metric.scaledDensity));
						m_textInf.setTextSize(txtsize);
						m_textInf.setText("0%");
						m_textInf.setTextColor(Color.argb(255,0,0,0));
						
						// The queue row binds the title fields as parameters, while titleindex and
						// titletime are fixed literals; the database is closed right after the
						// insert.
						mSQLiteDatabase = m_context.openOrCreateDatabase("Lez.db",Context.MODE_PRIVATE,null);//初始化,
						String strSQL = "INSERT INTO HK_DownIngList (titleid,titleindex,titleurl,titleurlpic,titlesize,titlename,titleage,titletype,titleability,titletime,titleversion) "
									+"values(?,\"122\",?,?,?,?,?,?,?,\"122\",?)";
						mSQLiteDatabase.execSQL(strSQL, new Object[] {
								String.valueOf(data.titleid), String.valueOf(data.LoadPath), String.valueOf(data.LoadIconPath),
								String.valueOf(data.size), String.valueOf(data.titlename), String.valueOf(data.age),
								String.valueOf(data.type), String.valueOf(data.skill), String.valueOf(data.verson) });
						mSQLiteDatabase.close();
						
						// index and size are passed as strings, unlike the other fields, which are
						// already strings or passed as they are.
						Intent intent = new Intent(m_context,DownloadService.class);
						intent.putExtra("titleid", data.titleid);
						intent.putExtra("LoadPath", data.LoadPath);
						intent.putExtra("LoadIconPath", data.LoadIconPath);
						intent.putExtra("titlename", data.titlename);
						intent.putExtra("age", data.age);
						intent.putExtra("type", data.type);
						intent.putExtra("skill", data.skill);
						intent.putExtra("verson", data.verson);
						intent.putExtra("index", ""+data.index);
						intent.putExtra("size", ""+data.size);
						intent.putExtra("downState", true);
						m_context.startService(intent);//等于执行service里面的onstrat方法
						DownLinTitlestatic=1;
						// Sets this title's entry in MainActivity.stopmap to 0 and then asks the
						// activity to reset its menu.
						MainActivity.stopmap.put(data.titleid, 0);
						mainactivty.resetMenu();
					}
				}
				else  // 下载列表满
				{
					// When five downloads are counted, rows in states 0, 2 and 3 show a "list
					// full" message instead of starting.
					if(btPushState==0 || 2==btPushState || 3==btPushState)//0-未下载，2-完成下载 ,3可升级
					{
						m_dialog = new AlertDialog.Builder(m_context).setMessage("下载列表已满，请稍后")
								.setPositiveButton("确定",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
	    						}}).create();
						m_dialog.show();					
					}
				}		
			}
		});
		//button setOnTouchListener
		m_button.setOnTouchListener(new OnTouchListener(){
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// On press the background switches to the pressed image for the current state, and
				// on release or cancel it goes back to the normal image; state 0 uses pminf01 and
				// minf01.
				if(event.getAction() == MotionEvent.ACTION_DOWN) 
	    		{
					m_button.setBackgroundResource(R.drawable.pminf01);
					if(1==btPushState)//1-正在下载
					{
						m_button.setBackgroundResource(R.drawable.pmnif05);
					}
					else if(2==btPushState)//2-完成下载
					{
						m_button.setBackgroundResource(R.drawable.install01);
					}
					else if(3==btPushState)//3-可更新
					{
						m_button.setBackgroundResource(R.drawable.pminf02);
					}
				}
	    		else if(event.getAction() == MotionEvent.ACTION_UP) 
	    		{
	    			m_button.setBackgroundResource(R.drawable.minf01);
					if(1==btPushState)//1-正在下载
					{
						m_button.setBackgroundResource(R.drawable.pmnif05);
					}
					else if(2==btPushState)//2-完成下载
					{
						m_button.setBackgroundResource(R.drawable.install);
					}
					else if(3==btPushState)//3-可更新
					{
						m_button.setBackgroundResource(R.drawable.minf02);
					}
				}
	    		else if(event.getAction() == MotionEvent.ACTION_CANCEL) 
	    		{
	    			m_button.setBackgroundResource(R.drawable.minf01);
					if(1==btPushState)//1-正在下载
					{
						m_button.setBackgroundResource(R.drawable.pmnif05);
					}
					else if(2==btPushState)//2-完成下载
					{
						m_button.setBackgroundResource(R.drawable.install);
					}
					else if(3==btPushState)//3-可更新
					{
						m_button.setBackgroundResource(R.drawable.minf02);
					}
				}
				// Returning false leaves the event unconsumed, so the button's own handling,
				// including the click listener above, still runs.
				return false;
			}		
		});
	}

	// false when an installed old version (below 200) has to be uninstalled first
	public boolean seachV()
	{
	
		
	 // This one package id skips the version check and may always install.
	 if(data.titleid.equals("com.lz06.babyanswer"))
	 {
		 return true;
	 }
	 else
	 {
	 	         String pk=data.titleid;
		         System.out.println("data.verson......"+data.verson);
		        
		     	mSQLiteDatabase=m_context.openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
		    	String sqlGetData ="select * from HK_HaveInstall where titleid=?";
        		Cursor cur;
        		// Looks up the installed version recorded in HK_HaveInstall; with no row the
        		// method falls through to true.
        		cur = mSQLiteDatabase.rawQuery(sqlGetData , new String[] { pk });
        		cur.moveToFirst();
        		if(cur.getCount()!=0)
        		{
        			String vers=cur.getString(cur.getColumnIndex("titleversion"));
        			// The stored version text is turned into an integer by UTools.toBlank before
        			// comparing.
        			int visin=UTools.toBlank(vers);
        			// Values under 100 are multiplied by ten, so 15 becomes 150 and fails the 200
        			// limit, while 25 becomes 250 and passes.
        			if (visin<100) 
        			{
        				visin=visin*10;
					}
        			if(visin<200)
					{
        				mSQLiteDatabase.close();
        				return false;
					}
        			else
        			{
        				mSQLiteDatabase.close();
        			}
        		}
        		else
        		{
        			mSQLiteDatabase.close();	
        		}
		 }
	 return true;
	}
	  
	public int getDownState()
	{
		return btPushState;
	}
	/**
	 * Steps up to 8 are rounded up to a power of two and larger ones to a multiple of 8; an
	 * initial step of 5 becomes 8 and 11 becomes 16.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) 
	{
		int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) 
		{
			roundedSize = 1;
			while (roundedSize < initialSize) 
			{
				roundedSize <<= 1;
			}
		} 
		else 
		{
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}
	
	/**
	 * lowerBound is the smallest step that keeps width*height/step² within maxNumOfPixels, and -1
	 * on either limit means no limit; for a 2000x1500 image and 16384 pixels,
	 * ceil(sqrt(3000000/16384)) = 14, which computeSampleSize rounds to 16.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) 
	{
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int)Math.min( Math.floor(w / minSideLength),Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel limit wins over the minimum side length.
		if (upperBound < lowerBound) 
		{
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) 
		{
			return 1;
		}
		else if (minSideLength == -1) 
		{
			return lowerBound;
		}
		else 
		{
			return upperBound;
		}
	}
}
