/*
 * Stores settings as small private text files in the app's internal storage, one file per key,
 * with the key as the file name. Ints are written as decimal text and parsed back, falling back to
 * the caller's default when the file is missing or unparsable. Strings come back exactly as read.
 */
package com.ValleVio.PixieMemo.jv001;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class PmUtil {


	public static int getIntKey(Context context, String key, int default_ret){
		int ret = default_ret;
		String read = readFile(context, key);
		// readFile returns its starting literal when the file is missing or has no lines, so the
		// default is kept.
		if("" != read){
			try {
				// Text such as "abc" throws NumberFormatException and also yields the default.
				ret = Integer.valueOf(read);
			} catch (NumberFormatException e) {
				ret = default_ret;
			}
		}
		return ret;
	}

	public static void setIntKey(Context context, String key, int data){
		writeFile(context, key, Integer.toString(data));
	}

	public static String getStringKey(Context context, String key, String default_ret){
		String ret = default_ret;
		String read = readFile(context, key);
		if("" != read){
			ret = read;
		}
		return ret;
	}

	public static void setStringKey(Context context, String key, String data){
		writeFile(context, key, data);
	}

	public static void removeKey(Context context, String key){
	
		context.deleteFile(key);

	}	

	private static void writeFile(Context context, String filename, String data) {
		try {
			// MODE_PRIVATE replaces any existing content, so each write stores only the new value.
			FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(out));
			writer.append(data);	
			writer.close();

			out.close();
		} catch (IOException e) {
			// Write failures are printed and not rethrown.
			e.printStackTrace();
		}	
	}

	// reads the whole file, joining lines with "\n"; returns "" if the file is missing
	private static String readFile(Context context, String filename){
		String ret = "";
		String readbuf = null;

		try {
			InputStream in = context.openFileInput(filename);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			while (true) {
				// readLine strips line terminators, so a trailing newline in a stored value is not
				// returned.
				readbuf = reader.readLine();
				if (null == readbuf) {
					break;
				} else {
					if (ret == "") {
						ret = ret + readbuf;
					} else {
						ret = ret + "\n";
						ret = ret + readbuf;
					}

				}
			}

			reader.close();
			in.close();

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;	
	}
}
