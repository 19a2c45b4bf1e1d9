/*
 * Opens and closes one SQL Server connection held in the static MainIntro.DbConn, using jTDS and
 * settings read from SharedPreferences. The constructor must run first, because it fills the
 * static context and preferences that the background tasks read. OpenConn and CloseConn each start
 * an AsyncTask and block on get(), so the caller waits for the worker thread. Failures are not
 * thrown; they end up as a message in the static comserror.
 */
package beltavel.apps.interautoscreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SqlSrvConn
{
	private static Context lctx;
	private static SharedPreferences lpref;
	/**
	 * Holds the last error message from opening or closing; it is reset to empty only when
	 * OpenConn starts an attempt.
	 */
	private static String comserror;
	private static ProgressDialog pd;
	private static String connectmess; 
	
	public SqlSrvConn(Context ctx, SharedPreferences pref)
	{
    	lctx=ctx;
    	lpref=pref;
    	
    	connectmess = lctx.getResources().getString(R.string.connectingwithsqlserver);
  	}
	
	public void OpenConn()
	{
		// An existing connection is kept, so repeated calls reuse it instead of reconnecting.
		if (MainIntro.DbConn == null)
  		{
	    	comserror="";
	    	        	
	  		try 
	    	{
	    		// Waits at most 15 seconds; after a TimeoutException the task keeps running and
	    		// may still assign DbConn later.
	    		new OpenServerConn().execute("").get(15, TimeUnit.SECONDS);
	    		
			} catch (InterruptedException e) {
				e.printStackTrace();
				comserror = e.getMessage();
			} catch (ExecutionException e) {
				e.printStackTrace();
				comserror = e.getMessage();
			}    	
			catch (TimeoutException e) {
				e.printStackTrace();
				comserror = e.getMessage();
			}    	
    	} 
	}
	
	public void CloseConn()
	{
		if (MainIntro.DbConn != null)
		{
	  		try 
	    	{
	    		// Unlike opening, this waits with no time limit for the close to finish.
	    		new CloseServerConn().execute("").get();		    		
			} catch (InterruptedException e) {
				e.printStackTrace();
				comserror = e.getMessage();
			} catch (ExecutionException e) {
				e.printStackTrace();
				comserror = e.getMessage();
			}    	
    	}
	}
	
	// Pings a public host once; true when the ping succeeds.
	private static boolean executeCommand(){		 
        System.out.println("executeCommand");
        Runtime runtime = Runtime.getRuntime();
        try
        {
            // -c 1 sends a single echo request, so exit value 0 means one reply came back.
            Process  mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int mExitValue = mIpAddrProcess.waitFor();
            System.out.println(" mExitValue "+mExitValue);
            if(mExitValue==0){
                return true;
            }else{
                return false;
            }
        }
        catch (InterruptedException ignore)
        {
            ignore.printStackTrace();
            System.out.println(" Exception:"+ignore);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println(" Exception:"+e);
        }
        return false;
    }
	
    private static class OpenServerConn extends AsyncTask<String,Void,Boolean>
    {
    	@Override
		protected void onPreExecute() 
		{ 
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Boolean r)
		{		   
		    super.onPostExecute(r);		    	 
		}
		
		// Opens the shared connection; the returned value is always false.
		@Override
		protected Boolean doInBackground(String...pars) 
		{
			
		String sqlurl = lpref.getString("sqlserver","");
		// The port defaults to 1433 when none is stored; the other settings default to empty
		// strings.
		String sqlport = lpref.getString("sqlport","1433"); 		
		   String sqlinstance = lpref.getString("sqlinstance","");
		   String sqldatabase = lpref.getString("sqldatabase","");
		   String sqluser = lpref.getString("sqluser","");
		   String sqlpswd = lpref.getString("sqlpswd","");
	       		 
	       	   try 
	           {   
	       		   // The ping result is not checked, so the connection attempt goes ahead either
	       		   // way.
	       		   executeCommand();
	                   // Loads the jTDS driver class so DriverManager can match the jdbc:jtds URL
	                   // below.
	                   Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
	              
	                   MainIntro.DbConn = DriverManager.getConnection("jdbc:jtds:sqlserver://"+sqlurl+":"+sqlport+"/"+
	            		sqldatabase+";instance="+sqlinstance+";user="+sqluser+";password="+sqlpswd);   
	                   
	                   Log.w("Connection","open"); 
	           } 
	           catch (Exception e) 
	           {
	           	// Any failure, such as a missing driver or a refused login, leaves DbConn
	           	// unchanged and only records the message.
	           	comserror= e.getMessage();
	           } 
	              
			return false;
		}
    	
    }
        
    private static class CloseServerConn extends AsyncTask<String,Void,Boolean>
    {
		@Override
		protected Boolean doInBackground(String... pars) 
		{
			
			if (MainIntro.DbConn != null)
			{
				
		        try {
		        	MainIntro.DbConn.close();
		         
				} catch (SQLException e) 
		        {
					e.printStackTrace();
				} 
			}
		 	// DbConn is cleared even if close throws, so the next OpenConn attempts a fresh
		 	// connection.
		 	MainIntro.DbConn = null;
		 	
			return true;
		}        
    	
    }    
    
}
