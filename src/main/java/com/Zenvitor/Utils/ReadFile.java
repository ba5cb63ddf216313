/*
 * Reads files and streams into byte arrays, bitmaps or string tables. Failures are caught inside
 * and show up as a null result, or as an empty or partly filled table. The two table readers parse
 * the same "key,value" line format.
 */
package com.Zenvitor.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ReadFile {
	/* 读取文件 */

	public byte[] read(String path) {

		File file = new File(path);

		return read(file);

	}

	public Bitmap getPicture(String filePath) {
		FileInputStream fIn;
		Bitmap myBitmap = null;
		try {
			fIn = new FileInputStream(new File(filePath));
			// decodeStream gives null for data that is not an image, and any exception also leaves
			// the result null.
			myBitmap= BitmapFactory.decodeStream(fIn);
			fIn.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myBitmap;
	}
	
	
	public byte[] readTextFile(InputStream  inputStream) {
	    
	    ByteArrayOutputStream  byteArrayOutputStream = new ByteArrayOutputStream();  
	    byte[] buffer = new byte[1024];  
	    // data stays null unless the whole stream was read, so an IOException returns null. The
	    // passed stream is closed only on success.
	    byte[] data = null;
	    try {
	        int len = 0;  
	        while (( len = inputStream.read(buffer)) != -1) {  
	            byteArrayOutputStream.write(buffer, 0, len);  
	        }  
	        byteArrayOutputStream.close();
	        inputStream.close();
	        data = byteArrayOutputStream.toByteArray();
	    } catch (IOException e) {
	     
	    }  
	    
	     return data;  
	 }  

	public byte[] read(File f) {

		try {
			if (f.exists()) {
				FileInputStream in = new FileInputStream(f);
				BufferedInputStream bis = new BufferedInputStream(in);

				// The array is sized from the file length so the file is read in one call. A
				// missing file or any exception returns null.
				byte[] bs = new byte[(int) f.length()];
				bis.read(bs);
				bis.close();
				in.close();
				return bs;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public Hashtable readCookies(Context context) {
		
		// cookie.txt in the app's private files directory holds one "key,value" pair per line.
		String iniPath = context.getFilesDir().getAbsolutePath();
		String iniName = "cookie.txt";
		Hashtable cookies = new Hashtable();
		File iniFile = new File(iniPath + "/" + iniName);
		String temp = "";
		if (iniFile.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(
						iniFile));
				temp = reader.readLine();
				while (temp != null) {
					// Only lines with exactly two pieces are kept. "a,b,c" is skipped, and so is
					// "a," because split drops the trailing empty piece. A repeated key keeps its
					// last value.
					String Lexemes[] = temp.split(",");
					if (Lexemes.length == 2 && Lexemes[0] != null
							&& Lexemes[1] != null) {
						cookies.put(Lexemes[0], Lexemes[1]);
					}
					temp = reader.readLine();
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cookies;
	}


	/* 读取文件 */
	public Hashtable readSecurity(String path, String name) {
		// Reads the same line format as readCookies from the given directory and name; a missing
		// file gives an empty table.
		String iniPath = path;
		String iniName = name;
		Hashtable cookies = new Hashtable();
		File iniFile = new File(iniPath + "/" + iniName);
		String temp = "";
		if (iniFile.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(
						iniFile));
				temp = reader.readLine();
				while (temp != null) {
					String Lexemes[] = temp.split(",");
					if (Lexemes.length == 2 && Lexemes[0] != null
							&& Lexemes[1] != null) {
						cookies.put(Lexemes[0], Lexemes[1]);
					}
					temp = reader.readLine();
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cookies;
	}

}
