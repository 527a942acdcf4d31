/*
 * Builds one list row on top of a horizontal LinearLayout for a downloaded APK: an icon, title,
 * type, skill and age labels, a version label, and install and delete buttons. The constructor
 * only stores its inputs and loads the row's data from the text file that sits next to the APK.
 * reflashLayout then builds and adds every child view, so it must be called before the row shows
 * anything. The row's image comes from a PNG cache on external storage, or else from an
 * asynchronous load that writes that cache. The install button consults a local SQLite table
 * through seachV, and the delete button removes files and asks MainActivity to rebuild its menu.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//点击你喜欢后上面部分菜单内容
public class IstLinTitle extends LinearLayout  {
	/**
	 * Opened on each seachV call that reaches the database, and closed on every branch before
	 * seachV returns.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private Context m_context;//上下文件
	/**
	 * Read by reflashLayout for labels and file names, by seachV for the package id, and by dlog
	 * to find which files to delete.
	 */
	public IstLinTitleData data;//数据指针
	private DisplayMetrics m_metric;
	private TextView m_textInf;
	/**
	 * Holds the shorter screen side, while m_height holds the longer one, so sizes come out the
	 * same in portrait and landscape.
	 */
	private int m_width;
	private int m_height;
	ImageView m_imgTile;//主题图片
	private Bitmap m_bitmap;
	private Button m_button;
	/**
	 * Full APK path, which the install button hands to the package installer.
	 */
	private String m_strPath;
	/**
	 * Only its parity is used, to alternate the two row backgrounds.
	 */
	private int m_backid;
	private TextView m_tvNormal;
	LinearLayout layoutAll;
	private LinearLayout layoutBut;
	private MainActivity mainactivty;
    // 图片浏览框  
    public AsyncImageLoader asyncImageLoader;  
	
	/**
	 * Stores the inputs and creates the data and loader objects, but adds no child views;
	 * reflashLayout builds them.
	 */
	public IstLinTitle(Context context,String pathApk,DisplayMetrics metric,int back_id,MainActivity main) 
	{
		super(context);
		mainactivty=main;
		m_metric=metric;
		m_width=m_metric.widthPixels;
		// For a 1280x720 screen, m_width becomes 720 and m_height becomes 1280, in either
		// orientation.
		if(m_width>m_metric.heightPixels)
			m_width=m_metric.heightPixels;
		m_height=m_metric.heightPixels;
		if(m_height<m_metric.widthPixels)
			m_height=m_metric.widthPixels;
		m_context=context;
		// Drops the last four characters and appends ".txt", so "/sdcard/lezdata/a.apk" becomes
		// "/sdcard/lezdata/a.txt"; this assumes a four-character extension such as ".apk".
		String strPath=pathApk.substring(0, pathApk.length()-4)+".txt";
		data=new IstLinTitleData(strPath);
		m_strPath=pathApk;
		 asyncImageLoader = new AsyncImageLoader(); 
		 layoutAll=new LinearLayout(m_context);
		 m_backid=back_id;
	}
	
	public void reflashLayout()
	{
		//设置本层属性(条目)
		int dh=m_height;
		System.out.println("屏幕的高度是、。。"+dh);
		int dw=m_width;
		// Sizes are scaled against a 1280-pixel baseline, so on a 1920-pixel long side every entry
		// of main.ArrHeight is enlarged 1.5 times.
		int IstLinTitl_h=dh*main.ArrHeight[6]/1280;
		this.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				dh*main.ArrHeight[6]/1280);
		this.setLayoutParams(params);		
		this.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		// Even back_id values get select00 and odd ones get select01, so neighbouring rows are
		// striped.
		if(m_backid%2==0)
			this.setBackgroundResource(R.drawable.select00);
		else
			this.setBackgroundResource(R.drawable.select01);
		//整合是左右结构
		//左区放有左图
		//第一层标题
		//第二层标题
		LinearLayout layoutLeft=new LinearLayout(m_context);
		// The left block takes three fifths of the shorter screen side, for example 432 px when
		// that side is 720.
		LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(
				dw*3/5,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutLeft.setLayoutParams(params1);
		layoutLeft.setOrientation(LinearLayout.HORIZONTAL);
		layoutLeft.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		//加入图片
		m_bitmap=null;
		String imageUrl=data.LoadIconPath;
		 m_imgTile=new ImageView(m_context);
		LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(
				dh*main.ArrHeight[7]/1280, 
				dh*main.ArrHeight[7]/1280);
		m_imgTile.setLayoutParams(params2);	
		// The URL is stored as the tag so that the async callback can find this exact ImageView
		// again with findViewWithTag.
		m_imgTile.setTag(imageUrl);
		// A PNG named after the package id in lezdata acts as a disk cache, which the async
		// callback below fills in.
		File temp=new File(Environment.getExternalStorageDirectory()+ "/lezdata/", data.titleid+".png");
		if(temp.exists())
		{			
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
       // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opts.width和opts.height。
		opt.inJustDecodeBounds = true;  
       String strp=Environment.getExternalStorageDirectory()+ "/lezdata/"+data.titleid+".png";
       m_bitmap = BitmapFactory.decodeFile(strp, opt); 
       // 计算缩放比例.由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可  
		int be = (int)(opt.outHeight / (float)200);  
		if (be <= 0) be = 1;  
		opt.inSampleSize = be;  
		// 重新读入图片，读取缩放后的bitmap，注意这次要把opts.inJustDecodeBounds 设为 false  
		 opt.inJustDecodeBounds = false;  
		 // The second decode uses the computed inSampleSize and actually allocates the bitmap.
		 m_bitmap = BitmapFactory.decodeFile(strp, opt);  
       m_imgTile.setImageBitmap(m_bitmap);
		}else
		{
			 //取得图片。这里将位图缓存到SDCARD中，注意如果图片过多，会导致占用过多SDCARD 
        Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() 
            {  
                public void imageLoaded(Drawable imageDrawable, String imageUrl) //回调接口 
                {  
                    // The lookup is scoped to this row, so if the tagged view is no longer in it,
                    // the result is null and the drawable is dropped.
                    ImageView imageViewByTag = (ImageView) findViewWithTag(imageUrl);  
                    if (imageViewByTag != null) {  
                       if(imageDrawable==null)
                    	   imageViewByTag.setImageResource(R.drawable.select02);
                       else
                       {
                    	   imageViewByTag.setImageDrawable(imageDrawable);
                    	   //将图片保存下来 
                    	    BitmapDrawable bd = (BitmapDrawable) imageDrawable;  
                            Bitmap bm = bd.getBitmap(); 
                    	   File f=new File(Environment.getExternalStorageDirectory()+ "/lezdata/", data.titleid+".png");     
                           try { 
								f.createNewFile();
								FileOutputStream outStream;   
							    outStream = new FileOutputStream(f);  
							    bm.compress(Bitmap.CompressFormat.PNG, 100, outStream); // 将Bitmap压缩成PNG编码，质量为100%存储   
							    outStream.flush();   
							    outStream.close();      
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}  
                       }
                    }  
                }  
            });  
        //如果没有缓存则是返回NULL 
        if (cachedImage != null) 
        	m_imgTile.setImageDrawable(cachedImage); 
        else 
        	m_imgTile.setImageResource(R.drawable.select02);
		}
		layoutLeft.addView(m_imgTile);
		//展示零部件
		TextView m_tvNote = new TextView(m_context);
		// setTextSize takes sp, so the pixel target is divided by scaledDensity; with dh=1280 and
		// scaledDensity 2.0 this gives 10/2 = 5 sp.
		int txtsize=(int)(dh*10/(1280*m_metric.scaledDensity));
		m_tvNote.setTextSize(txtsize);
		m_tvNote.setText("  ");
		m_tvNote.setTextColor(Color.argb(255, 255, 255, 255));
		LayoutParams layoutParams5 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		m_tvNote.setLayoutParams(layoutParams5);
			layoutLeft.addView(m_tvNote);
		LinearLayout llPassWord = new LinearLayout(m_context);
		llPassWord.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
			   LinearLayout.LayoutParams.FILL_PARENT,
			   LinearLayout.LayoutParams.FILL_PARENT);
		llPassWord.setLayoutParams(params4);
		llPassWord.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		TextView m_tvNote1 = new TextView(m_context);
		 txtsize=(int)(dh*27/(1280*m_metric.scaledDensity));
		m_tvNote1.setTextSize(txtsize);
		m_tvNote1.setText(data.titlename);
		m_tvNote1.setTextColor(Color.argb(255, 0, 0, 0));
		LayoutParams layoutParams6 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		m_tvNote1.setLayoutParams(layoutParams6);
		llPassWord.addView(m_tvNote1);
		TextView m_tvNote2 = new TextView(m_context);
		 txtsize=(int)(dh*20/(1280*m_metric.scaledDensity));
		m_tvNote2.setTextSize(txtsize);
		// getType, getSkill and getAge turn the raw codes from data into the labelled lines shown
		// under the title.
		m_tvNote2.setText(this.getType(data.type));
		m_tvNote2.setTextColor(Color.argb(255, 0, 0, 0));
		LayoutParams layoutParams4 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		m_tvNote2.setLayoutParams(layoutParams4);
		llPassWord.addView(m_tvNote2);
		TextView m_tvNote3 = new TextView(m_context);
		 txtsize=(int)(dh*20/(1280*m_metric.scaledDensity));
		m_tvNote3.setTextSize(txtsize);
		m_tvNote3.setText(this.getSkill(data.skill));
		m_tvNote3.setTextColor(Color.argb(255, 0, 0, 0));
		LayoutParams layoutParams7 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		m_tvNote3.setLayoutParams(layoutParams7);
		llPassWord.addView(m_tvNote3);
		
		TextView m_tvNote4= new TextView(m_context);
		 txtsize=(int)(dh*20/(1280*m_metric.scaledDensity));
		m_tvNote4.setTextSize(txtsize);
		m_tvNote4.setText(this.getAge(data.age));
		m_tvNote4.setTextColor(Color.argb(255, 0, 0, 0));
		LayoutParams layoutParams8 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		m_tvNote4.setLayoutParams(layoutParams8);
		llPassWord.addView(m_tvNote4);
		layoutLeft.addView(llPassWord);
		
		
		// Children are added left to right: the icon and text block, then the version column, then
		// the button column.
		this.addView(layoutLeft);

	//中间部分
	LinearLayout llPassWord1 = new LinearLayout(m_context);
	llPassWord1.setOrientation(LinearLayout.VERTICAL);
	LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
		   LayoutParams.WRAP_CONTENT,
		   LayoutParams.FILL_PARENT);
	llPassWord1.setLayoutParams(params9);
	llPassWord1.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
	TextView m_tvNote5= new TextView(m_context);
	 txtsize=(int)(dh*24/(1280*m_metric.scaledDensity));
	m_tvNote5.setTextSize(txtsize);
	m_tvNote5.setText("版本："+data.verson);
	m_tvNote5.setTextColor(Color.argb(255, 0, 0, 0));
	// The version column is given the same width as the buttons, twice the button height.
	LayoutParams layoutParams10 = new LayoutParams(
			dh*main.ArrHeight[8]*2/1280,
			LayoutParams.WRAP_CONTENT);
	m_tvNote5.setLayoutParams(layoutParams10);
	llPassWord1.addView(m_tvNote5);		
	this.addView(llPassWord1);	
	layoutBut=new LinearLayout(m_context);
	layoutBut.setOrientation(LinearLayout.VERTICAL);
	LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(
			   LayoutParams.FILL_PARENT,
			   LayoutParams.FILL_PARENT);
	layoutBut.setLayoutParams(params11);
	layoutBut.setGravity(Gravity.CENTER);
	LinearLayout layoutBut_top=new LinearLayout(m_context);
	// The row height is split in half, so the install button sits in the top half and the delete
	// button in the bottom half.
	LinearLayout.LayoutParams params12=new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			IstLinTitl_h/2);
	layoutBut_top.setLayoutParams(params12);
	layoutBut_top.setGravity(Gravity.CENTER);
	//动态建立按钮
	m_button=new Button(m_context);
	LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(
			dh*main.ArrHeight[8]*2/1280,
			dh*main.ArrHeight[8]/1280);
	m_button.setLayoutParams(params13);
	m_button.setBackgroundResource(R.drawable.install);
	m_button.setText("安装");
	layoutBut_top.addView(m_button);
	layoutBut.addView(layoutBut_top);
	LinearLayout layoutBut_bottom=new LinearLayout(m_context);
	LinearLayout.LayoutParams params14=new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			IstLinTitl_h/2);
	layoutBut_bottom.setLayoutParams(params14);
	layoutBut_bottom.setGravity(Gravity.CENTER);
	final Button m_button1=new Button(m_context);
	LinearLayout.LayoutParams params15 = new LinearLayout.LayoutParams(
			dh*main.ArrHeight[8]*2/1280,
			dh*main.ArrHeight[8]/1280);
	m_button1.setLayoutParams(params15);
	m_button1.setBackgroundResource(R.drawable.dele03);
	m_button1.setText("删除");
	layoutBut_bottom.addView(m_button1);
	layoutBut.addView(layoutBut_bottom);
	
	//mTextInf表示大小
	m_textInf = new TextView(m_context);
		txtsize=(int)(dh*24/(1280*m_metric.scaledDensity));
	m_textInf.setTextSize(txtsize);
	m_textInf.setText(data.size+"Mb");
	m_textInf.setTextColor(Color.argb(255, 0, 0, 0));
	LayoutParams layoutParams16 = new LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
	m_textInf.setLayoutParams(layoutParams16);	
	this.addView(layoutBut);
	m_button1.setOnClickListener(new OnClickListener()
	{
		//执行删除动作
		public void onClick(View v) {
			dlog();
		}
		});
	// Swaps the pressed and normal images on down, up and cancel; returning false lets the click
	// listener still receive the click.
	m_button1.setOnTouchListener(new OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				m_button1.setBackgroundResource(R.drawable.dele04);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				m_button1.setBackgroundResource(R.drawable.dele03);
			}
			else if(event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				m_button1.setBackgroundResource(R.drawable.dele03);
			}
				return false;
		}
	});
	//安装按钮点击事件
	m_button.setOnClickListener(new OnClickListener()
	{
		//没有旧版本时打开安装界面，否则提示先卸载旧版本
            @SuppressWarnings("static-access")
			public void onClick(View v) {
            	System.out.println("");
            	// When seachV returns true, the installer is launched; otherwise the user is asked
            	// to uninstall the existing package first.
            	if(seachV())
	        {
	    	// The package id is stored in MainActivity's static field before the installer starts.
	    	MainActivity.m_strInstall=data.titleid;
    	  File TempApkFile=new File(m_strPath); 
    	  System.out.println(".........路径是好多。。。。"+m_strPath);
    	  Intent intent=new Intent(); 
    	  // Needed because m_context may not be an Activity, and starting an activity from a
    	  // non-Activity context requires a new task.
    	  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    	  intent.setAction(android.content.Intent.ACTION_VIEW); 
    	  String type = "application/vnd.android.package-archive"; 
    	  intent.setDataAndType(Uri.fromFile(TempApkFile), type); 
    	  m_context.startActivity(intent);
	        }else
	        {
	        	Dialog dialog = new AlertDialog.Builder(m_context)
		        .setMessage("系统安装有旧版本,需要卸载,你确定卸载吗?")
		        .setPositiveButton("确定",
		         new DialogInterface.OnClickListener() 
		         {
					public void onClick(DialogInterface dialog, int which) {
						// A "package:" URI with ACTION_DELETE opens the system uninstall screen
						// for this package id.
						Uri packageURI = Uri.parse("package:"+data.titleid);
						  Intent intent= new Intent(Intent.ACTION_DELETE,packageURI);
						  m_context.startActivity(intent);
					}

		  }
		  
		 )
		 .setNegativeButton("取消",
		         new DialogInterface.OnClickListener() 
		         {
					public void onClick(DialogInterface dialog, int which) {
					}
		  }
		 )
		 .create();//创建按钮 
	       dialog.show();//显示对话框
	        }
            
         }
	});
	m_button.setOnTouchListener(new OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				m_button.setBackgroundResource(R.drawable.install01);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				m_button.setBackgroundResource(R.drawable.install);
			}
			else if(event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				m_button.setBackgroundResource(R.drawable.install);
			}
				return false;
		}
	});
	}
	//查找要安装软件在系统中是否存在
	public boolean seachV()
	{
		// Returns true (install allowed) by default, and for the one package id that is excluded
		// from the check.
		boolean flag=true;
		if(!data.titleid.equals("com.lz06.babyanswer"))
		{
		mSQLiteDatabase = m_context.openOrCreateDatabase("Lez.db", Context.MODE_PRIVATE, null);
		// The query is parameterized by package id; an empty result leaves flag true.
		Cursor cur=mSQLiteDatabase.rawQuery("select * from HK_HaveInstall where titleid=?", new String[]{data.titleid});
    	   cur.moveToFirst();  
    	   if(cur.getCount()!=0)
    	   {
    	    String vers=cur.getString(cur.getColumnIndex("titleversion"));   
    	    int visin=UTools.toBlank(vers);
    	    // Stored versions below 100 are multiplied by ten; for example 15 becomes 150, which
    	    // is under 200 and blocks install, while 25 becomes 250 and allows it.
    	    if(visin<100)
    	    	visin=visin*10;
    	    if(visin<200)
    		{	          
    	    	mSQLiteDatabase.close();
	    		flag=false;
    	    }else
    	    	mSQLiteDatabase.close();
    	   }else
    		mSQLiteDatabase.close();
		}
		return flag;
	}
	
	//删除确认对话框
	public void dlog()
	{
		//显示对话框
		AlertDialog.Builder builder=new AlertDialog.Builder(m_context);
		builder.setMessage("你确认要删除文件吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			System.out.println("执行点击没有...........");
			// The APK is deleted if it exists, and the matching .txt is deleted in either case, so
			// an orphaned description file is also removed.
			String strPath=Environment.getExternalStorageDirectory()+ "/lezdata/"+data.titleid+".apk";
			File tempFile = new File(strPath);
			if(!tempFile.exists()) 
			{
				strPath=Environment.getExternalStorageDirectory()+ "/lezdata/"+data.titleid+".txt";
			tempFile = new File(strPath);
			if(tempFile.exists()) 
			{
				tempFile.delete();
			}
			}else{
				tempFile.delete();
				strPath=Environment.getExternalStorageDirectory()+ "/lezdata/"+data.titleid+".txt";
				File tempFile1 = new File(strPath);
				if(tempFile1.exists()) 
				{
					tempFile1.delete();
				}
			}
			// Runs after deletion so that the activity rebuilds its menu without this entry.
			mainactivty.resetMenu();
			}
			});
		builder.setNegativeButton("取消",null);
		builder.create().show();	
	}
	
	
	//得到年龄
	String getAge(String type)
	{
		// Codes "0" to "4" map to one-year age ranges; any other value, including an empty string,
		// leaves only the bare label.
		String strAge="推荐年龄：";
		if(type.equals("0"))
		{
			strAge="推荐年龄： 0-1岁";
		}else if(type.equals("1"))
		{
			strAge="推荐年龄：1-2岁";
		}else if(type.equals("2"))
		{
			strAge="推荐年龄：2-3岁";	
		}else if(type.equals("3"))
		{
			strAge="推荐年龄：3-4岁";	
		}else if(type.equals("4"))
		{
			strAge="推荐年龄：4-5岁";	
		}
		return strAge;	
	}
	//得到类型
	String getType(String type)
	{
		// Only "1" to "3" have names; any other code keeps the bare label.
		String strType="类型：";
		if(type.equals("1"))
		{
			strType="类型：动画故事";
		}else if(type.equals("2"))
		{
			strType="类型：互动学习";
		}else if(type.equals("3"))
		{
			strType="类型：益智游戏";
		}
		return strType;	
	}
	
	//得到能力
	String getSkill(String type)
	{
		String strSkill="能力：";
		// Each character from "1" to "5" appends one skill name, so "13" yields the cognition and
		// language entries; other characters add nothing.
		for(int i=0;i<type.length();i++)
		{
			if(type.substring(i, i+1).equals("1"))
			{
			strSkill=strSkill+"认知   ";
			}else if(type.substring(i, i+1).equals("2"))
			{
				strSkill=strSkill+"思维   ";			
			}else if(type.substring(i, i+1).equals("3"))
			{
				strSkill=strSkill+"语言   ";
			}else if(type.substring(i, i+1).equals("4"))
			{
				strSkill=strSkill+"艺术   ";			
			}else if(type.substring(i, i+1).equals("5"))
			{
				strSkill=strSkill+"习惯   ";			
			}
			//因为要避免重复
			if(type.length()==3)
			{
				if(type.substring(0, 1)==type.substring(1, 2))
				{
					break;
				}
			}
		}
		return strSkill;	
	}
}
