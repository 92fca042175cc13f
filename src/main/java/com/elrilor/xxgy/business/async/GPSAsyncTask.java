/*
 * Looks up the device location off the UI thread and reports it through a callback. onPreExecute
 * shows the optional loading dialog, doInBackground builds a LatLons from the activity, and
 * onPostExecute dismisses the dialog and passes the result to OperatedSuccess. A lookup that
 * throws yields null, and that null still goes to OperatedSuccess.
 */
package com.elrilor.xxgy.business.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.general.LatLons;

public class GPSAsyncTask extends AsyncTask<Void, Void, LatLons>
{
	private IAsyncCallBack<LatLons> callback = null;
	private IProgressDialog dialog = null;
	private Activity activity = null;
	
	public GPSAsyncTask(Activity activity,
		IProgressDialog dialog,
		IAsyncCallBack<LatLons> callback)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute()
	{
		if (this.dialog != null)
			this.dialog.showLoadingProgressDialog();

	}

	@Override
	protected LatLons doInBackground(Void... params)
	{
		// The LatLons constructor blocks while it polls for a fix, which is why it is built here
		// and not on the UI thread.
		LatLons returnValue;
		
		try
		{			
			returnValue = new LatLons(activity);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			returnValue = null;
		}

		return returnValue;

	}

	@Override
	protected void onPostExecute(LatLons latlon)
	{
		try
		{
			if (dialog != null)
				dialog.dismissProgressDialog();

			if (this.callback != null)
				this.callback.OperatedSuccess(latlon);
		}
		catch (Exception ex)
		{
			// Exceptions thrown by the dialog or the callback are only printed, so the task never
			// fails at this point.
			ex.printStackTrace();
		}
	}
}
