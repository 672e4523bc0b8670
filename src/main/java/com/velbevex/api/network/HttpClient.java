package com.velbevex.api.network;

import android.util.Log;

import com.velbevex.api.util.Synchronizer;
import com.velbevex.common.network.ByteBuffer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public class HttpClient extends Synchronizer {
	
	public static final String TAG = "Velbevex";
	
	/**
	 * Status passed to dataReceived on failure; success always reports 0.
	 */
	public static final int IO_EXCEPTION = -1;
    
    /**
     * Upper limit on the total pooled connections for each client that getThreadSafeClient builds.
     */
    public static final int MAX_HTTP_CONNECTION = 30;
	
    /**
     * Built once when the class loads and returned by GetHttpClient; processRequest does not use
     * it and builds its own client for each request.
     */
    private static DefaultHttpClient client = getThreadSafeClient();

	
	/**
	 * Starts the worker at once; start blocks until the new thread is running, so requests can be
	 * queued as soon as the constructor returns.
	 */
	public HttpClient()
	{
		super("HttpClient");
		start();
	}
	
	public HttpClient(String threadName)
	{
		super(threadName);
		start();
	}
	
	/**
	 * Requests queued after close are dropped with no callback, because addRequest ignores them
	 * once the worker is terminated.
	 */
	public void addHttpRequest(HttpRequest request)
	{
		addRequest(request);
	}
	
	public void close()
	{
		stop();
	}
	 /**
	  * Holds the stream of the response being read, so forceStop can close it.
	  */
	 protected InputStream input = null;
	 protected  BufferedReader bfrReader=null;
	 private byte[] byteArray = null;
	 
	 
	 /**
	  * Shuts down the client's connection manager, then closes the current response stream; each
	  * step swallows its exceptions so that one failure does not stop the other.
	  */
	 protected void forceStop(org.apache.http.client.HttpClient client) {
			
		 	if(client!=null)
        	{
        		try
        		{
        			client.getConnectionManager().shutdown();
        		}
        		catch(Exception ex)
        		{
        			
        		}
        	}
        	
        	try {
				if(input != null )
				{
					input.close();
				}
				
			} catch (Exception e) {
			}
		
	 }
		  
	

	 /**
	  * Copies the stream byte by byte until read returns -1, growing from an initial capacity of
	  * 15; an empty stream gives a zero-length array.
	  */
	 public byte[] read(InputStream content) throws IOException	{
		  
		  ByteArrayBuffer baf = new ByteArrayBuffer(15);
		  
		  for(int byteData = content.read();;byteData = content.read()){
			  if(byteData == -1)
				  break;
			  baf.append((byte) byteData);
		  }
		  
		  return baf.toByteArray();
	}
	protected DefaultHttpClient GetHttpClient(){
		return client;
	}
	
	/**
	 * The first client exists only to supply default params and a scheme registry, which are then
	 * handed to a ThreadSafeClientConnManager for the client that is returned.
	 */
	public static DefaultHttpClient getThreadSafeClient() {

	    DefaultHttpClient client = new DefaultHttpClient();
	    ClientConnectionManager mgr = client.getConnectionManager();
	    HttpParams params = client.getParams();
	  
	  
	    ConnManagerParams.setMaxTotalConnections(params, MAX_HTTP_CONNECTION);
	    ThreadSafeClientConnManager clientConnectionManager = new ThreadSafeClientConnManager(params,mgr.getSchemeRegistry()); 
	   
	    return new DefaultHttpClient(clientConnectionManager,params);
	}

    protected void processRequest(Object ob) throws Exception {

    	HttpRequest  request = (HttpRequest)ob;
        
        // Invalid requests are skipped without any callback.
        if(!request.isValid())
           return;

        // A new client per request; forceStop(client) at the end shuts down its connection
        // manager.
        DefaultHttpClient client = getThreadSafeClient();
        try
        {
    	     
    	   HttpParams params = client.getParams();
    	   params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
    	   List<BasicHeader> headers = new ArrayList<BasicHeader>();
    	   headers.add(new BasicHeader("User-Agent","Mozilla/5.0 (Windows; U; Android 1.0;" + "Windows NT 5.1; nl; rv:1.8.1.13) Gecko/20080311 Firefox/2.0.0.13"));
    	   params.setParameter(ClientPNames.DEFAULT_HEADERS, headers);
           HttpGet getMethod = new HttpGet();
           getMethod.setURI(new URI("http://" + request.getUrl()));
      
           HttpResponse response = client.execute(getMethod);
           byteArray = read(input = response.getEntity().getContent());
           
           if(byteArray.length > 0){
        	   try
               {
                  // If the callback throws, it is called a second time with IO_EXCEPTION and null.
                  request.dataReceived(this, 0, new ByteBuffer(byteArray));
               }
                catch(Exception ex)
               {
    	 		    Log.e(TAG,"Httpclient processrequest IO_EXCEPTION");
                    request.dataReceived(this, IO_EXCEPTION, null);
               }
	        
          	
           } else {
        	   // An empty body still reports status 0; read has already drained the stream to -1,
        	   // so this loop ends at once and the buffer stays empty.
        	   ByteBuffer body = new ByteBuffer();
        	   int ch;
        	   try
        	   {
        		   while((ch = input.read()) != -1){
        			   body.append((byte)ch);  
        		   }
        		   request.dataReceived(this, 0, body);
        	   }
        	   catch(Exception ex)
        	   {
        		   Log.e(TAG,"Httpclient processrequest IO_EXCEPTION");
        		   request.dataReceived(this, IO_EXCEPTION, null);
        	   }
           }
        }
        catch (Exception ex){
        	// Any failure while building, executing or reading the request lands here and returns
        	// at once, before the forceStop(client) call below.
        	Log.e(TAG,"Httpclient processrequest IO_EXCEPTION");
        	request.dataReceived(this, IO_EXCEPTION, null);
        	return;
        }
        
        forceStop(client);
	}
    
    /**
     * Implements Synchronizer's cleanup hook, which stop and removeRequest call; here it does
     * nothing.
     */
    protected void forceStop() {
        
    }

    
    
    
	/**
	 * Callbacks run on the worker thread: isValid is checked first, getUrl is read once, and
	 * dataReceived then gets status 0 or IO_EXCEPTION.
	 */
	public interface HttpRequest
	{
		public void dataReceived(HttpClient sender, int status, ByteBuffer msg) throws Exception;
		public String getUrl();
		public boolean isValid();
	}
}
