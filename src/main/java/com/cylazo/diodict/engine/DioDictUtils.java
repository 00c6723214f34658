package com.cylazo.diodict.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.cylazo.diodict.target.TargetDependentData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class DioDictUtils {	
	/**
	 * Reads two bytes as one little-endian 16-bit value, low byte first: {0x41, 0x00} gives
	 * 0x0041. Masking with 0xff keeps negative bytes from sign-extending. offset + 1 must lie
	 * inside buf.
	 */
	public static char byteArrayToshort(byte buf[], int offset) {
		return (char) ((buf[offset] & 0xff) | ((buf[offset + 1] & 0xff) << 8));
	}
	
	/**
	 * convert byte data buffer to unicode array
	 * 
	 * @param strbyteArray byte data buffer pointer
	 * @param unicodeStrc unicode array buffer
	 * @param bytebufflen byte data buffer length
	 * @return Unicode Char array length
	 */
	public static int getUnicodeCharArray(byte[] strbyteArray, char[] unicodeStrc, int bytebufflen) {
		// Copies 16-bit units until the first 00 00 pair; a trailing odd byte is ignored.
		// unicodeStrc needs room for bytebufflen / 2 chars, and the result is the number of chars
		// written.
		int unicodeStr = 0;
		int convertSize = bytebufflen / 2;
		
		for (int i = 0; i < convertSize; i++) {
			if (0x0000 != strbyteArray[i * 2] || 0x0000 != strbyteArray[i * 2 + 1]) {
				unicodeStrc[unicodeStr] = byteArrayToshort(strbyteArray, i * 2);
				unicodeStr++;
			} else
				break;
		}
		
		return unicodeStr;
	}
	/**
	 * convert byte data to string (Recognize whether Unicode or other language)
	 * 
	 * @param wordbyte word in Byte array
	 * @param encode Encode Value
	 * @param convertSymbol true : convert Symbol
	 * @return
	 */	
	public static String convertByteToString(byte[] wordbyte, int encode, boolean convertSymbol) {
		// Only UCS-2LE and KSC5601 have a charset here; every other encode value is decoded as
		// UTF-16LE.
		String encodeString = null;
		
		switch (encode) {
		case EngineInfo.ENCODE_UCS_2LE:
			encodeString = "UTF-16LE";
			break;
		case EngineInfo.ENCODE_KSC5601:
			encodeString = "KSC5601";
			break;
		default:
			encodeString = "UTF-16LE";
			break;
		}
		
		return convertByteToString(wordbyte, encodeString, convertSymbol);
	}
    /**
	 * convert byte data to string
	 * 
	 * @param wordbyte word in Byte array
	 * @param encodeString java source Unicode String
	 * @param convertSymbol true : convert Symbol
	 * @return
	 */	
	public static String convertByteToString(byte[] wordbyte, String encodeString, boolean convertSymbol) {
		// UTF-16LE input is cut at its first 00 00 pair, while KSC5601 input is decoded whole. Any
		// other name, or a failed decode, leaves result null.
		String result = null;
		
		if (encodeString.equals("UTF-16LE"))	{
			try {
				int size = DioDictUtils.getWordByteLength(wordbyte);
				byte[] realconverwordbyte = DioDictUtils.getRealWordByte(size, wordbyte);
				result = new String(realconverwordbyte, encodeString);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (encodeString.equals("KSC5601")) {
			try {
				result = new String(wordbyte, encodeString);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (convertSymbol) {
			return EngineInfo.getSuffixString(result);
		}
		else
			return result;
	}
	/**
	 * return Specific size DioICDIC Symbol Word's Array
	 * 
	 * @param size result byte data array size
	 * @param wordbyte byte[] source word
	 * @return byte[] Resized Specific size byte data
	 */
	public static byte[] getRealWordByte(int size, byte[] wordbyte) {
		// Copies the first size bytes; size must not exceed wordbyte.length.
		byte[] convered = new byte[size];

		for (int i = 0; i < size; i++) {
			convered[i] = wordbyte[i];
		}
		return convered;
	}
	/**
	 * return length of byte data up to the NULL terminator
	 * 
	 * @param wordbyte
	 * @return
	 */
	public static int getWordByteLength(byte[] wordbyte) {
		// Counts bytes in 2-byte steps up to the first 00 00 pair: {0x61, 0, 0x62, 0, 0, 0} gives
		// 4. Arrays shorter than 2 return their own length. Expects an even length.
		int result;
		int total = wordbyte.length;
		int temp = 0;

		if (total > 1) {
			for (int i = 0; i < total; i += 2) {
				if (wordbyte[i] == 0x00 && wordbyte[i + 1] == 0x00) {
					break;
				} else
					temp += 2;
			}
			result = temp;
		} else {
			result = total;
		}

		return result;
	}
    
    /**
     * With a null context both values stay 0, which means blue and small, and are still applied to
     * the engine and the view.
     */
    public static void settingValue(Context context, EngineManager engine, EngineMeanView meanView)	
    {
    	int highlightColor	= 0;
    	int fontSize		= 0;
    			    	
    	// 설정 정보 불러오기(시작)
    	if (null != context) 
    	{
			SharedPreferences settings = context.getSharedPreferences(DioDictData.DIODICT_SETTING_PREF_HIGHLIGHT_PEN_COLOR, Context.MODE_PRIVATE);
    		highlightColor = settings.getInt(DioDictData.DIODICT_SETTING_HIGHLIGHT_PEN_COLOR_VALUE, DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_BLUE);
    		
    		settings = context.getSharedPreferences(DioDictData.DIODICT_SETTING_PREF_FONT_SIZE, Context.MODE_PRIVATE);
    		fontSize = settings.getInt(DioDictData.DIODICT_SETTING_FONT_SIZE_VALUE, DioDictData.DIODICT_FONT_SIZE_SMALL);
    	}
    	// 설정 정보 불러오기(끝)    	
    
    	if (engine != null)
    	{
        	engine.SetHighlightPenColorIdx(highlightColor, DioDictTheme.baseTheme);
    	}
    	if (meanView != null)
    	{
    		meanView.SetFontSize(fontSize, DioDictData.DIODICT_MEAN_VIEW_TYPE_NORMAL);
    	}
    	
    }
    	
    public static void logMessage(String str) {
    	Log.d("NativeLog", str);
    }
    
    /**
     * True only when an ASCII letter or digit comes before the first '*' or '?'. "ab*" is true;
     * "*ab" and "é?" are false. Characters after the first wildcard are not examined.
     */
    public static boolean IsWildSearch(String searchWord)
	{
		boolean bResult = false;
		
		int nPos = 0;
		int nPositiveKeyPos = -1;	
		
		for (int i = 0; i < searchWord.length(); i++)
		{			
			if ((searchWord.charAt(i) >= 'a' && searchWord.charAt(i) <= 'z')
					|| (searchWord.charAt(i) >= 'A' && searchWord.charAt(i) <= 'Z')
					|| (searchWord.charAt(i) >= '0' && searchWord.charAt(i) <= '9'))
			{
				nPositiveKeyPos = nPos;
			}			
			
			if (searchWord.charAt(i) == '*' || searchWord.charAt(i) == '?')
			{
				if (nPositiveKeyPos < nPos && nPositiveKeyPos != -1)
				{
					bResult	= true;
				}	
				break;
			}
			nPos++;
		}		
		
		return bResult;
	}
    
    public static boolean isLandScape(Context mContext) 
    {
		// Any orientation other than landscape, including undefined, counts as not landscape.
		int nOrientation = mContext.getResources().getConfiguration().orientation;
		
		boolean bLandScape = false;
		
		switch (nOrientation) 
		{
			case Configuration.ORIENTATION_LANDSCAPE :
				bLandScape = true;
				break;	
			default:
				bLandScape = false;
				break;
		}
		
		return bLandScape;
	}
    
    public static boolean isSDCardUnMounted(Intent intent)
    {
    	if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) 
    	{
    		return true;
    	}
    	return false;
    }
    
    public static boolean isSDCardMounted()
    {
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
    	{
    		return true;
    	}
    	return false;
    }
    
    public static boolean isTopActivity(ActivityManager tasksManager, String strActivityName)
    {    	
    	boolean isTopActivity = false;
    	
    	// Looks at the front task only. Its top activity must sort at or after "com.cylazo.diodict"
    	// by String.compareTo, so names that simply sort later also pass. The answer is whether
    	// strActivityName starts with that name.
    	List<ActivityManager.RunningTaskInfo> recentTasks = tasksManager.getRunningTasks(1);	
    	
    	for (int i = 0; i < recentTasks.size(); i++) 
    	{    		
    		String topActivityName = recentTasks.get(i).topActivity.getClassName();    	
    		    		   		
    		int result = topActivityName.compareTo("com.cylazo.diodict");
    		    		
    		if (result >= 0) 
    		{
    			isTopActivity = strActivityName.startsWith(topActivityName, 0);    			
    			break;
    		}
    	}
    	
    	return isTopActivity;
    }
    
    public static boolean IsAvailableSaveToInternalStorage(int size)
    {
    	File fPath = Environment.getDataDirectory();	
    	StatFs stat = new StatFs(fPath.getPath());
    	long lBlockSize = stat.getBlockSize();
    	long lFreeBlocks = stat.getAvailableBlocks();
    	// Free bytes are blocks times block size computed as long, so large volumes do not
    	// overflow: 1000 blocks of 4096 bytes is 4,096,000. The free space must be strictly
    	// greater than size.
    	if ((lFreeBlocks * lBlockSize) > size)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * New arrays are zero-filled, so the extra bytes end the word: two zero bytes for UCS-2LE and
     * one for KSC5601.
     */
    public static byte[] makeSearchWord(byte[] searchbyte, int encode) {
		int searchwordsize = searchbyte.length;		
		byte[] resultbyte = null;

		switch (encode) {
		case EngineInfo.ENCODE_UCS_2LE:
			resultbyte = new byte[searchwordsize + 2];
			break;
		case EngineInfo.ENCODE_KSC5601:
			resultbyte = new byte[searchwordsize + 1];
			break;
		}
		
		for (int i = 0; i < searchwordsize; i++) {
			resultbyte[i] = searchbyte[i];
		}
		
		return resultbyte;
	}
    
    public static int installDB(Context mContext)
    {
    	
    	// DIODICT_DB_NAME and DIODICT_DB_RES_ID are parallel arrays indexed together. The loop
    	// stops at the first file lacking space, and files copied before it stay. Each name gets
    	// the ".dat" suffix that openDB also uses.
    	for (int i = 0; i < TargetDependentData.DIODICT_DB_NAME.length; i++) 
		{
			if (DioDictData.FILE_COPY_ERR_NO_MEMORY == DioDictUtils.copyRes2File(mContext, TargetDependentData.DIODICT_DB_RES_ID[i],
					TargetDependentData.DIODICT_DB_NAME[i] + TargetDependentData.DBEXTENSION))
			{
				return DioDictData.FILE_COPY_ERR_NO_MEMORY;
			}
		}
    	
    	return DioDictData.FILE_COPY_ERR_NONE;    	
    }
    
    public static int installFont(Context mContext)
    {
    	return DioDictUtils.copyRes2File(mContext, TargetDependentData.DIODICT_FONT_RES_ID, TargetDependentData.DIODICT_FONT_NAME);
    }
    
    /**
     * Copies a raw resource into app-private files only when no file of that name exists; an
     * existing file is kept as it is. Only the space check returns NO_MEMORY. An I/O error is
     * logged, deletes the partial file and returns FILE_COPY_ERR_IO.
     */
    public static int copyRes2File(Context mContext, int nResourceId, String szDBName) 
    {
		AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(nResourceId);
		InputStream file = null;

		try {
			file = mContext.openFileInput(szDBName);
		} catch (FileNotFoundException e) {
			// file not yet installed: copy it from the raw resource
			int size = 0;

			FileInputStream fis = null;
			FileOutputStream fos = null;
			
			if (null != afd) 
			{					
				try {
					fis = afd.createInputStream();					
					// available() on the resource stream is taken as the whole size, both for the
					// space check and for the copy loop.
					size = fis.available();					
					if (!IsAvailableSaveToInternalStorage(size)) 
					{
						fis.close();
						afd.close();
						return DioDictData.FILE_COPY_ERR_NO_MEMORY;
					}
					
					byte[] tempdata = null;
					fos = mContext.openFileOutput(szDBName, Context.MODE_PRIVATE);
					// Copies in 1000-byte chunks, the last one using a buffer of exactly the
					// remaining size. 2500 bytes go as 1000, 1000 and 500, after which size is
					// -500 and the loop ends.
					int tempreadsize = 1000;

					tempdata = new byte[tempreadsize];
					while (size > 0) 
					{
						if (size < tempreadsize) 
						{
							tempdata = new byte[size];
							fis.read(tempdata);
							fos.write(tempdata);
						} 
						else 
						{
							fis.read(tempdata);
							fos.write(tempdata);
						}
						
						size -= tempreadsize;
					}
					
					fos.close();
					fis.close();
				} 
				catch (IOException e1) 
				{
					e1.printStackTrace();
					Log.e("copyRes2File ERR", szDBName);
					try {
						if (fos != null) fos.close();
						if (fis != null) fis.close();
						afd.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					// A partial copy would pass for an installed file at the next start.
					mContext.deleteFile(szDBName);
					return DioDictData.FILE_COPY_ERR_IO;
				}
			}
		}

		if (file != null)
		{			
			try 
			{
				file.close();					
			} 
			catch (IOException e) 
			{					
				e.printStackTrace();
			}
		}
		
		if (afd != null) 
		{
			try 
			{
				afd.close();					
			} 
			catch (IOException e) 
			{					
				e.printStackTrace();
			}
		}
		
		return DioDictData.FILE_COPY_ERR_NONE;
	}
}
