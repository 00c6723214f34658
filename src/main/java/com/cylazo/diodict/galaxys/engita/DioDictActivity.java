/*
 * Launch screen that checks the device model, works out from the launching intent which screen to
 * open, and prepares the dictionary engine on a background thread while a progress dialog waits.
 * The worker thread installs the database and font, starts the native engine, picks a dictionary
 * and runs a first search. It reports progress through the shared fields m_isInitState,
 * mIsChangeMsg and mMsg. A main-thread Handler rereads those fields every 100 ms, updates the
 * dialog text, and then starts the target screen or shows a warning that a timer closes after a
 * fixed delay.
 */
package com.cylazo.diodict.galaxys.engita;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cylazo.diodict.engine.DioDictData;
import com.cylazo.diodict.engine.DioDictUtils;
import com.cylazo.diodict.engine.EngineManager;
import com.cylazo.diodict.target.TargetDependentData;
import com.cylazo.diodict.ui.DioDictWordListActivity;
import com.cylazo.diodict.ui.meanview.DioDictMeanView;

import java.util.Timer;
import java.util.TimerTask;

public class DioDictActivity extends Activity {
	/**
	 * Screen codes set by classifyIntent and dispatched by selectActivity once the engine is
	 * ready.
	 */
	private static final int	ACTIVITY_LIST = 0;
	private static final int	ACTIVITY_LIST_UNIFIED = 1;
	private static final int	ACTIVITY_VIEW = 2;
		
	private EngineManager m_engine = null;
	/**
	 * Starts at INIT_STATE_IDLE (1), which is the only state in which the worker thread calls
	 * InitDicEngine; onDestroy sets it back to idle.
	 */
	private int	m_isInitState	= 1;
	private	Intent	m_rintent = null;
	/**
	 * Word given by the caller; while it stays null the first search uses an empty string.
	 */
	private String m_searchWord = null;
	/**
	 * Dictionary index, read from the intent in view and unified modes, or taken from the first
	 * supported dictionary in list mode.
	 */
	private int m_dicType;
	private AlertDialog mDBCheckDialog = null; 
	private ProgressDialog		mProgressDialog;
	private Handler				mProgressHandler;
	private int					m_activitymode = ACTIVITY_LIST; // Default is the word list.
	/**
	 * The worker thread sets the flag and text, and the handler applies the text to the dialog and
	 * clears the flag, because the dialog is only touched on the UI thread.
	 */
	private	boolean				mIsChangeMsg = false;
	private String				mMsg = null;
	
	private Timer				mTimer = null;
	
	/**
	 * Runs on the Timer's own thread once the exit warning has been shown for
	 * DioDictData.DIALOG_DISPLAY_TIME, and closes the activity.
	 */
	private TimerTask			mTimerTask = new TimerTask() {
		
		@Override
		public void run() {
			finish();
		}
	}; 

	private	static final int	INIT_STATE_RUNNING = 0;
	private static final int	INIT_STATE_IDLE = 1;
	private static final int	INIT_STATE_COMPLETE = 2;
	private	static final int	INIT_STATE_FAIL = 3;
	private	static final int	INIT_STATE_NO_MEMORY = 4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);

		// On an unsupported model the engine is never set up; the warning's timer ends the
		// activity.
		if (!checkModel()) {
			showExitDialog("not supported model");
		} else {
			m_engine = EngineManager.getInstance();
			m_rintent = getIntent();
			// The intent is classified before the worker thread starts, so m_dicType and
			// m_searchWord are already set when InitDicEngine reads them.
			if (m_rintent != null)
				m_activitymode = classifyIntent(m_rintent);

			createProcessDialog();
		}
	}

	private void createProcessDialog() {
		mProgressDialog = new ProgressDialog(this);
		
		mProgressDialog.setTitle(getResources().getString(R.string.app_name));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(getString(R.string.loading_str));
		mProgressDialog.show();
		mProgressDialog.setProgress(0);
		mProgressDialog.setCancelable(false);

		// Polls the init state: a running or idle state reposts itself after 100 ms, and complete,
		// no-memory or fail ends the polling.
		mProgressHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				if (mIsChangeMsg == true && mMsg != null) {
					mIsChangeMsg = false;
					mProgressDialog.setMessage(mMsg);
				}

				if (m_isInitState == INIT_STATE_COMPLETE) {
					mProgressDialog.dismiss();
					selectActivity(m_activitymode);
				} else if (m_isInitState == INIT_STATE_NO_MEMORY) {
					mProgressDialog.dismiss();
					showExitDialog(getString(R.string.not_enough_memory));
				} else if (m_isInitState == INIT_STATE_FAIL) {
					mProgressDialog.dismiss();
					// A rejected dictionary shows its own warning; a failed engine shows this one.
					if (!m_engine.getEngineNoError())
						showExitDialog("not supported model");
				} else
					mProgressHandler.sendEmptyMessageDelayed(0, 100);

			}

		};
		// The first posted message starts the polling loop before the slow init work begins on
		// this thread.
		Thread thread = new Thread(new Runnable() {

			public void run() {
				mProgressHandler.sendEmptyMessage(0);
				if (m_isInitState == INIT_STATE_IDLE) {					
					InitDicEngine();
				}
			}
		});
		
		thread.start();		
	}

	/**
	 * Moves m_isInitState through running to complete, no-memory or fail, and returns false on
	 * every failure path.
	 */
	private boolean InitDicEngine() {
		m_isInitState = INIT_STATE_RUNNING;
		boolean reValue = true;

		mIsChangeMsg = true;
		mMsg = getString(R.string.installing_db);
		// A NO_MEMORY result from either install step ends init with NO_MEMORY, and the later
		// steps are skipped.
		if(DioDictData.FILE_COPY_ERR_NO_MEMORY == DioDictUtils.installDB(this)) {
			reValue = false;
			m_isInitState = INIT_STATE_NO_MEMORY;
		} else {	
			mIsChangeMsg = true;
			mMsg = getString(R.string.installing_font);
			if(DioDictData.FILE_COPY_ERR_NO_MEMORY == DioDictUtils.installFont(this)) {
				reValue = false;
				m_isInitState = INIT_STATE_NO_MEMORY;
			} else { 
				mIsChangeMsg = true;
				mMsg = getString(R.string.loading_str);
				m_engine.setSupportDict(this);
				if(false == m_engine.initNativeEngine()) {
					reValue = false;
					m_isInitState = INIT_STATE_FAIL;
				} else {
					TargetDependentData.setResolution(this);
	
					// In list mode the intent gave no dictionary, so the value of the first
					// supported dictionary is used.
					if (m_activitymode == ACTIVITY_LIST) {
						m_dicType = m_engine.getSupportDic()[0].getValue(); // Get index of first DB.
					}
					
					// An unknown dictionary ends init here: the state is fail, no search runs and
					// this method's own dialog closes the activity when OK is pressed.
					if (m_engine.setDicType(m_dicType) == false) {
						m_isInitState = INIT_STATE_FAIL;
						// Dialogs are built and shown on the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
						AlertDialog alertDialog = new AlertDialog.Builder(
								DioDictActivity.this).setTitle(
								getString(R.string.Warning)).setMessage(
								getString(R.string.not_exist_db)).setPositiveButton(
								getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										finish();
									}
								}).create();
						alertDialog.show();
							}
						});
						return false;
					}
					if (m_searchWord == null)
						searchWord("");
					else
						searchWord(m_searchWord);
					
					// Set only after the search so the handler never opens a screen before its
					// result list is filled.
					m_isInitState = INIT_STATE_COMPLETE;
				}
			}
		}
		
		return reValue;
	}
	
	/**
	 * Returns the engine's search result; that result is not checked by InitDicEngine.
	 */
	private boolean searchWord(String searchWord) {
		boolean	reValue	=	false;
		if (m_activitymode == ACTIVITY_LIST || m_activitymode == ACTIVITY_VIEW) {
			// List and view modes fill the main list that the list and the meaning screen read;
			// the unified list mode fills the external one.
			reValue= m_engine.search(searchWord, DioDictData.WLBUF_NORMAL);
		}else {
			reValue= m_engine.search(searchWord, DioDictData.WLBUF_EXTERNAL);
		}
		return reValue;
	}
	
	private void selectActivity(int selActivity) {
		switch (selActivity) {				
		case ACTIVITY_VIEW:
			startViewActivity();	
			break;
		case ACTIVITY_LIST_UNIFIED:
			startListUnifyActivity();
			break;
		case ACTIVITY_LIST:
		default:
			startListActivity();
			break;
		}	
	}

	/**
	 * No extras or no display mode gives the word list. The view and unified-search modes also
	 * copy the search word when present and the dictionary type, which Bundle.getInt reads as 0
	 * when the key is absent.
	 */
	private int classifyIntent(Intent intent) {
		Bundle	extraBundle =	intent.getExtras();		
		if (extraBundle == null)
			return ACTIVITY_LIST;

		String display_mode = extraBundle.getString(DioDictData.INTENT_ENGINE_INFO_DISPLAY_MOE);
		if (display_mode == null)
			return ACTIVITY_LIST;

		if (display_mode.equals(DioDictData.INTENT_ENGINE_INFO_DISPLAY_MOE_VIEW) == true) {
			String searchWord = extraBundle.getString(DioDictData.INTENT_ENGINE_INFO_SEARCH_WORD);
			if(searchWord != null)
				m_searchWord	=	searchWord;
			m_dicType = extraBundle.getInt(DioDictData.INTENT_ENGINE_INFO_DIC_TYPE);
			return ACTIVITY_VIEW;
		}
		else if (display_mode.equals(DioDictData.INTENT_ENGINE_INFO_DISPLAY_MOE_UNIFIED_SEARCH_LIST) == true) {
			String searchWord = extraBundle.getString(DioDictData.INTENT_ENGINE_INFO_SEARCH_WORD);
			if(searchWord != null)
				m_searchWord	=	searchWord;
			m_dicType = extraBundle.getInt(DioDictData.INTENT_ENGINE_INFO_DIC_TYPE);
			return ACTIVITY_LIST_UNIFIED;
		}
		
		return ACTIVITY_LIST;
	}
	
	/**
	 * Opens the meaning screen at the keyword's position in the result list just searched, passing
	 * the list size and the active dictionary type.
	 */
	private	void	startViewActivity() {
		Intent	sIntent	=	new	Intent();
		sIntent.setClass(getApplicationContext(), DioDictMeanView.class);				
		sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);									
		if(m_engine != null) {
			sIntent.putExtra(DioDictData.INTENT_MEAN_INFO_FROM_EXTERNAL, true);
			sIntent.putExtra(DioDictData.INTENT_MEAN_INFO_POSITION, m_engine.resultWordListKeywordPosition());
			sIntent.putExtra(DioDictData.INTENT_MEAN_INFO_LISTSIZE, m_engine.resultWordListNum());
			sIntent.putExtra(DioDictData.INTENT_MEAN_INFO_DIC_TYPE, m_engine.getDicType());
		}
		startActivity(sIntent);
	}
	
	private	void	startListActivity() {
		Intent	sIntent	=	new	Intent();
		sIntent.setClass(getApplicationContext(), DioDictWordListActivity.class);			
		sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);									
		startActivity(sIntent);	
	}	
	
	/**
	 * Reuses the incoming intent, so the caller's extras such as the search word reach the list
	 * screen.
	 */
	private	void	startListUnifyActivity() {
		Intent sIntent = m_rintent;
		sIntent.setClass(getApplicationContext(),
				DioDictWordListActivity.class);
		sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(sIntent);
	}
	
	/**
	 * Resets the state to idle and removes any pending exit timer and warning dialog so neither
	 * outlives the activity.
	 */
	public	void onDestroy() {
		super.onDestroy();
		
		m_isInitState = INIT_STATE_IDLE;
		
		destroyExitDialogTimer();
		destroyExitDialog();
	}
	
	/**
	 * The warning has no buttons; the activity ends when the timer fires.
	 */
	private void showExitDialog(String message) {
		mDBCheckDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.Warning))
				.setMessage(message).create();
		mDBCheckDialog.show();
		
		createExitDialogTimer();
	}
	
	private void destroyExitDialog()
	{
		if (mDBCheckDialog != null) {
			mDBCheckDialog.dismiss();
			mDBCheckDialog	= null;
		}
	}
	
	private void createExitDialogTimer()
	{
		mTimer = new Timer();
		
		mTimer.schedule(mTimerTask, DioDictData.DIALOG_DISPLAY_TIME);
	}
	
	/**
	 * Cancels the task and the timer and clears both references; each step is skipped when its
	 * field is already null.
	 */
	private void destroyExitDialogTimer()
	{
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * Exact, case-sensitive match of Build.MODEL against one hard-coded model name; any other
	 * device is rejected.
	 */
	private boolean checkModel() {
		String buildModel = Build.MODEL;
		String[] modelNames = {"GT-I9000"};
		for (int  i = 0 ;  i < modelNames.length ;i++) {
			if (modelNames[i].equals(buildModel) == true)
				return true;
		}
		return false;	
	}

}
