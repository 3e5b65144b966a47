/*
 * Splash screen that, after 300 ms, checks with a server whether this app and version are accepted
 * and fetches location and contact data for this device, then routes the user. On a Timer thread,
 * select() posts the app code and version, then selectbyid() posts the device's ANDROID_ID. Both
 * share the fields is, result, res and msg1. When both succeed, goPage() opens Report_bridge or
 * Start_Page with the server address and the fetched values; otherwise Error_Page shows msg1. The
 * activity finishes either way.
 */
package com.ralteFen.bridges;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	/**
	 * Overwritten by select(), selectbyid() and the timer task, so it holds whichever of them
	 * wrote last.
	 */
	public boolean res;
	public String idAd;
	/**
	 * Filled from server replies; telefono and correo are reduced to Y or N flags before being
	 * passed on.
	 */
	String pais="",ciudad="",telefono="",correo="";
	String idcheck,dres,name,name2,pass,tipo,rol,id="",txtid,appdb;
	InputStream is=null;
	String result=null, result2=null; 
	/**
	 * app and version are sent in select(); appres receives the app codes the server returns.
	 */
	String line=null,eflag="",app="APP002",version="1.0.0.0",appres="";
	String msg1,msg2;
	/**
	 * Base URL: each request appends the script path held in appdb, and the base itself is
	 * forwarded to the next screen under sadd.
	 */
	String address = "http://app-server.example";
	// Splash screen timer
	private static final long SPLASH_SCREEN_DELAY = 300;
	/**
	 * Intent extra keys shared with the next screens; Error_Page reads smes from here.
	 */
	public static final String smes = "com.app002_livenis.bridges.smes";
	public static final String sadd = "com.app002_livenis.bridges.sadd";
	public static final String spais = "com.app002_livenis.bridges.spais";
	public static final String sciudad = "com.app002_livenis.bridges.sciudad";
	public static final String stelefono = "com.app002_livenis.bridges.stelefono";
	public static final String scorreo = "com.app002_livenis.bridges.scorreo";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set portrait orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set content view
		setContentView(R.layout.activity_main);
		
		// Stops TPService, which Error_Page starts.
		Intent in = new Intent(this, TPService.class);
        stopService(in);
       
		// Create a timer that waits SPLASH_SCREEN_DELAY
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				// && short-circuits: when select() fails, selectbyid() never runs and msg1 keeps
				// select()'s text.
				res = select() && selectbyid();
				
				if(res){
					
					// Only presence is passed on: any non-blank phone value becomes Y, and blank
					// or whitespace becomes N.
					if (telefono.trim().isEmpty()) {
						telefono="N";
					}else {
						telefono="Y";
					}
					
					if (correo.trim().isEmpty()) {
						correo="N";
					}else {
						correo="Y";
					}
					
					// A pais containing N/A starts no screen, and the activity just finishes.
					if(!pais.contains("N/A")){
						goPage();
					}
					
				}else{
				
					// msg1 holds the text from the request that ran last: the connection error if
					// its POST threw, or the version message if it connected but the reply was
					// rejected.
					Intent nDBpage = new Intent(getApplicationContext(), Error_Page.class);
					nDBpage.putExtra(smes, msg1);
					startActivityForResult(nDBpage, 0);
					
				}
				// Close activity
				finish();
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, SPLASH_SCREEN_DELAY);
	}
	
	/**
	 * Posts app and version to the appData script and returns true only when the reply's appres
	 * field contains the app code. Each of its three steps catches its own exceptions, so a failed
	 * step leaves result null and res false instead of throwing.
	 */
	public boolean select(){
		result=null;
		res=false;
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		 nameValuePairs.add(new BasicNameValuePair("app",app));
		 nameValuePairs.add(new BasicNameValuePair("version",version)); 
		try
		{
			// Lifts StrictMode thread restrictions for the calling thread on API levels above
			// Gingerbread, so the blocking POST is not flagged.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
			}
		    
		    HttpClient httpclient = new DefaultHttpClient();
		    appdb = "/app002_appData.php";
		    HttpPost httppost = new HttpPost(address + appdb);
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    
		    HttpResponse response = httpclient.execute(httppost);
		    HttpEntity entity = response.getEntity();
		    is = entity.getContent();
		    
		    
		    Log.e("pass 1", "connection success ");
		    // Set even on success: if the reply is later rejected, this is the text Error_Page
		    // shows.
		    msg1= "Error de Version / Por favor descargue aplicacion / Version:" + version;
		}
		catch(Exception e)
		{
		    Log.e("Fail 1", e.toString());
		    msg1= "Falla de coneccion del servidor!!";
		}
		
		try
		{
		    // Reads the body as ISO-8859-1 and joins lines without separators; if the first POST
		    // failed, is is null and this step ends in its catch with result null.
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
		    StringBuilder sb = new StringBuilder();
		    
		    while ((line = reader.readLine()) != null)
		    {
		         sb.append(line);
		    }
		    
		    is.close();
		    result = sb.toString();
		    Log.e("pass 2", "connection success ");
		}
		catch(Exception e)
		{
		    Log.e("Fail 2", e.toString());
		}
		
		try
		{
			// With eflag at its initial empty value, this branch parses result; the other branch
			// reads pais and ciudad from result2.
			if(eflag == ""){
		    JSONObject json_data = new JSONObject(result);
		    
		    appres=(json_data.getString("appres"));
		    // This is a substring match, so an appres of "APP001,APP002" accepts app APP002.
		    if(appres.contains(app)){
		    	res=true;
		    }else{
		    	res=false;
		    }
		   
		    
			}else{
			JSONObject json_data = new JSONObject(result2);
			
			pais=(json_data.getString("pais"));
			
			ciudad=(json_data.getString("ciudad"));
			}	
		}
		catch(Exception e)
		{
		    Log.e("Fail 3", e.toString());
		}
		
		return res;
	}

/**
 * Posts the device's ANDROID_ID to the appid script and fills pais, ciudad, telefono and correo
 * from the JSON reply. It returns true only if all four keys were read, because getString throws
 * on a missing key before res is set.
 */
public boolean selectbyid(){
	
	result=null;
	res=false;
	
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	
	idAd = Settings.Secure.getString(getApplicationContext().getContentResolver(),
            Settings.Secure.ANDROID_ID);
	nameValuePairs.add(new BasicNameValuePair("idDev",idAd));
	try
	{ 
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);
		}
	    
	    HttpClient httpclient = new DefaultHttpClient();
	    appdb = "/app002_appid.php";
	    HttpPost httppost = new HttpPost(address + appdb);
	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	    
	    HttpResponse response = httpclient.execute(httppost);
	    HttpEntity entity = response.getEntity();
	    is = entity.getContent();
	    
	    
	    Log.e("pass 1", "connection success ");
	    msg1= "Error Fail Version Please Download the new version / Version:" + version;
	}
	catch(Exception e)
	{
	    Log.e("Fail 1", e.toString());
	    msg1= "Error con la coneccion con el Servidor!!";
	}
	
	try
	{
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
	    StringBuilder sb = new StringBuilder();
	    
	    while ((line = reader.readLine()) != null)
	    {
	         sb.append(line);
	    }
	    
	    is.close();
	    result = sb.toString();
	    Log.e("pass 2", "connection success ");
	}
	catch(Exception e)
	{
	    Log.e("Fail 2", e.toString());
	}
	
	try
	{
	    JSONObject json_data = new JSONObject(result);
	    
	    pais=(json_data.getString("pais"));
	    ciudad=(json_data.getString("ciudad"));   
	    telefono=(json_data.getString("telefono"));
	    correo=(json_data.getString("correo"));
	    res=true;
	}
	catch(Exception e)
	{
	    Log.e("Fail 3", e.toString());
	}
	
	
	return res;
}

/**
 * Routes on pais: a non-blank value opens Report_bridge and a blank one opens Start_Page, and both
 * receive the same five extras.
 */
private void goPage() {
	if(!pais.trim().isEmpty()){
		Intent nDBpage = new Intent(getApplicationContext(), Report_bridge.class);
		
		
		nDBpage.putExtra(sadd, address);
		nDBpage.putExtra(spais, pais);
		nDBpage.putExtra(sciudad, ciudad);
		nDBpage.putExtra(stelefono, telefono);
		nDBpage.putExtra(scorreo, correo);
		
		startActivityForResult(nDBpage, 0);	
	}else{
	Intent nDBpage = new Intent(getApplicationContext(), Start_Page.class);
	
	
	nDBpage.putExtra(sadd, address);
	nDBpage.putExtra(spais, pais);
	nDBpage.putExtra(sciudad, ciudad);
	nDBpage.putExtra(stelefono, telefono);
	nDBpage.putExtra(scorreo, correo);
	
	startActivityForResult(nDBpage, 0);
	}
}

	
}
