package com.ixdanix.core.background.impl;

import android.os.AsyncTask;

/**
 * Extends the AsyncTask to have some easy abstraction on the code.
 *
 * @param <T> Class that will be the worker result
 */
public abstract class BackgroundWorker<T> extends AsyncTask<Void, Void, T>{
	/**
	 * AsyncTask allows one execute per instance, so calling start twice on the same worker throws.
	 */
	public void start(){
		execute();
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected T doInBackground(Void... params) {
		return inBackground();
	}
	
	@Override
	protected void onPostExecute(T result) {
		// Runs on the UI thread; the subclass sees the result before the base class hook runs.
		onSuccess(result);
		super.onPostExecute(result);
	}
	
	/**
	 * To be implemented by subclasses.
	 * @return the worker result
	 */
    public abstract T inBackground();
    public abstract void onSuccess(T result);
    
    /**
     * Nothing in this class calls onHttpError or onError; subclasses must call them from
     * inBackground.
     */
    public abstract void onHttpError(Exception error);
    public abstract void onError(Exception error);

}
