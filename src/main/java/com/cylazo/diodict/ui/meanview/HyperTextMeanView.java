/*
 * Shows the meaning of one entry from the engine's hyperlink result list and turns touches on it
 * into scrolling, entry stepping and word lookups. The touch listener first passes each event to a
 * GestureDetector, whose long press offers to copy or search the word under the finger. Events the
 * detector leaves unhandled go through EDIC_Touch_onDown, onMove and onUp, which sort the gesture
 * into EDIC_DRG_STATE codes. Those codes drive line scrolling, an inertial flick run on a Handler,
 * or a step to the neighbouring entry. mSearchIndex is the shared position in the result list:
 * initHyperView draws the entry there, and dialog choices and swipes change it before redrawing.
 */
package com.cylazo.diodict.ui.meanview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cylazo.diodict.engine.DioDictData;
import com.cylazo.diodict.engine.DioDictTheme;
import com.cylazo.diodict.engine.DioDictUtils;
import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.engine.EngineManager;
import com.cylazo.diodict.engine.EngineMeanView;
import com.cylazo.diodict.engine.EngineNative;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProviderData;
import com.cylazo.diodict.ui.wordbookhistory.WordListAdapter;

import java.util.ArrayList;

public class HyperTextMeanView extends Activity
{
	/**
	 * Half-width and half-height in pixels of the box around the down point that a move must leave
	 * before it counts as a flick or drag.
	 */
	static public final int EDIC_TOUCH_V = 20;
	static public final int EDIC_TOUCH_H = 20;
	/**
	 * Press time in milliseconds after which a release counts as long rather than quick.
	 */
	static public final int EDIC_TOUCH_T = 100;
	/**
	 * Vertical speed a flick must exceed to keep going, and the amount each 10 ms flick tick takes
	 * off that speed.
	 */
	static public final int EDIC_FLK_VELO = 20;
	static public final int EDIC_FLK_RESI = 15;
	/**
	 * Pixels added to the font height to get the height of one text line for drag and flick
	 * scrolling.
	 */
	static public final int PAGE_LINEGAP = 10;
	/**
	 * Position of the shown entry in the engine's hyper result list, and that list's length as
	 * last read.
	 */
	private int mSearchIndex;
	private int mResultSize;
	private int mDBType;
	
	private EngineManager m_engine;
	protected boolean m_bTouchDown = false;
	protected boolean m_bSelected = false;
	/**
	 * Current gesture state plus the down point; onLongPress reuses this point for its hit test.
	 */
	protected int m_DownX, m_DownY, m_nDrgState;
	protected String m_szSelectedText = null;
	/**
	 * Page line at which the gesture or current flick leg began, and the line last scrolled to;
	 * their difference is how many lines were already scrolled.
	 */
	private int m_nPrevLine, m_nDownLine;
	private int m_PrevX, m_PrevY;
	/**
	 * Parallel lists for the near-word dialog: the words shown and their positions in the hyper
	 * result list.
	 */
	protected ArrayList<String> m_szNearWL;
	protected int [] m_nNearWLPos;
	private long m_nDownT;
	/**
	 * Change in X and Y between the last two move events; the vertical value seeds the flick and
	 * shrinks as it decays.
	 */
	private int m_Speed_X, m_Speed_Y;
	private Handler m_Handler = new Handler();
	/**
	 * Pending flick tick posted on m_Handler, or null when no flick is running.
	 */
	private UpdateHandlerRunnable m_RunnableHandle = null;
	private GestureDetector mGestureDetector;
	EngineMeanView m_meanView;
	protected TextView m_titleText = null;

	/**
	 * A press starts as CLICK; the first move out of the touch box picks a FLICK direction; a
	 * change of direction gives DRAG; a release after EDIC_TOUCH_T turns CLICK into LONG and each
	 * FLICK into the matching DRAG code.
	 */
	class EDIC_DRG_STATE
	{
		static public final int EDIC_DRG_UNKNOWN = 0;
		static public final int EDIC_DRG_CLICK = 1;
		static public final int EDIC_DRG_FLICK_U = 2;
		static public final int EDIC_DRG_FLICK_D = 3;
		static public final int EDIC_DRG_FLICK_R = 4;
		static public final int EDIC_DRG_FLICK_L = 5;
		static public final int EDIC_DGR_LONG = 6;
		static public final int EDIC_DRG_DRAG_U = 7;
		static public final int EDIC_DRG_DRAG_D = 8;
		static public final int EDIC_DRG_DRAG_R = 9;
		static public final int EDIC_DRG_DRAG_L = 10;
		static public final int EDIC_DRG_DRAG = 11;
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and its layout set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_mean_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);
	
		m_meanView = (EngineMeanView)findViewById(R.id.FullmeanView);
		m_engine = EngineManager.getInstance();
		
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// The starting intent supplies the list position, the list size and the dictionary type.
		mSearchIndex = b.getInt(DioDictData.INTENT_MEAN_INFO_POSITION);
		mResultSize = b.getInt(DioDictData.INTENT_MEAN_INFO_LISTSIZE);
		mDBType = b.getInt(DioDictData.INTENT_MEAN_INFO_DIC_TYPE);
			
		m_meanView.setFocusableInTouchMode(true);
		m_meanView.setClickable(true);
		m_meanView.setPressed(true);
		m_titleText = (TextView)findViewById(R.id.titletext);
		
		HyperTextMeanViewTouchListener meanTouchListener = new HyperTextMeanViewTouchListener();
		m_meanView.setOnTouchListener(meanTouchListener);

		// Only the long press is handled here; the other callbacks return false so the touch
		// listener keeps running its own handling.
		mGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				return false;
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e)
			{
				// select text dialog
				removeDialog(DioDictData.DIALOG_COPY_SEARCH_MEAN);
				// Removing the cached copy/search dialog lets showDialog rebuild it with the new
				// selected text as its title. Resetting the state makes the coming release match
				// no case in the listener's ACTION_UP switch.
				m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_UNKNOWN;
				
				// A miss on the first hit test switches hyper mode on when it was off and tests
				// again; hyper mode is switched off when that also fails.
				boolean bHyper = m_engine.PageIsEnabledHyper();
				m_engine.PageTouchDown(m_DownX, m_DownY);
				boolean bTouchUp = m_engine.PageHyperAt(m_DownX, m_DownY);
				boolean bSelected = false;
				if(bTouchUp == false)
				{
					if(bHyper == false)
						m_engine.PageSetEnableHyper(true, false);
					
					bSelected = m_engine.PageHyperAt(m_DownX, m_DownY);
				}
				if(bSelected)
				{
					SetSelectedText();
					showDialog(DioDictData.DIALOG_COPY_SEARCH_MEAN);
				}
				else
					m_engine.PageSetEnableHyper(false, false);
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent e)
			{
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				return false;
			}
		});
	}
	
	protected void onStart()
	{
		// Runs on every start, so returning to the activity rebuilds and redraws the entry at
		// mSearchIndex.
		initHyperView();
		super.onStart();
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		m_meanView.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	public void initHyperView()
	{
		DioDictUtils.settingValue(this, m_engine, m_meanView);

		m_engine.setDicType(mDBType);
		EngineInfo.setDictTitle(this, m_engine.getCurDict(), m_titleText);
				
		// Prepares drawing for the current orientation with the word and SUID at mSearchIndex; the
		// meaning is searched and drawn only when this succeeds.
		if(m_engine.initMeanDraw(m_meanView, DioDictData.DIODICT_MEAN_VIEW_TYPE_NORMAL, getResources().getConfiguration().orientation, m_engine.getHyperTextWordbyIndex(mSearchIndex), m_engine.getHyperTextResultWordSUID(mSearchIndex)))
		{
			m_engine.SetHighlightPenColorIdx(DioDictData.nHighlightPenColorIdx, DioDictTheme.baseTheme);
			
			m_engine.searchMean(m_engine.getHyperTextWordbyIndex(mSearchIndex), m_engine.getHyperTextResultWordSUID(mSearchIndex), m_meanView);
			drawHyperView();
		}	
	}
	
	public void drawHyperView()
	{
		// The engine lays out the page, with highlight marks when this entry's SUID is in the
		// highlight pen table, then the view paints it.
		m_engine.drawMeanView(mSearchIndex, getbDrawHighlight());
		m_meanView.drawMeanView();
	}
	
	protected boolean getbDrawHighlight()
	{
		boolean isDraw = false;
		// Scans the highlight pen rows for the shown entry's SUID, stopping at the first match or
		// the last row; a null or empty cursor means no highlight.
		Cursor penDBCursor = managedQuery(DioDictProviderData.HIGHLIGHTPEN_CONTENT_URI, DioDictProviderData.PROJECTION, null, null, null);
		if( (penDBCursor == null) || (penDBCursor.getCount() == 0) )
		{
			return isDraw;
		}
		
		penDBCursor.moveToFirst();
		int suid = m_engine.getHyperTextResultWordSUID(mSearchIndex);
		
		for(;;)
		{
			if( suid == (penDBCursor.getInt(DioDictProviderData.DB_SUID_COLUMN)))
			{
				isDraw = true;
				break;
			}
			else
			{
				if(penDBCursor.isLast() == true)
					break;
				else
					penDBCursor.moveToNext();
			}
		}
		// Released from the activity first, so a restart does not requery the closed cursor.
		stopManagingCursor(penDBCursor);
		penDBCursor.close();
		
		return isDraw;
	}
	
	//마우스 위치의 단어를 가져오는 함수
	private void SetSelectedText()
	{
		char[] convertString = new char[255];
		// Converts the engine's bytes for the selected hyperlink word into characters and keeps
		// only as many as the conversion reports.
		byte[] buf = m_engine.PageGetSelectedText(m_engine.getDicType());
		int len = DioDictUtils.getUnicodeCharArray(buf, convertString, buf.length);
		m_szSelectedText = new String(convertString, 0, len);
	}
	
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog dialog = null;
		// Builds one of three dialogs by id; any other id yields null.
		switch(id)
		{
			case DioDictData.DIALOG_HYPER_SELECT_DIC: // change dictionary
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.change_dict)
				.setItems(m_engine.getSupportDicNameList(), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						SelectedTextMeanView(which);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					
					@Override
					public void onCancel(DialogInterface dialog)
					{
					}
				}).create();
				break;
			case DioDictData.DIALOG_NEARWORD_LIST: // short list
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.similar_list)
				.setAdapter(new WordListAdapter(this, R.layout.main_list_row_layout, m_szNearWL,-1), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The chosen row maps back to its result-list position, which becomes the
						// shown entry.
						mSearchIndex = m_nNearWLPos[which];
						mResultSize = m_engine.getHyperTextResultListNum();
						m_engine.PageSetEnableHyper(false, false);
						
						initHyperView();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					
					@Override
					public void onCancel(DialogInterface dialog)
					{
						//리스트에서 아무것도 선택하지 않고 창을 끄면 이전 버튼처럼 동작되게 함
						DioDictData.isPrevBack = true;
					}
				}).create();
				break;
			case DioDictData.DIALOG_COPY_SEARCH_MEAN: // select text
				// Item 0 copies the selected word to the clipboard and item 1 starts the lookup;
				// after either, or on cancel, hyper mode is left and the page redrawn.
				String[] listDic = {getString(R.string.copy), getString(R.string.search)};
				dialog = new AlertDialog.Builder(this)
				.setTitle(m_szSelectedText)
				.setItems(listDic, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if( which == 0)
						{
							ClipboardManager clip = (ClipboardManager)getSystemService(Activity.CLIPBOARD_SERVICE);
				            clip.setText(m_szSelectedText);
						}
						else if(which == 1)
						{
							selectedTextDicTypeDialog();
						}
						m_engine.PageSetEnableHyper(false, false);
						drawHyperView();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						m_engine.PageSetEnableHyper(false, false);
						drawHyperView();
					}
				}).create();
				break;
		}
		return dialog;
	}
	
	private void selectedTextDicTypeDialog()
	{
		// Reads the selection again so the lookup uses the word selected now; with one dictionary
		// that dictionary is used without asking.
		SetSelectedText();
		
		if( m_engine.getSupportDicCount() > 1 )
			showDialog(DioDictData.DIALOG_HYPER_SELECT_DIC);
		else
			SelectedTextMeanView(0);
	}
	
	public void EDIC_Touch_onDown(int X, int Y)
	{
		// Records the line, time and point the press began at; any running flick is stopped so the
		// finger takes over.
		m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_CLICK;
		m_nPrevLine = m_nDownLine = m_engine.PageGetCurLine();
		m_nDownT = System.currentTimeMillis();
		m_DownX = m_PrevX = X;
		m_DownY = m_PrevY = Y;
		EDIC_FLK_StopFlick();
	}
	
	public int EDIC_Touch_onMove(int X, int Y)
	{
		int LenH, LenV;
		// State changes only when a gesture is live and the pointer is outside the open box around
		// the down point; with a down point at (100, 200), a move to (119, 219) stays a click
		// while (120, 200) leaves it.
		if (m_nDrgState != EDIC_DRG_STATE.EDIC_DRG_UNKNOWN && !(m_DownX - EDIC_TOUCH_H < X && X < m_DownX + EDIC_TOUCH_H && m_DownY - EDIC_TOUCH_V < Y && Y < m_DownY + EDIC_TOUCH_V))
		{
			// This branch runs when vertical movement is larger.
			LenH = Math.abs(X - m_PrevX);
			LenV = Math.abs(Y - m_PrevY);
			// Direction comes from the step since the last event, ties going horizontal; a growing
			// Y gives FLICK_U, otherwise FLICK_D. From CLICK this becomes a flick, the same flick
			// is kept, and anything else becomes DRAG, which stays DRAG.
			if (LenH < LenV)
			{
				LenV = Y - m_PrevY;
				if (LenV > 0)
				{
					if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_CLICK)
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_U;
					else if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_FLICK_U)
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_U;
					else
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_DRAG;
				}
				else
				{
					if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_CLICK)
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_D;
					else if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_FLICK_D)
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_D;
					else
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_DRAG;
				}
			}
			else
			{
				// Same rule for horizontal steps: a growing X gives FLICK_R, otherwise FLICK_L.
				LenH = X - m_PrevX;
				if (LenH > 0)
				{
					if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_CLICK)
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_R;
					else if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_FLICK_R)
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_R;
					else
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_DRAG;
				}
				else
				{
					if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_CLICK)
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_L;
					else if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_FLICK_L)
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_L;
					else
						m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_DRAG;
				}
			}
		}
	
		// Speed is updated on every move, even inside the touch box, so the last step before
		// release decides whether a flick starts.
		m_Speed_X = X - m_PrevX;
		m_Speed_Y = Y - m_PrevY;
		m_PrevX = X;
		m_PrevY = Y;
		return m_nDrgState;
	}
	
	public int EDIC_Touch_onUp(int X, int Y)
	{
		long UpT = System.currentTimeMillis();
		int RetVal = m_nDrgState;
		// DRAG and UNKNOWN pass through unchanged whatever the press time.
		if (m_nDownT + EDIC_TOUCH_T < UpT)
		{
			switch (m_nDrgState)
			{
				case EDIC_DRG_STATE.EDIC_DRG_CLICK:
					RetVal = EDIC_DRG_STATE.EDIC_DGR_LONG;
					break;
				case EDIC_DRG_STATE.EDIC_DRG_FLICK_U:
					RetVal = EDIC_DRG_STATE.EDIC_DRG_DRAG_U;
					break;
				case EDIC_DRG_STATE.EDIC_DRG_FLICK_D:
					RetVal = EDIC_DRG_STATE.EDIC_DRG_DRAG_D;
					break;
				case EDIC_DRG_STATE.EDIC_DRG_FLICK_R:
					RetVal = EDIC_DRG_STATE.EDIC_DRG_DRAG_R;
					break;
				case EDIC_DRG_STATE.EDIC_DRG_FLICK_L:
					RetVal = EDIC_DRG_STATE.EDIC_DRG_DRAG_L;
					break;
				default:
					break;
			}
		}
		// Clearing the state keeps later moves without a new press from changing it.
		m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_UNKNOWN;
		
		return RetVal;
	}
	
	public boolean EDIC_FLK_onDrag(int X, int Y)
	{
		boolean bDrag = false;
	
		// Scrolls by whole lines travelled since the down point, less lines already scrolled. With
		// a line height of 30 and a down Y of 500, a move to 410 gives 90 / 30 = 3 lines; a later
		// move to 380 gives 4 - 3 = 1 more. Moving the finger up gives a positive count.
		int LineH = m_meanView.FontHeight(0) + PAGE_LINEGAP;
		int Moved_Y = m_DownY - Y;
		int MovedLine = Moved_Y / LineH - (m_nPrevLine - m_nDownLine);
		int CurLine = m_nPrevLine + MovedLine;
		if (CurLine != m_nPrevLine)
		{
			m_engine.PageScroll(MovedLine);
			m_nPrevLine = CurLine;
			bDrag = true;
		}
		return bDrag;
	}
	
	public void EDIC_FLK_StartFlick()
	{
		// Starts a flick leg from the last pointer position and the current page line, so
		// EDIC_FLK_Timer counts lines from here; a tick is posted only while the vertical speed is
		// beyond EDIC_FLK_VELO.
		m_DownY = m_PrevY;
		m_nPrevLine = m_nDownLine = m_engine.PageGetCurLine();

		if( (EDIC_FLK_has2Flick( true ) == true) )
		{
			m_RunnableHandle = new UpdateHandlerRunnable();
			m_Handler.postDelayed(m_RunnableHandle, 10);
		}
		else
		{
			EDIC_FLK_StopFlick();
		}
	}
	
	boolean EDIC_FLK_Timer()
	{
		boolean bTimerFlick = true;
		int LineH, Moved_Y, MovedLine, CurLine;

		// Each tick takes EDIC_FLK_RESI off the speed and moves the virtual pointer by the rest
		// until the speed is within plus or minus EDIC_FLK_VELO. From 50, the first tick moves 35,
		// the second 20, and the third stops.
		if( (  (- EDIC_FLK_VELO <= m_Speed_Y  && m_Speed_Y <= EDIC_FLK_VELO) ) )
		{
			EDIC_FLK_StopFlick();
			bTimerFlick = true;
		}
		else
		{
			LineH = m_meanView.FontHeight(0) + PAGE_LINEGAP;
	
			if(m_Speed_Y > 0)
				m_Speed_Y -= EDIC_FLK_RESI;
			else
				m_Speed_Y += EDIC_FLK_RESI;
			
			m_PrevY += m_Speed_Y;
			
			Moved_Y = m_DownY - m_PrevY;
			MovedLine = Moved_Y / LineH - (m_nPrevLine - m_nDownLine);
			CurLine = m_nPrevLine + MovedLine;
			// The next tick is posted through EDIC_FLK_StartFlick when a line boundary is crossed;
			// a tick that crosses none posts the next one from the same baseline.
			if(CurLine != m_nPrevLine)
			{
				// A scroll the engine refuses ends the flick; otherwise a new leg starts and the
				// page is redrawn.
				if( !m_engine.PageScroll(MovedLine) )
				{
					EDIC_FLK_StopFlick();
				}
				else
				{
					EDIC_FLK_StartFlick();
				}
				m_nPrevLine = CurLine;
				drawHyperView();
			}
			else
				m_Handler.postDelayed(m_RunnableHandle, 10);
		}
		return bTimerFlick;
	}
	
	class UpdateHandlerRunnable implements Runnable
	{
		public void run()
		{
			EDIC_FLK_Timer();
		}
	}
	
	public void EDIC_FLK_StopFlick()
	{
		m_Handler.removeCallbacks(m_RunnableHandle);
		m_RunnableHandle = null;
	}
	
	public boolean EDIC_FLK_has2Flick(boolean bVertical)
	{
		int Spd = 0;
	
		if (bVertical)
			Spd = m_Speed_Y;
		else
			Spd = m_Speed_X;
	
		// True only when the speed lies strictly beyond EDIC_FLK_VELO in either direction, so a
		// speed of exactly 20 does not flick.
		return (Spd < -EDIC_FLK_VELO || Spd > EDIC_FLK_VELO);
	}
	
	class HyperTextMeanViewTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Events reach the state machine only when the detector reports them unhandled; the
			// view is always told the event was consumed.
			if( mGestureDetector.onTouchEvent(event) == false)
			{
				final int eventaction = event.getAction();
				int x = (int)event.getX();
				int y = (int)event.getY();
				int DRGState = EDIC_DRG_STATE.EDIC_DRG_UNKNOWN;
				
				// Hyper mode as it stood before this event, so a tap switches it on only when it
				// was off.
				boolean bHyper = m_engine.PageIsEnabledHyper();
	            
				switch(eventaction)
				{
					case MotionEvent.ACTION_DOWN:
						EDIC_Touch_onDown(x, y);
						break;
					case MotionEvent.ACTION_MOVE:
						DRGState = EDIC_Touch_onMove(x, y);
						if( DRGState == EDIC_DRG_STATE.EDIC_DRG_DRAG
						|| DRGState == EDIC_DRG_STATE.EDIC_DRG_DRAG_U
						|| DRGState == EDIC_DRG_STATE.EDIC_DRG_DRAG_D
						|| DRGState == EDIC_DRG_STATE.EDIC_DRG_FLICK_U
						|| DRGState == EDIC_DRG_STATE.EDIC_DRG_FLICK_D )
						{
							if(EDIC_FLK_onDrag(x, y) == true)
								drawHyperView();
						}
						break;
					case MotionEvent.ACTION_UP:
						DRGState = EDIC_Touch_onUp(x, y);
						switch(DRGState)
						{
							case EDIC_DRG_STATE.EDIC_DRG_CLICK:
							case EDIC_DRG_STATE.EDIC_DGR_LONG:
								{
									// A hit on the first test opens the lookup and returns before
									// the redraw; a miss switches hyper mode on and tests again,
									// and hyper mode is switched off when nothing gets selected.
									m_bTouchDown = m_engine.PageTouchDown(x, y);

									boolean bTouchUp = m_engine.PageHyperAt(x, y);
									
									if(bTouchUp == false)
									{
										if(bHyper == false)
											m_engine.PageSetEnableHyper(true, false);
										
										m_bSelected = m_engine.PageHyperAt(x, y);
									}
									
									if( m_bTouchDown && bTouchUp )
									{
										// 선택된 단어로 검색 (사전이 여러 개면 사전 선택창 표시)
										selectedTextDicTypeDialog();
										return true;
									}
									else
									{
										if(m_bSelected == false)
										{
											m_engine.PageSetEnableHyper(false, false);
										}
									}
								}
								break;
							// Horizontal swipes change entries only outside hyper mode: rightward
							// goes to the previous entry, leftward to the next.
							case EDIC_DRG_STATE.EDIC_DRG_FLICK_R:
							case EDIC_DRG_STATE.EDIC_DRG_DRAG_R:
								if(m_engine.PageIsEnabledHyper() == false)
									LeftRightMoveMeanView(false);
								break;
							case EDIC_DRG_STATE.EDIC_DRG_FLICK_L:
							case EDIC_DRG_STATE.EDIC_DRG_DRAG_L:
								if(m_engine.PageIsEnabledHyper() == false)
									LeftRightMoveMeanView(true);
								break;
							case EDIC_DRG_STATE.EDIC_DRG_FLICK_U:
							case EDIC_DRG_STATE.EDIC_DRG_DRAG_U:
							case EDIC_DRG_STATE.EDIC_DRG_FLICK_D:
							case EDIC_DRG_STATE.EDIC_DRG_DRAG_D:
							case EDIC_DRG_STATE.EDIC_DRG_DRAG:

								EDIC_FLK_StartFlick();
								break;
						}
						// The redraw here also shows an entry that LeftRightMoveMeanView searched
						// without drawing.
						drawHyperView();
						break;
				}
			}
			return true;
		}
	}
	
	protected void SelectedTextMeanView(int pos)
	{
		// Switches to the chosen dictionary and searches the selected word in the hyper word-list
		// buffer.
		mDBType = m_engine.getSupportDic()[pos].getValue();
		m_engine.setDicType(mDBType);
		EngineNative.LibChangeBuf(DioDictData.WLBUF_HYPER);
		m_engine.search(m_szSelectedText, DioDictData.WLBUF_HYPER);
		// 정확한 단어의 검색이 안되면 리스트다이얼로그를 보여줌// 아니면 바로검색결과창 보여줌
		if(!m_engine.getHyperTextExactMatch())
		{
			// 다이얼로그를 보여주기위한 검색결과의 주변단어를 표시
			int nKeyPos = m_engine.getHyperTextResultKeywordPosition();
			// The near-word window starts two words before the match, or ends at the last result
			// when fewer than DIODICT_MAX_NEARWORD_LIST_NUM words remain from the match, and never
			// starts below 0. With 100 results and the match at 40 it starts at 38; with the match
			// at 98, at 100 minus the limit.
			int nResultNum = m_engine.getHyperTextResultListNum();
			int nStartWL = 0;
			
			// 리스트출력
			if( (nResultNum - nKeyPos) < DioDictData.DIODICT_MAX_NEARWORD_LIST_NUM)
				nStartWL = nResultNum - DioDictData.DIODICT_MAX_NEARWORD_LIST_NUM;
			else
				nStartWL = nKeyPos - 2;

			if(nStartWL < 0) nStartWL = 0;
			// The cached list dialog is dropped so showDialog builds a new adapter over the new
			// words.
			removeDialog(DioDictData.DIALOG_NEARWORD_LIST);
			m_szNearWL = new ArrayList<String>();
			// Five words, or as many as the result holds from the start.
			int nNearNum = Math.min(DioDictData.DIODICT_MAX_NEARWORD_LIST_NUM, nResultNum - nStartWL);
			m_nNearWLPos = new int[nNearNum];
			
			for(int i=0; i<nNearNum; i++)
			{
				m_szNearWL.add(m_engine.getHyperTextWordbyIndex(nStartWL + i));
				m_nNearWLPos[i] = nStartWL + i;
			}
			showDialog(DioDictData.DIALOG_NEARWORD_LIST);
		}
		else
		{
			// An exact match opens directly at the match position.
			mSearchIndex = m_engine.getHyperTextResultKeywordPosition();
			mResultSize = m_engine.getHyperTextResultListNum();
			m_engine.PageSetEnableHyper(false, false);
			initHyperView();
		}
		Canvas.freeCaches();
	}
	
	protected void LeftRightMoveMeanView(boolean bIsLeft)
	{
		String lastWord;
		String firstWord;
		// A leftward swipe moves to the next entry, a rightward one to the previous. At either end
		// of the list the move stops only when that word is also the dictionary's first or last
		// word.
		if(mSearchIndex == 0 && !bIsLeft)
		{
			firstWord = m_engine.getEngineFirstWord();
			
			if(m_engine.getHyperTextWordbyIndex(mSearchIndex).equals( firstWord))
			{
				return;
			}
			else
			{
				System.gc();
			}
		}
		else if(mSearchIndex == mResultSize-1 && bIsLeft)
		{
			lastWord = m_engine.getEngineLastWord();
			
			if(m_engine.getHyperTextWordbyIndex(mSearchIndex).equals(lastWord))
			{
				return;
			}
			else
			{
				System.gc();
			}
		}
		
		// bControl marks a neighbour inside the current list, so only the index changes and the
		// meaning is searched; the caller redraws.
		boolean bControl = false;
		if(bIsLeft)
		{
			if(mSearchIndex != mResultSize-1)
			{
				bControl = true;
			}
		}
		else
		{
			if(mSearchIndex != 0)
			{
				bControl = true;
			}
		}
		
		if(bControl)
		{
			int searchIndex = 0;
			if(bIsLeft)
			{
				mSearchIndex++;
				searchIndex = mSearchIndex;
			}
			else
			{
				mSearchIndex--;
				if(mSearchIndex < 0)
					mSearchIndex = 0;
				searchIndex = mSearchIndex;
			}
		    
		    m_engine.searchMean(m_engine.getHyperTextWordbyIndex(searchIndex), m_engine.getHyperTextResultWordSUID(searchIndex), m_meanView);
		}
		else
		{
			// At a list end that is not the dictionary end, and outside integration search, the
			// word list is searched again around the current word and the step is taken from the
			// new position; a failed searchWL leaves the entry unchanged.
			if(m_engine.isIntegrationSearch() == false)
			{
				boolean bNoErr = m_engine.searchWL(m_engine.getHyperTextWordbyIndex(mSearchIndex), m_engine.getHyperTextResultWordSUID(mSearchIndex));
				if(bNoErr == true)
				{
					mSearchIndex = m_engine.getHyperTextResultKeywordPosition();
					mResultSize = m_engine.getHyperTextResultListNum();
					int searchIndex = 0;
					if(bIsLeft)
					{
						mSearchIndex++;
						searchIndex = mSearchIndex;
					}
					else
					{
						mSearchIndex--;
						if(mSearchIndex < 0)
							mSearchIndex = 0;
						searchIndex = mSearchIndex;
					}
				    
				    m_engine.searchMean(m_engine.getHyperTextWordbyIndex(searchIndex), m_engine.getHyperTextResultWordSUID(searchIndex), m_meanView);
				}
			}
		}
	}
}
