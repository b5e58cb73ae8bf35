/*
 * Keeps strings in an INI-style text file on external storage: a [nums] section holds a count, and
 * an [rms] section holds entries of the form "i = value". open writes that skeleton only when it
 * creates the file. write appends an entry numbered with the current count and then raises the
 * count through set. The instance methods use path, so open must be called first. get and set scan
 * the file line by line and track whether a section header has been seen.
 */
package alriza.main.Cynos;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecordStore {
	public static String RMS[] = {
			"/sdcard/Android/data/newgame.main.Cynos/renzhejiangshi0_rms01.db",
			"/sdcard/Android/data/newgame.main.Cynos/renzhejiangshi1_rms02.db",
			"/sdcard/Android/data/newgame.main.Cynos/renzhejiangshi2_rms03.db",
			"/sdcard/Android/data/com.game.Cynos/Cloud_rms3.db",
			"/sdcard/Android/data/com.game.Cynos/Cloud_rms4.db"

	};
	private File file = null;
	private String path = null;

	public void open(String path) throws Exception {
		// Throws when external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			throw new Exception("内存卡不存在");
		}
		this.path = path;
		// The parent directory is the path up to the last '/'; mkdir creates only that one level.
		File dir = new File(path.substring(0, path.lastIndexOf('/')));
		if (!dir.exists()) {
			dir.mkdir();
		}
		file = new File(path);
		if (!file.exists()) {
			file.createNewFile();
		}else {
			// An existing file is left as it is; only a new file gets the skeleton.
			return;
		}
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(("[nums]" + '\n').getBytes());
		fos.write("nums = 0".getBytes());
		fos.write('\n');
		fos.write("[rms]".getBytes());
		fos.write('\n');
		fos.close();
	}
	/***
	 * 存储字符串在SD卡上
	 * 
	 * @param str 字符串
	 * @throws Exception 发生异常
	 */
	public void write(String str) throws Exception {
		open(path);
		FileInputStream fis = new FileInputStream(file);
		// The whole file is read with one read sized by available().
		byte[] buff = new byte[fis.available()];
		fis.read(buff);
		fis.close();
		// Opening with FileOutputStream truncates the file, so the old bytes are written back
		// before the entry is appended. Since [rms] is the last section, the new line falls inside
		// it.
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(buff);
		// With a count of 2, this writes "2 = str" and the count becomes 3.
		int l = Integer.parseInt(get(path, "nums", "nums", "0"));
		fos.write((l + " = " + str + '\n').getBytes());
		fos.close();
		set(path, "nums", "nums", String.valueOf((l + 1)));
	}

	public String[] getValues() throws IOException {
		// Entries missing from the file come back as "".
		int l = Integer.parseInt(get(path, "nums", "nums", "0"));
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < l; i++) {
			v.add(get(path, "rms", String.valueOf(i), ""));
		}
		String val[] = new String[v.size()];
		v.copyInto(val);
		return val;
	}

	public int[] getValuesToInt() throws NumberFormatException, IOException {
		int l = Integer.parseInt(get(path, "nums", "nums", "0"));
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < l; i++) {
			v.add(get(path, "rms", String.valueOf(i), ""));
		}
		String val[] = new String[v.size()];
		v.copyInto(val);
		int[] s = new int[val.length];
		for (int i = 0; i < val.length; i++) {
			// parseInt throws NumberFormatException on an empty or non-numeric entry.
			s[i] = Integer.parseInt(val[i]);
		}
		return s;
	}

	/***
	 * 删除sd上的文件
	 * 
	 * @param path 文件路径
	 */
	public static void delete(String path) {

		// The parent directory is created here if it is missing, even though this method only
		// deletes.
		File dir = new File(path.substring(0, path.lastIndexOf('/')));
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/***
	 * 通过位置获取字符串
	 * 
	 * @param id 储置位置
	 * @param deluit 默认值
	 * @return 字符串
	 * @throws IOException 发生异常
	 */
	public String getValue(int id, String deluit) throws IOException {
		return get(path, "rms", String.valueOf(id), deluit);

	}

	/***
	 * 向位置存储字符串
	 * 
	 * @param id 储置位置
	 * @param value 存储值
	 * @return 操作结果：true：成功；false 失败
	 * @throws IOException 发生异常
	 */
	public boolean setValue(int id, String value) throws IOException {
		return set(path, "rms", String.valueOf(id), value);
	}

	/***
	 * 获取储置位置个数
	 * 
	 * @return 储置位置个数
	 */
	public int getValuesNum() {
		try {
			return Integer.parseInt(get(path, "nums", "nums", "0"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns 0 when the count cannot be read or parsed.
		return 0;
	}

	/***
	 * 从sd卡中按照[变量类型目录]和变量名获取值
	 * 
	 * @param file   文件地址
	 * @param section  变量类型目录
	 * @param variable 变量名
	 * @param nul 默认值
	 * @return 文件中读出的字符串，没有值返回默认值
	 * @throws IOException 发生异常
	 */
	private static String get(String file, String section, String variable,
							  String nul) throws IOException {
		String strLine, allLine, value;
		BufferedReader readData = new BufferedReader(new FileReader(file));
		boolean isInSection = false;
		try {
			while ((allLine = readData.readLine()) != null) {
				strLine = allLine.trim();
				Pattern p = Pattern.compile("\\[" + section + "\\]");
				Matcher m = p.matcher(strLine);
				// Once the requested section header has been seen, isInSection stays true, so keys
				// in any later section can also match; the first match after the header wins.
				if (m.matches()) {
					p = Pattern.compile("\\[" + section + "\\]");
					m = p.matcher(strLine);
					if (m.matches()) {
						isInSection = true;
					} else {
						isInSection = false;
					}
				}
				if (isInSection) {
					strLine = strLine.trim();
					// split drops trailing empty parts, so "3 =" becomes one part and returns "".
					// "3 = a=b" has three parts and returns "a=b", everything after the first '='.
					String[] strArray = strLine.split("=");
					if (strArray.length == 1) {
						value = strArray[0].trim();
						if (value.equalsIgnoreCase(variable)) {
							return "";
						}
					} else if (strArray.length == 2) {
						value = strArray[0].trim();
						if (value.equalsIgnoreCase(variable)) {
							value = strArray[1].trim();
							return value;
						}
					} else if (strArray.length > 2) {
						value = strArray[0].trim();
						if (value.equalsIgnoreCase(variable)) {
							value = strLine.substring(strLine.indexOf("=") + 1)
									.trim();
							return value;
						}
					}
				}
			}
		} finally {
			readData.close();
		}
		// Returns the caller's default when no line matches.
		return nul;
	}

	/***
	 * 从sd卡中获取[变量类型目录]K,[自定义变量名]V 赋值
	 * 
	 * @param file   文件地址
	 * @param section  变量类型目录
	 * @param variable 变量名
	 * @param value    变量值
	 * @return true:操作成功；false:操作失败
	 * @throws IOException 发生异常
	 */
	private static boolean set(String file, String section, String variable,
							   String value) throws IOException {
		String strLine, allLine, value2, fileContent = "";
		BufferedReader readData = new BufferedReader(new FileReader(file));
		boolean isInSection = false;
		try {
			while ((allLine = readData.readLine()) != null) {
				strLine = allLine.trim();
				Pattern p = Pattern.compile("\\[" + section + "\\]");
				Matcher m = p.matcher(strLine);
				if (m.matches()) {
					p = Pattern.compile("\\[" + section + "\\]");
					m = p.matcher(strLine);
					if (m.matches()) {
						isInSection = true;
					} else {
						isInSection = false;
					}
				}
				if (isInSection) {
					strLine = strLine.trim();
					String[] strArray = strLine.split("=");
					value2 = strArray[0].trim();
					if (value2.equalsIgnoreCase(variable)) {
						// The key is kept as it was trimmed; setting nums to 3 gives "nums = 3 ".
						strLine = value2 + " = " + value + " ";
						// Every copied line is rewritten ending in \r\n, which readLine still
						// splits correctly.
						fileContent = fileContent + strLine + "\r\n";
						// The rest of the file is copied unchanged, and then the whole file is
						// overwritten.
						while ((allLine = readData.readLine()) != null) {
							fileContent = fileContent + allLine + "\r\n";
						}
						readData.close();
						BufferedWriter writeData = new BufferedWriter(
								new FileWriter(file, false));
						writeData.write(fileContent);
						writeData.flush();
						writeData.close();
						return true;
					}
				}
				fileContent = fileContent + allLine + "\r\n";
			}
		} catch (IOException ex) {
			throw ex;
		} finally {
			readData.close();
		}
		// Returns false without writing anything when the key is not found.
		return false;
	}

}
