/*
 * Shows one dictionary entry full screen in an EngineMeanView and turns touches on it into
 * scrolling, word paging and hyperlink searches. Each touch passes a GestureDetector, used only
 * for its long press, and then a small state machine (EDIC_Touch_onDown, onMove, onUp) that sorts
 * the gesture into a click, flick or drag. Vertical drags scroll the engine page by whole lines,
 * and a fast release keeps scrolling through Handler ticks that slow down each time. Horizontal
 * swipes call the subclass's ShowNextWord or ShowPreviousWord. Taps and long presses on hyper text
 * read the selection, search it in the hyper word-list buffer and open HyperTextMeanView, saving
 * the prior engine state in DioDictData so that cancelling the near-word dialog can restore it.
 */
package com.cylazo.diodict.ui.meanview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cylazo.diodict.engine.DioDictData;
import com.cylazo.diodict.engine.DioDictUtils;
import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.engine.EngineManager;
import com.cylazo.diodict.engine.EngineMeanView;
import com.cylazo.diodict.engine.EngineNative;
import com.cylazo.diodict.galaxys.engita.DioDictActivity;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProviderData;
import com.cylazo.diodict.ui.wordbookhistory.WordListAdapter;

import java.util.ArrayList;

/**
 * Full mean view screen
 * <p>
 * A main mean view screen shows a mean view of the selected word and/or phrase.
 * <p>
 * Full mean view is displayed as full screen.
 */

public abstract class FullMeanView extends Activity {
    /**
     * Flick speed threshold in pixels per move event: a flick starts and keeps going only while
     * the absolute vertical speed is above 20.
     */
    public static final int EDIC_FLK_VELO = 20;
    /**
     * Amount the flick speed loses on each 10 ms tick, moving it toward zero.
     */
    public static final int EDIC_FLK_RESI = 15;
    /**
     * Added to the font height to get the pixel height of one text line, which is the unit for
     * scrolling.
     */
    public static final int PAGE_LINEGAP = 10;

    /**
     * A move leaves the click state only once it is 20 pixels or more from the down point
     * horizontally, or (next constant) vertically.
     */
    public static final int EDIC_TOUCH_H = 20;
    public static final int EDIC_TOUCH_V = 20;
    /**
     * A touch held longer than this many milliseconds turns a click into a long click and each
     * flick state into its drag state.
     */
    public static final int EDIC_TOUCH_T = 100;

    /**
     * The near-word dialog always lists exactly this many hyper results.
     */
    final static int MAX_NEARWORD_LIST_NUM = 5;

    // Level of Dragging
    class EDIC_DRG_STATE {
        /**
         * States of m_nDrgState. The code sets FLICK_U when the finger moves down (Y grows) and
         * FLICK_D when it moves up. DRAG means the direction changed after the first
         * classification.
         */
        public static final int EDIC_DRG_UNKNOWN = 0;
        public static final int EDIC_DRG_CLICK = 1;
        public static final int EDIC_DRG_FLICK_U = 2;
        public static final int EDIC_DRG_FLICK_D = 3;
        public static final int EDIC_DRG_FLICK_R = 4;
        public static final int EDIC_DRG_FLICK_L = 5;
        public static final int EDIC_DGR_LONG = 6;
        public static final int EDIC_DRG_DRAG_U = 7;
        public static final int EDIC_DRG_DRAG_D = 8;
        public static final int EDIC_DRG_DRAG_R = 9;
        public static final int EDIC_DRG_DRAG_L = 10;
        public static final int EDIC_DRG_DRAG = 11; // Dragging point
                                                    // changed.
    };

    // Mouse and Touch & Drag relation
    private int m_nDrgState;
    /**
     * Together with m_searchSUID, this is the key for the highlight-pen rows read on every redraw.
     * It is replaced when a hyper search changes the dictionary.
     */
    public int mDicType;

    /**
     * Result of PageTouchDown on the last click. It is checked together with PageHyperAt to tell
     * whether the tap hit text that was already selected.
     */
    protected boolean m_bTouchDown = false;
    protected boolean m_bSelected = false;
    /**
     * Index of the shown entry in the result list. Every redraw uses it, and an exact hyper match
     * replaces it with the keyword position.
     */
    protected int mSearchIndex;
    protected int m_searchSUID;
    protected int mResultSize;
    /**
     * Filled by SetSelectedText. It is the title of the copy/search dialog and the query of the
     * hyper search.
     */
    protected String m_szSelectedText = null;

    EngineManager m_engine = null;

    EngineMeanView m_meanView;
    /**
     * Stays -1 until onCreate reads it from the intent. It is saved into
     * DioDictData.PrevSearchMethod before a hyper search.
     */
    int m_searchMethod = -1;

    /**
     * Simple name of the concrete subclass. The value "ProviderMeanView" turns off hyper selection
     * on taps.
     */
    protected String m_szCurClass = null;
    protected String m_searchWord = null;
    /**
     * When true, taps do no hyper selection, and changeDictionary also starts DioDictActivity.
     */
    protected boolean m_fromExternal = false;

    protected TextView m_titleText = null;

    // If is selected in mean, Dodict must open
    // 'Change Dictionary' or 'Change Dictionary_list'
    protected ArrayList<String> m_szNearWL;
    /**
     * Parallel to m_szNearWL: entry w holds the hyper-result index of the word shown at row w of
     * the near-word dialog.
     */
    protected int[] m_nNearWLPos;
    protected String[] m_szChangeDic;

    /**
     * Position of the last move event. The next move's speed and direction are measured from it.
     */
    private int m_PrevX, m_PrevY;
    /**
     * Point of ACTION_DOWN. EDIC_FLK_StartFlick moves the Y value to the release point so that
     * flick ticks are measured from there.
     */
    private int m_DownX, m_DownY;
    /**
     * Change between the last two move events, in pixels. It is used as the flick velocity.
     */
    private int m_Speed_X, m_Speed_Y;
    /**
     * Page line at the down point, and the line the drag or flick last scrolled to.
     */
    private int m_nDownLine, m_nPrevLine;
    private long m_nDownT;
    private GestureDetector mGestureDetector;

    /**
     * Created with the activity, so flick ticks are posted to the thread that built it.
     */
    private Handler m_Handler = new Handler();
    /**
     * The pending flick tick, or null when no flick is running.
     */
    private UpdateHandlerRunnable m_RunnableHandle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or the custom title cannot be
        // requested.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.main_mean_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);

        m_meanView = (EngineMeanView) findViewById(R.id.FullmeanView);

        Intent intent = getIntent();
        // The intent must carry extras: getExtras gives null otherwise, and the getInt calls below
        // would throw.
        Bundle extras = intent.getExtras();

        m_engine = EngineManager.getInstance();

        mSearchIndex = extras.getInt(DioDictData.INTENT_MEAN_INFO_POSITION);
        mResultSize = extras.getInt(DioDictData.INTENT_MEAN_INFO_LISTSIZE);
        m_searchMethod = extras.getInt(DioDictData.INTENT_MEAN_INFO_SEARCHMETHOD);
        m_fromExternal = extras.getBoolean(DioDictData.INTENT_MEAN_INFO_FROM_EXTERNAL);

        m_meanView.setFocusableInTouchMode(true);
        m_meanView.setClickable(true);
        m_meanView.setPressed(true);

        m_szCurClass = getClass().getSimpleName();

        FullMeanViewTouchListener touchListener = new FullMeanViewTouchListener();
        m_meanView.setOnTouchListener(touchListener);

        // Every callback here returns false, so the detector adds only the long press and the
        // event still goes on to the state machine in onTouch.
        mGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                // The copy/search dialog fixes its title when it is built, so it is removed here
                // so that it is rebuilt with the new selection.
                removeDialog(DioDictData.DIALOG_COPY_SEARCH_MEAN);
                // Setting UNKNOWN makes later moves skip classification, and the coming ACTION_UP
                // matches no case, so it only redraws.
                m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_UNKNOWN;
                boolean bHyper = m_engine.PageIsEnabledHyper();
                // m_DownX and m_DownY are already set, because the long press fires after the
                // ACTION_DOWN that EDIC_Touch_onDown recorded.
                m_engine.PageTouchDown(m_DownX, m_DownY);
                boolean bTouchUp = m_engine.PageHyperAt(m_DownX, m_DownY);
                boolean bSelected = false;

                // If the point is not already a hyperlink, hyper mode is turned on if needed and
                // the hit test is repeated. If nothing is selected, hyper mode is turned off
                // again.
                if (!bTouchUp) {
                    if (!bHyper) {
                        m_engine.PageSetEnableHyper(true, false);
                    }

                    bSelected = m_engine.PageHyperAt(m_DownX, m_DownY);
                }

                if (bSelected) {
                    SetSelectedText();

                    showDialog(DioDictData.DIALOG_COPY_SEARCH_MEAN);
                } else {
                    m_engine.PageSetEnableHyper(false, false);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        m_meanView.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Renders the entry at mSearchIndex in the engine, repaints the view from it and refreshes the
     * dictionary title. The highlight flag comes from the provider for mDicType and m_searchSUID.
     */
    protected void drawView(int serachIndex, boolean drawHighlight) {
        m_engine.drawMeanView(mSearchIndex, drawHighlight);
        m_meanView.drawMeanView();
        EngineInfo.setDictTitle(this, m_engine.getCurDict(), m_titleText);
    }

    /**
     * Toggles the highlight pen: isExist true deletes the provider row, false inserts one. Either
     * way the entry is redrawn with the updated flag.
     */
    protected void setHighlightPen(boolean isExist) {
        if (isExist) {
            DioDictProviderData.deleteWordfromDB(this, DioDictProviderData.HIGHLIGHTPEN_CONTENT_URI,
                    mDicType, m_searchSUID);
            drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
        } else {

            // A highlight is added only if the storage check passes. Otherwise a toast reports the
            // shortage and nothing changes.
            if (DioDictUtils.IsAvailableSaveToInternalStorage(DioDictProviderData.PROVIDER_SAVE_MIN_SIZE)) {
                DioDictProviderData.insertWordtoDB(this, DioDictProviderData.HIGHLIGHTPEN_CONTENT_URI, mDicType,
                        m_searchSUID, m_searchWord);
                drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
            } else {
                Toast.makeText(this, R.string.not_enough_memory, Toast.LENGTH_SHORT).show();
            }
        }
    }

    class FullMeanViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Long press is the only gesture the detector acts on.
            if (mGestureDetector.onTouchEvent(event)) {
                return true;
            }
            int eventaction = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Read before this event changes anything, so the click branch below knows whether
            // hyper mode was already on.
            boolean bHyper = m_engine.PageIsEnabledHyper();

            switch (eventaction) {
                case MotionEvent.ACTION_DOWN:
                    EDIC_Touch_onDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Only the vertical states scroll live. Horizontal swipes act only on release.
                    int DRGState = EDIC_Touch_onMove(x, y);
                    if ((DRGState == EDIC_DRG_STATE.EDIC_DRG_DRAG)
                            || (DRGState == EDIC_DRG_STATE.EDIC_DRG_DRAG_U)
                            || (DRGState == EDIC_DRG_STATE.EDIC_DRG_DRAG_D)
                            || (DRGState == EDIC_DRG_STATE.EDIC_DRG_FLICK_U)
                            || (DRGState == EDIC_DRG_STATE.EDIC_DRG_FLICK_D)){
                        // Redraws only when the drag crossed at least one whole line.
                        if (EDIC_FLK_onDrag(x, y)) {
                            drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(FullMeanView.this,
                                    mDicType, m_searchSUID));
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Right swipes go to the previous word and left swipes to the next, both only
                    // while hyper mode is off. Vertical releases start momentum scrolling. Clicks
                    // run the hyperlink test.
                    switch (EDIC_Touch_onUp(x, y)) {
                        case EDIC_DRG_STATE.EDIC_DRG_FLICK_R:
                        case EDIC_DRG_STATE.EDIC_DRG_DRAG_R:
                            if (!m_engine.PageIsEnabledHyper()) {
                                ShowPreviousWord();
                            }
                            break;
                        case EDIC_DRG_STATE.EDIC_DRG_FLICK_L:
                        case EDIC_DRG_STATE.EDIC_DRG_DRAG_L:
                            if (!m_engine.PageIsEnabledHyper()) {
                                ShowNextWord();
                            }
                            break;
                        case EDIC_DRG_STATE.EDIC_DRG_FLICK_U:
                        case EDIC_DRG_STATE.EDIC_DRG_FLICK_D:
                        case EDIC_DRG_STATE.EDIC_DRG_DRAG_U:
                        case EDIC_DRG_STATE.EDIC_DRG_DRAG_D:
                        case EDIC_DRG_STATE.EDIC_DRG_DRAG:
                            EDIC_FLK_StartFlick();
                            break;
                        case EDIC_DRG_STATE.EDIC_DRG_CLICK:
                        case EDIC_DRG_STATE.EDIC_DGR_LONG:
                            // A tap on text that is already selected makes both PageTouchDown and
                            // PageHyperAt true, and it starts a search. Any other tap tries to
                            // select a hyperlink.
                            m_bTouchDown = m_engine.PageTouchDown(x, y);

                            boolean bTouchUp = m_engine.PageHyperAt(x, y);

                            // Class Name is "ProviderMeanView", Highlight Word
                            // Doesn't Exist.
                            if (m_szCurClass.equals("ProviderMeanView") || m_fromExternal == true) {
                                break;
                            }
                            // Same steps as onLongPress: turn hyper mode on if needed and hit-test
                            // again. The selection is kept in m_bSelected so a later tap can
                            // search it.
                            if (!bTouchUp) {
                                if (!bHyper) {
                                    m_engine.PageSetEnableHyper(true, false);
                                }
                                m_bSelected = m_engine.PageHyperAt(x, y);
                            }

                            if (m_bTouchDown && bTouchUp) {

                                selectedTextDicTypeDialog();
                                // The selected text is searched; no redraw here
                                return true;
                            } else {
                                if (!m_bSelected) {
                                    m_engine.PageSetEnableHyper(false, false);
                                }
                            }
                            break;
                    }
                    // Redraw Screen
                    drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(FullMeanView.this, mDicType,
                            m_searchSUID));
                    break;
            }

            return true;
        }

    }

    /**
     * Creates the dialogs of this screen: dictionary choice for the selected
     * text, near words list, dictionary change and the
     * copy/search menu of a long press.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        switch (id) {

            // Each item's index is a position in getSupportDic(), which SelectedTextMeanView maps
            // to a dictionary type.
            case DioDictData.DIALOG_HYPER_SELECT_DIC:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.change_dict)
                        .setItems(m_engine.getSupportDicNameList(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SelectedTextMeanView(which);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }).create();
                break;

            case DioDictData.DIALOG_NEARWORD_LIST:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.similar_list)
                        .setAdapter(new WordListAdapter(FullMeanView.this, R.layout.main_list_row_layout, m_szNearWL,
                                -1), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The row index is mapped through m_nNearWLPos to the hyper-result
                                // index. The dictionary type is the one SelectedTextMeanView
                                // already set on the engine.
                                SelectMeanView(m_engine.getHyperTextWordbyIndex(m_nNearWLPos[which]),
                                        m_engine.getHyperTextResultWordSUID(m_nNearWLPos[which]), m_engine.getDicType(),
                                        m_nNearWLPos[which]);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling the near-word list undoes SelectedTextMeanView. It
                                // switches back to the normal buffer and restores the index,
                                // dictionary type and result size saved in DioDictData.
                                EngineNative.LibChangeBuf(DioDictData.WLBUF_NORMAL);
                                // Setting isPrevBack marks that the state saved before the hyper
                                // search has been put back.
                                mSearchIndex = DioDictData.PrevKeyPos;
                                m_engine.setDicType(DioDictData.PrevDicType);
                                mDicType = DioDictData.PrevDicType;
                                EngineNative.LibSetResultSize(DioDictData.PrevRLSize);
                                DioDictData.isPrevBack = true;
                            }
                        }).create();
                break;

            // Shown for a long-press selection. Item 0 copies m_szSelectedText to the clipboard,
            // and item 1 starts the same dictionary choice as a tap on selected text.
            case DioDictData.DIALOG_COPY_SEARCH_MEAN:
                String[] items = {
                        getString(R.string.copy), getString(R.string.search)
                };

                dialog = new AlertDialog.Builder(this).setTitle(m_szSelectedText)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (which == 0) {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    clipboard.setText(m_szSelectedText);

                                } else if (which == 1) {

                                    selectedTextDicTypeDialog();
                                }

                                // Whether the user picks an item or cancels, hyper mode is turned
                                // off and the entry is redrawn without the selection.
                                m_engine.PageSetEnableHyper(false, false);

                                drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(FullMeanView.this,
                                        mDicType, m_searchSUID));
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                m_engine.PageSetEnableHyper(false, false);

                                drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(FullMeanView.this,
                                        mDicType, m_searchSUID));
                            }
                        }).create();
                break;

            case DioDictData.DIALOG_MEANVIEW_CHANGE_DICTIONARY:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.change_dict)
                        .setItems(m_engine.getSupportDicNameList(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The row index picks the matching entry of getSupportDic(), the
                                // same list that supplies the names.
                                changeDictionary(m_engine.getSupportDic()[which]);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }).create();
                break;
        }

        return dialog;
    }

    /**
     * Sets the chosen dictionary on the engine and closes this screen with
     * MEANVIEW_RESULT_CHANGEDICT.
     */
    protected void changeDictionary(EngineInfo.DicId dictype) {

        m_engine.setDicType(dictype);
        // The result is set before finish so the caller receives it. finish does not stop this
        // method, so the main activity is still started for external callers.
        setResult(DioDictData.MEANVIEW_RESULT_CHANGEDICT);
        finish();
        if (m_fromExternal == true) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), DioDictActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called on a left swipe or left flick while hyper mode is off.
     */
    protected abstract void ShowNextWord();

    /**
     * Called on a right swipe or right flick while hyper mode is off.
     */
    protected abstract void ShowPreviousWord();

    /**
     * Starts every gesture in the click state and records the line, time and point. Stopping any
     * running flick lets a touch catch the scrolling page.
     */
    public void EDIC_Touch_onDown(int X, int Y) {
        m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_CLICK;
        m_nPrevLine = m_nDownLine = m_engine.PageGetCurLine();
        m_nDownT = System.currentTimeMillis();
        m_DownX = m_PrevX = X;
        m_DownY = m_PrevY = Y;

        EDIC_FLK_StopFlick();
    }

    /**
     * Classifies the gesture once it leaves the 40-by-40 pixel box around the down point.
     * Direction comes from the step since the last move, and ties count as horizontal. Example:
     * down at (100,100), move to (100,125): dy=25 exceeds dx=0, so the state goes from click to
     * FLICK_U. A move to (100,130) keeps FLICK_U. A move back to (100,120) has dy=-10 and gives
     * DRAG. Speed and the previous point are updated on every call, even in the UNKNOWN state.
     */
    public int EDIC_Touch_onMove(int X, int Y) {

        if (m_nDrgState != EDIC_DRG_STATE.EDIC_DRG_UNKNOWN) {
            if ((m_DownX - EDIC_TOUCH_H >= X) || (m_DownX + EDIC_TOUCH_H <= X)
                    || (m_DownY - EDIC_TOUCH_V >= Y) || (m_DownY + EDIC_TOUCH_V <= Y)) {
                if (Math.abs(X - m_PrevX) < Math.abs(Y - m_PrevY)) {
                    if ((Y - m_PrevY) > 0) {// to down
                        if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_CLICK) {
                            m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_U;
                        } else if (m_nDrgState != EDIC_DRG_STATE.EDIC_DRG_FLICK_U) {
                            m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_DRAG;
                        }
                    } else {// to up
                        if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_CLICK) {
                            m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_D;
                        } else if (m_nDrgState != EDIC_DRG_STATE.EDIC_DRG_FLICK_D) {
                            m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_DRAG;
                        }
                    }
                } else {
                    if ((X - m_PrevX) > 0) {// to right
                        if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_CLICK) {
                            m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_R;
                        } else if (m_nDrgState != EDIC_DRG_STATE.EDIC_DRG_FLICK_R) {
                            m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_DRAG;
                        }
                    } else {// to left
                        if (m_nDrgState == EDIC_DRG_STATE.EDIC_DRG_CLICK) {
                            m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_FLICK_L;
                        } else if (m_nDrgState != EDIC_DRG_STATE.EDIC_DRG_FLICK_L) {
                            m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_DRAG;
                        }
                    }
                }
            }
        }

        m_Speed_X = (X - m_PrevX);
        m_Speed_Y = (Y - m_PrevY);

        m_PrevX = X;
        m_PrevY = Y;

        return m_nDrgState;
    }

    /**
     * Maps the state by hold time and resets it to UNKNOWN for the next touch. Example: down at
     * 1000 ms, up at 1150 ms after FLICK_L: 1100 < 1150, so DRAG_L is returned. A DRAG state is
     * returned unchanged.
     */
    public int EDIC_Touch_onUp(int X, int Y) {
        long UpT = System.currentTimeMillis();

        int RetVal = m_nDrgState;
        if (m_nDownT + EDIC_TOUCH_T < UpT)// longpress
        {
            switch (m_nDrgState) {
                case EDIC_DRG_STATE.EDIC_DRG_CLICK:
                    RetVal = EDIC_DRG_STATE.EDIC_DGR_LONG;
                    break;
                case EDIC_DRG_STATE.EDIC_DRG_FLICK_U:
                    RetVal = EDIC_DRG_STATE.EDIC_DRG_DRAG_U;
                    break;
                case EDIC_DRG_STATE.EDIC_DRG_FLICK_D:
                    RetVal = EDIC_DRG_STATE.EDIC_DRG_DRAG_D;
                    break;
                case EDIC_DRG_STATE.EDIC_DRG_FLICK_L:
                    RetVal = EDIC_DRG_STATE.EDIC_DRG_DRAG_L;
                    break;
                case EDIC_DRG_STATE.EDIC_DRG_FLICK_R:
                    RetVal = EDIC_DRG_STATE.EDIC_DRG_DRAG_R;
                    break;
            }
        }
        m_nDrgState = EDIC_DRG_STATE.EDIC_DRG_UNKNOWN;
        return RetVal;
    }

    public boolean EDIC_FLK_onDrag(int X, int Y) {

        boolean moved = false;

        int LineH = m_meanView.FontHeight(0) + PAGE_LINEGAP;

        int Moved_Y = m_DownY - Y;

        int MovedLine = (Moved_Y / LineH) - (m_nPrevLine - m_nDownLine);

        int CurLine = m_nPrevLine + MovedLine;

        if (CurLine != m_nPrevLine) {
            m_engine.PageScroll(MovedLine);
            m_nPrevLine = CurLine;
            moved = true;
        }

        return moved;
    }

    /**
     * Moves the baseline to the release point and the engine's current line, so each tick measures
     * its distance from there. The first tick is posted 10 ms later only if the vertical speed
     * passes the flick threshold. EDIC_FLK_Timer calls this again after every successful scroll.
     */
    public void EDIC_FLK_StartFlick() {
        m_DownY = m_PrevY;
        m_nPrevLine = m_nDownLine = m_engine.PageGetCurLine();
        if (EDIC_FLK_has2Flick(true)) {
            m_RunnableHandle = new UpdateHandlerRunnable();
            m_Handler.postDelayed(m_RunnableHandle, 10);

        } else {
            EDIC_FLK_StopFlick();
        }

    }

    /**
     * One momentum step: the speed loses 15 toward zero, the virtual finger moves by the new
     * speed, and the crossed lines are scrolled. Example: speed 50 becomes 35 and moves 35 px. The
     * next tick makes it 20 and moves 20 px. The third tick finds 20 within the threshold and
     * stops. An upward release gives a negative speed, which raises Moved_Y and scrolls forward,
     * the same as a drag. It always returns true.
     */
    boolean EDIC_FLK_Timer() {
        if (!(-EDIC_FLK_VELO <= m_Speed_Y && m_Speed_Y <= EDIC_FLK_VELO)) {
            int LineH = m_meanView.FontHeight(0) + PAGE_LINEGAP;
            if (m_Speed_Y > 0) {
                m_Speed_Y -= EDIC_FLK_RESI;
            } else {
                m_Speed_Y += EDIC_FLK_RESI;
            }

            m_PrevY += m_Speed_Y;

            int Moved_Y = m_DownY - m_PrevY;

            int MovedLine = (Moved_Y / LineH) - (m_nPrevLine - m_nDownLine);

            int CurLine = m_nPrevLine + MovedLine;

            // Another tick is posted through EDIC_FLK_StartFlick after a successful scroll. A tick
            // that crosses no line posts the next one from the same baseline. A failed PageScroll,
            // at either end of the page, stops the flick.
            if (CurLine != m_nPrevLine) {
                if (!m_engine.PageScroll(MovedLine)) {

                    EDIC_FLK_StopFlick();
                } else {

                    EDIC_FLK_StartFlick();
                }
                m_nPrevLine = CurLine;
                // Redraw Screen
                drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this,
                        mDicType, m_searchSUID));
            } else {
                m_Handler.postDelayed(m_RunnableHandle, 10);
            }
        } else {
            EDIC_FLK_StopFlick();
        }

        return true;
    }

    /**
     * Cancels the pending tick. Null marks that no flick is running.
     */
    public void EDIC_FLK_StopFlick() {
        m_Handler.removeCallbacks(m_RunnableHandle);
        m_RunnableHandle = null;
    }

    /**
     * True when the speed on the chosen axis is outside -20..20: 21 passes and 20 does not. Only
     * the vertical axis is asked for here.
     */
    public boolean EDIC_FLK_has2Flick(boolean isVertical) {

        boolean has2Flick;
        int Spd;

        if (isVertical) {
            Spd = m_Speed_Y;
        } else {
            Spd = m_Speed_X;
        }

        has2Flick = (Spd < -EDIC_FLK_VELO || Spd > EDIC_FLK_VELO);

        return has2Flick;
    }

    /**
     * The engine returns the selection of the current dictionary as bytes. DioDictUtils converts
     * them into a 255-char buffer and returns the number of chars written, which sets the string
     * length.
     */
    private void SetSelectedText() {
        char[] convertString = new char[255];
        byte[] buf = m_engine.PageGetSelectedText(m_engine.getDicType());

        int len = DioDictUtils.getUnicodeCharArray(buf, convertString, buf.length);

        m_szSelectedText = new String(convertString, 0, len);
    }

    /**
     * Re-reads the selection first, so the search uses the current selection. With only one
     * supported dictionary it searches that one at once, without a dialog.
     */
    private void selectedTextDicTypeDialog() {

        SetSelectedText();

        if (m_engine.getSupportDicCount() > 1) {
            showDialog(DioDictData.DIALOG_HYPER_SELECT_DIC);
        } else {
            SelectedTextMeanView(0);
        }
    }

    protected void SelectedTextMeanView(int which) {
        int nOldDBType = m_engine.getDicType();
        // The previous state is saved before the dictionary changes, so that cancelling the
        // near-word dialog can restore it.
        int nGetDBType = m_engine.getSupportDic()[which].getValue();
        DioDictData.PrevKeyword = m_engine.getWordbyIndex(mSearchIndex);
        DioDictData.PrevUID = m_engine.getResultWordSUID(mSearchIndex);

        if (m_engine.isIntegrationSearch()) {
            DioDictData.PrevDicType = m_engine.getResultListDicTypeByIndex(mSearchIndex);
        } else {
            DioDictData.PrevDicType = nOldDBType;
        }

        DioDictData.PrevKeyPos = mSearchIndex;
        DioDictData.PrevRLSize = m_engine.resultWordListNum();
        DioDictData.PrevSearchMethod = m_searchMethod;
        DioDictData.isPrevBack = false;
        mDicType = nGetDBType;
        m_engine.setDicType(nGetDBType);
        // The hyper buffer holds the hyper search. The near-word dialog's cancel path switches
        // back to the normal buffer.
        EngineNative.LibChangeBuf(DioDictData.WLBUF_HYPER);
        m_engine.search(m_szSelectedText, DioDictData.WLBUF_HYPER);

        // No exact match: show five nearby hyper results. Example: key 10 of 100 results gives
        // 100-10=90 ≥ 5, so the list starts at 8 and holds 8..12 around the key. Key 97 of 100
        // gives 3 < 5, so it starts at 95 and holds 95..99, ending at the last result. A negative
        // start is clamped to 0.
        if (!m_engine.getHyperTextExactMatch()) {

            int w, nKeyPos, nResultNum;

            // Dialog - Near Words
            nKeyPos = m_engine.getHyperTextResultKeywordPosition();
            nResultNum = m_engine.getHyperTextResultListNum();

            int nStartWL;
            if ((nResultNum - nKeyPos) < MAX_NEARWORD_LIST_NUM) {
                nStartWL = nResultNum - MAX_NEARWORD_LIST_NUM;
            } else {
                nStartWL = nKeyPos - 2;
            }

            nStartWL = (nStartWL < 0) ? 0 : nStartWL;

            // Both dialogs are removed so that the near-word dialog is rebuilt from the new
            // m_szNearWL and m_nNearWLPos.
            removeDialog(DioDictData.DIALOG_HYPER_SELECT_DIC);
            removeDialog(DioDictData.DIALOG_NEARWORD_LIST);

            m_szNearWL = new ArrayList<String>();
            m_nNearWLPos = new int[MAX_NEARWORD_LIST_NUM];

            for (w = 0; w < MAX_NEARWORD_LIST_NUM; w++) {
                m_szNearWL.add(m_engine.getHyperTextWordbyIndex(nStartWL + w));
                m_nNearWLPos[w] = nStartWL + w;
            }

            showDialog(DioDictData.DIALOG_NEARWORD_LIST);
        } else {
            String szWord;
            int nHyperWordSUID, nHyperDBType, keywordpos;

            // Exact match: the keyword becomes the current index, hyper mode is turned off, and
            // the keyword's entry opens straight away.
            mSearchIndex = m_engine.getHyperTextResultKeywordPosition();

            m_engine.PageSetEnableHyper(false, false);

            keywordpos = m_engine.getHyperTextResultKeywordPosition();

            szWord = m_engine.getHyperTextWordbyIndex(keywordpos);
            nHyperWordSUID = m_engine.getHyperTextResultWordSUID(keywordpos);
            nHyperDBType = m_engine.getDicType();

            SelectMeanView(szWord, nHyperWordSUID, nHyperDBType, keywordpos);
        }
        // Frees Canvas's internal caches after the search and the dialog or screen change.
        Canvas.freeCaches();
    }

    /**
     * Shared by the exact-match path and the near-word pick. The list size sent is the hyper
     * result count, and the result comes back under HYPER_REQUEST_CODE.
     */
    protected void SelectMeanView(String word, int suid, int dbtype, int index) {

        Intent intent = new Intent();
        intent.setClass(this, HyperTextMeanView.class);
        intent.putExtra(DioDictData.INTENT_MEAN_INFO_POSITION, index);
        intent.putExtra(DioDictData.INTENT_MEAN_INFO_LISTSIZE, m_engine.getHyperTextResultListNum());
        intent.putExtra(DioDictData.INTENT_MEAN_INFO_DIC_TYPE, dbtype);
        // Only the index, result size and dictionary type are passed on.
        startActivityForResult(intent, DioDictData.HYPER_REQUEST_CODE);

    }

    /**
     * One flick tick, run on the Handler's thread. Each run posts the next tick or ends the flick.
     */
    class UpdateHandlerRunnable implements Runnable {

        @Override
        public void run() {
            EDIC_FLK_Timer();
        }

    }

}
