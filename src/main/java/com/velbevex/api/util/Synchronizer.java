/*
 * Runs one worker thread that takes queued requests in FIFO order and passes each to
 * processRequest. start launches the thread and waits on actionLock until run signals that it is
 * alive. addRequest appends a request and wakes the worker. run removes the first request under
 * the lock but processes it outside the lock, so new requests can be queued meanwhile. stop sets
 * terminated, wakes and interrupts the worker, calls forceStop, waits for run's final signal and
 * then clears the queue.
 */
package com.velbevex.api.util;

import android.util.Log;

public abstract class Synchronizer implements Runnable {
    
    private static final String THREAD_NAME = "Synchronizer"; 

    /**
     * Starts as true so that the first start call launches the thread; while the worker runs,
     * start does nothing.
     */
    private boolean terminated = true;
    private final String threadName;
    private Thread thread;
	protected final Object actionLock = new Object();
    private final LinkedList requests = new LinkedList();
    
    private Object currentRequest;

    public Synchronizer() {
        super();
        this.threadName = THREAD_NAME;
    }
    
    public Synchronizer(String threadName) {
        super();
        this.threadName = threadName;
    }
    
    protected void start() {
        if(!terminated)
            return;
        terminated = false;
        thread = new Thread(this, threadName);
        try
        {
            // Holding the lock across thread.start ensures run's first notifyAll cannot happen
            // before this wait begins.
            synchronized(actionLock)
            {
                thread.start();
                actionLock.wait();
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    protected void stop() {
    	
        if(terminated)
            return;
        try
        {
            synchronized(actionLock)
            {
                terminated = true;
                actionLock.notifyAll();
                thread.interrupt();
                forceStop();
                // Waits for run to leave its loop and send its final notifyAll.
                actionLock.wait();
            }
        }
        catch(InterruptedException _ex) { }
        catch(Exception ex)
        {
            System.out.println(ex);
        }
        
        requests.removeAll();
    }
    
    public boolean isTerminated()
    {
        return terminated;
    }
    
    public final void run()
    {
        synchronized(actionLock)
        {
            actionLock.notifyAll();
        }
        // After a wake with an empty queue, continue re-checks terminated, which is how stop ends
        // the loop.
        for(; !terminated; )
        {
            synchronized(actionLock)
            {
                if(requests.getCount() == 0)
                {
                    try
                    {
                        actionLock.wait();
                    }
                    catch(Exception ex) { }
                    continue;
                }
                currentRequest = requests.getFirst();
                requests.removeFirst();
            }
            try{
            	// Exceptions are only logged, and the worker goes on with the next request.
            	processRequest(currentRequest);
            }
            catch (Exception e) {
            	printStackTrace(e);
			}
            currentRequest = null;
        }
        synchronized(actionLock)
        {
            actionLock.notifyAll();
        }
    }
    
	private void printStackTrace(Exception e) {
		if(e!=null && e.getMessage()!=null)
			Log.e("Velbevex", e.getMessage());
		else
			Log.e("Velbevex", "NullPointerException Occured");
	}
    
    protected abstract void forceStop();
    
    protected abstract void processRequest(Object obj) throws Exception;
    
    protected void addRequest(Object obj) {
    	synchronized(actionLock) {
    		if(terminated)
    			return;
    		requests.insertToTail(obj);
    		actionLock.notifyAll();
    	}
    }
    
    /**
     * If obj is the request being processed, forceStop is asked to abort it; otherwise obj is
     * removed from the queue.
     */
    protected void removeRequest(Object obj)
    {
        synchronized(actionLock)
        {
            if(currentRequest == obj)
                forceStop();
            else
                requests.remove(obj);
        }
    }
       
    /**
     * Reads the count without taking actionLock.
     */
    public int getRequestCount()
    {
        return requests.getCount();
    }
}
