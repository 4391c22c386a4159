/*
 * Main menu screen. On first launch it shows a timed splash dialog and starts push registration,
 * and the menu buttons get their listeners only when the splash closes; on later launches
 * callBackFunc wires them at once. Button clicks are dispatched by view id to one shared
 * Controller. List rows route through OnMainItemClick, which uses reflection to call the
 * Controller method named by the row's key. The lifecycle methods keep the static Utils.context
 * pointing at this activity, and a background task registers or unregisters the push id with the
 * AirBop server.
 */
package com.alviza.muslimkhawand;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.api.MainPageEntry;
import com.custom.api.Utils;
import com.alviza.muslimkhawand.airbop.AirBopServerUtilities;
import com.alviza.muslimkhawand.pushnotification.GcmManager;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends Activity {
	
	public static final String INS_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	
	/**
	 * One Controller reused by every button click; OnMainItemClick builds its own instance
	 * instead.
	 */
	private Controller mainFunctionsExecutor = new Controller();
	/**
	 * Root of the inflated layout. setButtonListeners finds every button through it, so it must be
	 * set before callBackFunc runs.
	 */
	private View view;
	private LayoutInflater layoutInflater;
	private ListView mainScreenListView;
	private ArrayList<MainPageEntry> names = new ArrayList<MainPageEntry>();

	
	private RelativeLayout exitLayout;
	

	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static context shared by the Utils helpers. It is reset in onStart, onResume and
		// onRestart so it follows this activity back to the foreground.
		Utils.context = this;
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.activity_main, null);
		setContentView(view);
		
		TextView title = (TextView)view.findViewById(R.id.mainScreenHeader);
		
		exitLayout = (RelativeLayout)view.findViewById(R.id.exitLayout);
		exitLayout.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				MainActivity.this.finish();
			}
			
		});
		
		
		title.setText(getString(R.string.app_name));
		
		// On first launch the splash calls callBackFunc itself after its 4-second delay, so the
		// buttons do nothing until the splash closes.
		if (Utils.isFirstTime) {
			Splash splashDialog = new Splash(this);
			splashDialog.show();
			initiatePushNotification();

		} else {

			callBackFunc();
		}
		

	}
	
	public void showFirstList() {
		
		Utils.showNextList(this, null, CategoryActivity.class);
	}

	public void callBackFunc() {
		setButtonListeners();
	}

	/**
	 * Builds five entries in the same order and with the same icons as the slots in
	 * setButtonListeners. For OnMainItemClick to work, each key string must equal the name of a
	 * public no-argument Controller method.
	 */
	private void populateMainPage() {
		// Cleared first so a second call does not append a duplicate set.
		names.clear();
		Resources mainFunctionResorce = getResources();
		String valueStr = "";
		String keyStr = "";
		MainPageEntry itemEntity = null;
		
		keyStr = mainFunctionResorce.getString(R.string.urdu_totky_key);
		valueStr = mainFunctionResorce.getString(R.string.app_name);
		itemEntity = new MainPageEntry(keyStr, valueStr);
		itemEntity.setResourceId(R.drawable.maintittle);
		names.add(itemEntity);

		
		keyStr = mainFunctionResorce.getString(R.string.send_to_frnd_key);
		valueStr = mainFunctionResorce.getString(R.string.send_to_frnd_val);
		itemEntity = new MainPageEntry(keyStr, valueStr);
		itemEntity.setResourceId(R.drawable.main_list_icon2);
		names.add(itemEntity);
		
		keyStr = mainFunctionResorce.getString(R.string.rate_app_key);
		valueStr = mainFunctionResorce.getString(R.string.rate_app_val);
		itemEntity = new MainPageEntry(keyStr, valueStr);
		itemEntity.setResourceId(R.drawable.main_list_icon3);
		names.add(itemEntity);
		
		
		keyStr = mainFunctionResorce.getString(R.string.send_feedback_key);
		valueStr = mainFunctionResorce.getString(R.string.send_feedback_val);
		itemEntity = new MainPageEntry(keyStr, valueStr);
		itemEntity.setResourceId(R.drawable.main_list_icon4);
		names.add(itemEntity);
		
		keyStr = mainFunctionResorce.getString(R.string.our_work_key);
		valueStr = mainFunctionResorce.getString(R.string.our_work_val);
		itemEntity = new MainPageEntry(keyStr, valueStr);
		itemEntity.setResourceId(R.drawable.main_list_icon5);
		names.add(itemEntity);
		
		
		

	}

	/**
	 * Reads the MainPageEntry from the clicked view's tag and invokes the Controller method named
	 * by its key on a fresh instance; if the key were rate_app, Controller.rate_app() would run.
	 */
	public void OnMainItemClick(View clickedItem) {
		MainPageEntry selectedEntity = (MainPageEntry) clickedItem.getTag();
		String key = selectedEntity.getKeyString();
		try {
			// The entry key is the name of the Controller method to invoke
			String str = Controller.class.toString();
			// Class.toString() gives "class " plus the fully qualified name, so stripping that
			// prefix leaves the form Class.forName expects.
			str = str.replace("class ", "");
			Class controllerClass = Class.forName(str);
			Controller controller = new Controller();
			// getMethod finds only public methods with no parameters. An unknown key throws here
			// and is logged below, leaving the screen unchanged.
			Method method = controllerClass.getMethod(key);
			method.invoke(controller);
		} catch (Exception e) {
			e.printStackTrace();
			// Log.e rejects a null message, and an exception such as NoSuchMethodException from an
			// unknown key may have none, so the message is passed as text.
			Log.e("MainFunctionsExecutor Phly", String.valueOf(e.getMessage()));
		}
	}
	
	protected void onRestart() {
		Utils.context = this;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Utils.context = this;
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		Utils.context = this;
		super.onStart();
		// Analytics start and stop are paired in onStart and onStop so each visible period of the
		// activity is tracked.
		EasyTracker.getInstance().activityStart(this);
		EasyTracker.getInstance().setContext(this);
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
		super.onStop();
	}

	/**
	 * Gives each of the five button slots the shared clickListener, an icon and a label. The slot
	 * ids must match the cases in clickListener's switch.
	 */
	private void setButtonListeners() {
		
		Resources mainFunctionResorce = getResources();
		
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.button1Layout);
		ImageView buttonImage = (ImageView)view.findViewById(R.id.button1Image);
		TextView buttonText = (TextView) view.findViewById(R.id.button1Text);
		layout.setOnClickListener(clickListener);
		buttonImage.setImageResource(R.drawable.maintittle);
		buttonText.setText(mainFunctionResorce.getString(R.string.app_name));
				
		
		layout = (RelativeLayout)view.findViewById(R.id.button2Layout);
		buttonImage = (ImageView)view.findViewById(R.id.button2Image);
		buttonText = (TextView) view.findViewById(R.id.button2Text);
		layout.setOnClickListener(clickListener);
		buttonImage.setImageResource(R.drawable.main_list_icon2);
		buttonText.setText(mainFunctionResorce.getString(R.string.send_to_frnd_val));
				
		
		
		layout = (RelativeLayout)view.findViewById(R.id.button3Layout);
		buttonImage = (ImageView)view.findViewById(R.id.button3Image);
		buttonText = (TextView) view.findViewById(R.id.button3Text);
		layout.setOnClickListener(clickListener);
		buttonImage.setImageResource(R.drawable.main_list_icon3);
		buttonText.setText(mainFunctionResorce.getString(R.string.rate_app_val));
				
		
		
		layout = (RelativeLayout)view.findViewById(R.id.button4Layout);
		buttonImage = (ImageView)view.findViewById(R.id.button4Image);
		buttonText = (TextView) view.findViewById(R.id.button4Text);
		layout.setOnClickListener(clickListener);
		buttonImage.setImageResource(R.drawable.main_list_icon4);
		buttonText.setText(mainFunctionResorce.getString(R.string.send_feedback_val));
				
		
		
		layout = (RelativeLayout)view.findViewById(R.id.button5Layout);
		buttonImage = (ImageView)view.findViewById(R.id.button5Image);
		buttonText = (TextView) view.findViewById(R.id.button5Text);
		layout.setOnClickListener(clickListener);
		buttonImage.setImageResource(R.drawable.main_list_icon5);
		buttonText.setText(mainFunctionResorce.getString(R.string.our_work_val));
		
	}
	
	
	/**
	 * Dispatches on the clicked view's id; an id outside the five button layouts matches no case
	 * and does nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){

		public void onClick(View view) {
			
			switch(view.getId()){
			
				case R.id.button1Layout:
					mainFunctionsExecutor.urdu_totky();
					break;
					
				case R.id.button2Layout:
					mainFunctionsExecutor.send_to_frnd();
					break;
					
				case R.id.button3Layout:
					mainFunctionsExecutor.rate_app();
					break;
					
				case R.id.button4Layout:
					mainFunctionsExecutor.send_feedback();
					break;
					
				case R.id.button5Layout:
					mainFunctionsExecutor.our_work();
					break;
			
			}
		}
		
	};
	
	// Push notification registration
	private void initiatePushNotification() {
		// Copies the stored registration id into GcmManager's cached value before it is tested.
		GcmManager.setRegistrationId(GcmManager.getRegistrationId(this));

		// With no stored id, a new one is requested and sent to AirBop when the listener reports
		// completion; otherwise the stored id is sent straight away.
		if (GcmManager.getRegistrationId() == null
				|| GcmManager.getRegistrationId().isEmpty()) {
			GcmManager gcmManager = GcmManager.getInstance(this);

			gcmManager.setOnGcmListener(new GcmManager.GcmListener() {
				public void onRegistrationComplete(String regId) {
					callAirBopRegistrationService(regId);
				}
			});
			gcmManager.register();
		} else {
			callAirBopRegistrationService(GcmManager
					.getRegistrationId(MainActivity.this));
		}

	}
	
	private void callAirBopRegistrationService(String regID) {
		// Null or empty ids start no task.
		if (regID != null && !regID.equals("")) {

			AirBopServerUtilities serverData = AirBopServerUtilities
					.fillDefaults(regID);
			// Stored preference values replace the defaults, then the stored location preferences
			// are cleared before the task runs.
			serverData.loadDataFromPrefs(MainActivity.this);
			AirBopServerUtilities.clearLocationPrefs(MainActivity.this);

			// Passing false makes doInBackground register.
			new AirBopRegisterTask(MainActivity.this, regID, serverData,
					false).execute();
		}
	}
	
	private void callAirBopUnregisterService(String regID) {

		AirBopServerUtilities serverData = AirBopServerUtilities
				.fillDefaults(regID);
		serverData.loadDataFromPrefs(MainActivity.this);
		AirBopServerUtilities.clearLocationPrefs(MainActivity.this);

		new AirBopRegisterTask(MainActivity.this, regID, serverData, true)
				.execute();
	}
	
	/**
	 * Background task that makes one register or unregister call for a device id. As an inner
	 * class it keeps a reference to the enclosing activity while it runs.
	 */
	public class AirBopRegisterTask extends AsyncTask<Void, Void, Void> {

		private Context mAppContext = null;
		private AirBopServerUtilities mServerData = null;
		private boolean mIsRegistered = false;

		public AirBopRegisterTask(Context appContext, String regId,
				AirBopServerUtilities server_data, boolean isRegistered) {
			this.mAppContext = appContext;
			this.mServerData = server_data;
			// Writes the id into the server data object the caller passed in, so the caller's
			// instance changes too.
			this.mServerData.mRegId = regId;
			this.mIsRegistered = isRegistered;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the main thread. A false flag registers with the full server data; a true
			// flag unregisters by id alone.
			if (!mIsRegistered) {
				AirBopServerUtilities.register(this.mAppContext,
						this.mServerData);
			} else {
				AirBopServerUtilities.unregister(this.mAppContext,
						this.mServerData.mRegId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}

}
