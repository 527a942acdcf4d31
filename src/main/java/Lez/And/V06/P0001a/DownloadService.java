/*
 * Runs package downloads in a background service. Each start intent either starts or resumes one
 * title's download on its own thread, or pauses it by clearing that title's flag in the shared
 * threadMap. The download thread streams the file to external storage and posts progress,
 * completion or pause messages to a Handler. The Handler updates the shared counters and
 * MainActivity.stopmap, then broadcasts MY_RECEIVER intents carrying titleid, rate and isdown. On
 * completion it writes a text note of the title's details, taken from the pending arrayData entry.
 */
package Lez.And.V06.P0001a;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadService  extends Service {  
	/**
	 * Count of active downloads. It goes up on each start intent and down, never below zero, on
	 * pause or completion.
	 */
	public static int downNum=0; 
	private ArrayList<DownLinTitleData> arrayData;
	/**
	 * Per-title run flag. The download loop rereads it after every chunk, so storing false stops
	 * that title after its current read.
	 */
	public static Map<String, Boolean> threadMap;
	/**
	 * Gates only the progress broadcasts of message 0. It is set true in onCreate and false by
	 * stopth.
	 */
	boolean isdown;
	int stopcur=0;
	public boolean flag;
    private boolean cancelled;
	private Context m_context;
	private Handler handler;
	private ArrayList<String> strData;
	@Override   
    public void onCreate() {   
        super.onCreate();  
        Log.d("test", "service start");  
        arrayData= new ArrayList<DownLinTitleData>();  
        threadMap = new HashMap<String, Boolean>();
        strData= new ArrayList<String>();
        m_context = this;
        isdown=true;
        // Created in onCreate, so handleMessage runs on the service's main thread. Codes: -1
        // finished, 0 progress, 1 paused or failed.
        handler = new Handler()
        {
        	@Override
        	public void handleMessage(Message msg) {
        		switch (msg.what)
        		{
        			case -1: 
        			{
        					String packageName=(String) msg.obj;
     	                    if(DownLinTitle.LoadBarNum > 0) DownLinTitle.LoadBarNum--;
     	           	 	    if(downNum>0)   downNum--;
     	           			try {
     	        				// An IOException here is only printed, so the finished broadcast
     	        				// is still sent.
     	        				WriteInstallNote(packageName);
     	        			} catch (IOException e) {
     	        				e.printStackTrace();
     	        			}
     		        		Intent intent=new Intent();
     		               	intent.setAction("android.intent.action.MY_RECEIVER");
     		               	intent.putExtra("titleid",packageName);
     		               	// The rate is fixed at 100 here because progress messages are capped
     		               	// at 99.
     		               	intent.putExtra("rate","100");
     		               	intent.putExtra("isdown",true);
     		            	sendBroadcast(intent);  

        			break;
        			}
        			case 0: 
        				String titleid=(String) msg.obj;
        				Intent intent=new Intent();
                       	intent.setAction("android.intent.action.MY_RECEIVER");
                       	intent.putExtra("titleid",titleid);
                       	intent.putExtra("rate",""+msg.arg1);
                       	// Stores the latest percentage per title; a later pause message reports it
                       	// as its rate.
                       	stopcur=msg.arg1;
                       	MainActivity.stopmap.put(titleid,msg.arg1);
                       	intent.putExtra("isdown", true);
                      	 if(isdown){
                      	sendBroadcast(intent);  }

        		    break;
        			case 1: 
        			String stopid=(String) msg.obj;
        			if(DownLinTitle.LoadBarNum > 0) DownLinTitle.LoadBarNum--;
        			if(downNum>0)   downNum--;
       			    Intent intent1=new Intent();
                    intent1.setAction("android.intent.action.MY_RECEIVER");
                    intent1.putExtra("titleid",stopid);
                 
                    // A pause broadcast reports the last recorded progress, not a fresh value.
                    intent1.putExtra("rate",String.valueOf(MainActivity.stopmap.get(stopid)));
                   
                    intent1.putExtra("isdown", false);
                    
                    // The stored entry is dropped only when the recorded progress is nonzero.
                    if(MainActivity.stopmap.get(stopid)!=0){
                    	MainActivity.stopmap.remove(stopid);}
                  	
                    sendBroadcast(intent1);  
                    System.out.println("服务里面表示暂停。。。。。。。");
        			break;
        		}
        	}
        };
        
        // Does no work: it sleeps in one-second steps until onDestroy sets cancelled.
        new Thread(new Runnable()
        {		
			@Override
			public void run() 
			{
				while (!cancelled)
                {  
                    try {  
                         Thread.sleep(1000);  
                     } catch (InterruptedException e) {  
                         // nothing for this time       
                   }                 
                }
			}	
        }).start();
    	}
    @Override
    public void onStart(Intent intent, int startid) {  
        super.onStart(intent, startid);  
        if(intent!=null){  
       	  // A missing downState extra counts as true, so an intent without it starts a download.
       	  flag=intent.getBooleanExtra("downState", true);
           	if(flag){
           		 threadMap.put(intent.getStringExtra("titleid"), true);
           		// strData is reused for every start, so it is cleared first; the ten extras go in
           		// a fixed order into DownLinTitleData.
           		strData.clear();
           		strData.add(intent.getStringExtra("titleid"));
           		strData.add(intent.getStringExtra("LoadPath"));
           		strData.add(intent.getStringExtra("LoadIconPath"));
               	strData.add(intent.getStringExtra("titlename"));
               	strData.add(intent.getStringExtra("age"));
               	strData.add(intent.getStringExtra("type"));
               	strData.add(intent.getStringExtra("skill"));
               	strData.add(intent.getStringExtra("verson"));
               	strData.add(intent.getStringExtra("index"));
               	strData.add(intent.getStringExtra("size"));
               	final DownLinTitleData dlData=new DownLinTitleData(strData);
               	// Drops an earlier entry with the same titleid, so a restarted title keeps only
               	// its newest details for WriteInstallNote.
               	for(int i=0;i<arrayData.size();i++)
            		{
            			if(dlData.titleid.equals(arrayData.get(i).titleid))
                		{
            				arrayData.remove(i);            				
                		}
               		 }
            		
            			arrayData.add(dlData);  		
              		 downNum++;  
              		 new Thread() {
                		    @Override
                		    public void run() {
                		    	try {
                		    		DownApp(dlData.LoadPath, dlData.titleid,dlData.index,dlData.size);
                		    	} catch (IOException e) {
                		    		e.printStackTrace();
                		    		// The stop message is sent only if the title was not already
                		    		// paused, so a failure after a pause does not produce a second
                		    		// one.
                		    		if(Boolean.TRUE.equals(threadMap.get(dlData.titleid)))
                		    		{
                		    			threadMap.put(dlData.titleid, false);
                		    			Message msg=Message.obtain();
                		    			msg.what=1;
                		    			msg.obj=dlData.titleid;
                		    			handler.sendMessage(msg);
                		    		}
              			   	  }
                		       }
                		    }.start();   
           		 
           		
           	}else{
           		// Setting the flag false makes the running loop exit; message 1 then updates the
           		// counters and tells receivers the title stopped.
           		threadMap.put(intent.getStringExtra("titleid"), false);
           		Message msg = Message.obtain();
                msg.what = 1 ; 
                msg.obj=intent.getStringExtra("titleid"); 
	  	  	    handler.sendMessage(msg);  
           		 threadMap.put(intent.getStringExtra("titleid"), false);
           		System.out.println("执行了暂停动作没有呢。。。。。。。。。。。。。。。。。。。。。。。");
           	}	
     }  
           

               
  }  
    public void stopth(String strTitleID)
    {
    	threadMap.put(strTitleID, false);
    	// Always false, since the flag was just stored; from then on progress broadcasts are
    	// suppressed.
    	isdown=threadMap.get(strTitleID);
    	System.out.println("...........下载标签........"+String.valueOf(threadMap.get(strTitleID)));
    	
    }
    @Override 

    public void onDestroy() {   
        super.onDestroy();    
        	// Ends the idle loop of the thread started in onCreate.
        	cancelled=true;
    } 
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    String strId;
    String ttId;
	public void DownApp(String strUrl,String strTitleID,int nIndex,int nSize)throws IOException  
	{
		ttId=strTitleID;
		int oldIndex=0;
		URL url = new URL(strUrl);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		//将文件下载到sd卡中目录：/lezdata/strTitleID.apk
		String DESTINATION_PATH =Environment.getExternalStorageDirectory() + "/lezdata/" +strTitleID + ".apk";
		int hasRead = 0;
		File file = new File(DESTINATION_PATH);
		
		// An existing partial file means resume: the Range header asks the server for bytes from
		// the current file length onward.
		if (file.exists()) 
		{
			 hasRead = (int) file.length();
			 // 设置range，实现断点续传
			 c.setRequestProperty("Range", "bytes=" + file.length() + "-");
		} 
		else
		{
			c.setRequestProperty("Range", "bytes=" + hasRead + "-");
		}
		c.setDoInput(true);
		BufferedInputStream in = new BufferedInputStream(c.getInputStream());
		FileOutputStream fos;
	 // Truncates the file for a fresh download and appends to it when resuming, matching the Range
	 // offset.
	 if(hasRead==0)
		{
			 fos=new FileOutputStream(DESTINATION_PATH);
		 }
		
		else
		{
			fos =new FileOutputStream(DESTINATION_PATH, true);
		}
		BufferedOutputStream bout = new BufferedOutputStream(fos,1024);

		byte[] b = new byte[1024];
		int x = 0;
		
		System.out.println("下载流到底是不是为空。。。。。。。。。。。。。。。"+String.valueOf(threadMap.get(strTitleID)));
		// Each pass reads a chunk before checking the flag, so a pause stops the loop after at
		// most one more write.
		while((x=in.read(b,0,1024))>=0&&threadMap.get(strTitleID))
		{
			
			bout.write(b,0,x);
			hasRead+=x;
			// nSize is in megabytes. For example, nSize=5 and hasRead=2621440 give 2621440/5242880
			// = 0.5, so cu is 50.
			int cu = (int) (((float) (hasRead) / (nSize*1024*1024)) * 100);
			
			// A message is sent only when the percentage rises by at least one point, which limits
			// it to about one message per percent.
			if(cu>=oldIndex+1)
           	{	
           		oldIndex=cu;
           		Message msg=Message.obtain();
           		msg.what=0;
           		msg.obj=strTitleID;
           		msg.arg1=(int) (((float) (hasRead) / (nSize*1024*1024)) * 100);
           		// Capped at 99, so only the completion message reports 100.
           		if(msg.arg1>99){
       				msg.arg1=99;
           		}
           		handler.sendMessage(msg);
           		
           	}
			
		}   
				bout.flush();
		        bout.close();
				fos.flush();
		        fos.close();
		        in.close();
		        c.disconnect(); 
		// A flag that is still true means the loop ended at end of stream rather than through a
		// pause.
		if(threadMap.get(strTitleID))
		{	
				
				threadMap.remove(strTitleID);
		 		Message msg=Message.obtain();
                msg.what=-1;
                msg.obj=strTitleID;
                msg.arg1=100; 
                handler.sendMessage(msg);
   
			// Reports the finished download to the server, using the titleid from character 12
			// onward as flashcode.
			String strAddr = appcontext.getServerRoot(this) + "downloadProduct.php?flashcode=" + strTitleID.substring(12);
			URL urlDownloadTimas = new URL(strAddr);
		 	HttpURLConnection con = (HttpURLConnection) (urlDownloadTimas.openConnection());
		 	// Reading the response message makes the request actually go out; the response is
		 	// ignored.
		 	con.getResponseMessage();
			con.disconnect();
		 	
		 }
		
	}

	public void WriteInstallNote(String strTitleID) throws IOException 
	{
		// Writes lezdata/<titleid>.txt next to the package, overwriting any earlier note.
		File file = new File(Environment.getExternalStorageDirectory() + "/lezdata/",strTitleID+".txt");

		FileOutputStream fileOutputStream = new FileOutputStream(file);
		OutputStreamWriter ons = new OutputStreamWriter(fileOutputStream);
		BufferedWriter bw = new BufferedWriter(ons);
		
		DownLinTitleData data=null;
		for(int i=0;i<arrayData.size();i++)
		{
			if(strTitleID.equals(arrayData.get(i).titleid))
			{
				data=arrayData.get(i);
				// The pending entry is removed once found, so each start produces at most one
				// note.
				arrayData.remove(i);
				break;
			}
		}
		// Eight lines in a fixed order: id, icon path, size, name, age, type, skill, version.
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
		fileOutputStream.close();

}
	
}
