/*
 * Shows a full-screen splash dialog once, while Utils.isFirstTime is set, and ignores every key
 * press while it is up. show posts the dialog to the main thread, clears the flag and schedules a
 * CLOSE message for 4000 ms later. handleMessage then cancels the dialog and calls
 * MainActivity.callBackFunc to wire the menu buttons, so the context passed in must be a
 * MainActivity.
 */
package com.alviza.muslimkhawand;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.custom.api.Utils;

public class Splash  implements Handler.Callback{
	private Context context = null;
	private View view = null;
	private Dialog splashDialog = null;
	private LayoutInflater layoutInflater = null;
	protected static final int CLOSE = 1;
	public Handler closeHandler = null;

	public Splash(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.splash, null);
		
		// The handler is bound to the looper of the thread that builds the Splash, so that thread
		// must have one, as the main thread does.
		closeHandler = new Handler(this);

	}

	// Consumes all key events so the splash cannot be dismissed by the user
	private DialogInterface.OnKeyListener dialogOnKeyListener = new DialogInterface.OnKeyListener() {

		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			
			return true;
		}

	};

	public void  show() {
		
		
		if(Utils.isFirstTime){
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				splashDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				splashDialog.setContentView(view);
				splashDialog.setOnKeyListener(dialogOnKeyListener);
				splashDialog.show();
				
				splashDialog.setOnDismissListener(onDismiss);
				// Cleared here so a later show call, or a new MainActivity, skips the splash.
				Utils.isFirstTime = false; 
				Message msg = new Message();
				msg.what = CLOSE;
				closeHandler.sendMessageDelayed(msg, 4000L);
			}

		});
		}
	}

	/**
	 * Nulling the field makes a second call do nothing.
	 */
	public void closeDialog() {
		if (splashDialog != null) {
			splashDialog.cancel();
			splashDialog = null;
		}

	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		
		case CLOSE:
			closeDialog();
			((MainActivity)context).callBackFunc();
			
			break;
	}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
		
	}
	
	DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface dialog) {

		
		}
	};
	
}
