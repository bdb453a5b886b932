/*
 * Supplies the display order of a fixed set of module ids and maps each id to its name string and
 * icon. getOrder first removes an older order file, then uses the id sequence read from the saved
 * order file. If that read fails, it falls back to the built-in id list, minus the power module
 * when the global config disables it, and caches that default. saveOrderIfChanged compares two
 * newline-separated id texts, one from grouped items and one from a flat list, and writes to the
 * same file getOrder reads.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maintain the icon order of the disk modules.
 */
public class DiskOrderManager {
	private Context context;
	/**
	 * These ids form the default order, in this sequence. Id 104 has a name and an icon below but
	 * is not listed here, so isValidId rejects it and the default order never includes it.
	 */
	private final static int[] MODULE_IDS = new int[] {
		100,101,102,103,105,106,107,108
	};
	
	/**
	 * Each row pairs a module id with its name string resource; getNameResId turns the rows into a
	 * lookup map.
	 */
	private final static int MODULE_NAMES[][] = new int[][] {
		{
			100,R.string.modul_system_exam
		},
		{
			101,R.string.sysclear
		},
		{
			102,R.string.disk_flow_traffic
		},
		{
			103,R.string.disk_anti_scan
		},
		{
			104,R.string.disk_program_manager
		},
		{
			105,R.string.disk_power_manager
		},
		{
			106,R.string.disk_detection
		},
		{
			107,R.string.disk_settings
		},
		{
			108,R.string.disk_advice
		}
	};
	
	private final static int[][] MODULE_ICONS = new int[][] {
		{
			100,R.drawable.disk_sysclear_alert
		},
		{
			101,R.drawable.disk_sysclear_alert
		},
		{
			102,R.drawable.disk_flow_traffic
		},
		{
			103,R.drawable.disk_anti_scan
		},
		{
			104,R.drawable.disk_program_manager
		},
		{
			105,R.drawable.disk_power_manager_default
		},
		{
			106,R.drawable.disk_detect
		},
		{
			107,R.drawable.settings_main_icon
		},
		{
			108,R.drawable.settings_advice_icon
		}		
	};
	
	/**
	 * When true, the order is read from a debug file on external storage and saves are skipped.
	 */
	private boolean debugMode = false;
	private HashMap nameById = null;
	private HashMap iconById = null;
	
	/**
	 * Built on the first call that finds no saved order, then returned as the same array. The
	 * power check is not redone, and callers that modify the array change the cache.
	 */
	private int[] cachedOrder = null;
	
	public DiskOrderManager(Context context) {
		this.context = context;
	}
	
	public int[] getOrder(){
		// The order is read from a different, versioned file, so this only clears the older one if
		// it exists.
		deleteFile("disk_order.dat");
		ArrayList order = loadOrder();
		// A loaded order is not cached, so each call reads the file again. A null result means the
		// file could not be opened or parsed, while an empty file gives a zero-length array.
		if (order != null) {
			int[] indeces = new int[order.size()];
			for (int i = 0; i < order.size(); i++) {
				indeces[i] = (Integer)order.get(i);
			}
			return indeces;
		}
		if (cachedOrder == null) {
			ArrayList defaultOrder = defaultOrder();
			cachedOrder = new int[defaultOrder.size()];
			int size = defaultOrder.size();
			for (int i = 0; i < size; i++) {
				cachedOrder[i] = (Integer) defaultOrder.get(i);
			}
		}
		return cachedOrder;
	}
	
	private ArrayList defaultOrder() {
		ArrayList indeces = new ArrayList();
		for (int i = 0; i < MODULE_IDS.length; i++) {
			//电池模块不满足条件时过滤
			if(R.string.disk_power_manager == getNameResId(MODULE_IDS[i]) && !GlobalConfig.getInstance(context).isPowerEnabled()){
				continue;
			}
			indeces.add(MODULE_IDS[i]);
		}
		
		return indeces;
	}
	
	public boolean isValidId(int id) {
		boolean valid = false;
		for (int i = 0; i < MODULE_IDS.length; i++) {
			if (MODULE_IDS[i] == id) {
				valid = true;
				break;
			}
		}
		
		return valid;
	}
	
	/**
	 * Builds the id-to-name map on first use; an unknown id gives -1.
	 */
	public int getNameResId(int id) {
		if (nameById == null) {
			nameById = new HashMap();
			for (int i = 0; i < MODULE_NAMES.length; i++) {
				nameById.put(MODULE_NAMES[i][0], MODULE_NAMES[i][1]);
			}
		}
		
		if (nameById != null && nameById.containsKey(id)) {
			return (Integer)nameById.get(id);
		}
		
		return -1;
	}
	
	public int getIconResId(int id) {
		if (iconById == null) {
			iconById = new HashMap();
			for (int i = 0; i < MODULE_ICONS.length; i++) {
				iconById.put(MODULE_ICONS[i][0], MODULE_ICONS[i][1]);
			}
		}
		
		if (iconById != null && iconById.containsKey(id)) {
			return (Integer)iconById.get(id);
		}
		
		return -1;
	}
	
	public void saveOrderIfChanged(List oldIndeces, List items) {
		String oldOrderStr = buildNestedOrderString(oldIndeces);
		String newOrderStr = buildOrderString(items);
		// Nothing is written in debug mode, when the grouped items yield no ids, or when both
		// texts match; a failed write is ignored.
		if (!debugMode && !TextUtils.isEmpty(oldOrderStr)
				&& !oldOrderStr.equals(newOrderStr)) {
			try {
				writeOrderFile(oldOrderStr);
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * load disk order information from persistent storage.
	 */
	private ArrayList loadOrder() {
		ArrayList indeces = null;
		try {
			InputStream orderStream = null;
			// In debug mode with external storage not mounted, this returns null without reading.
			// Any exception is printed and also gives null.
			if (debugMode) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File file = new File(Environment
							.getExternalStorageDirectory(),
							"disk_order_debug.dat");
					orderStream = FileUtils.openFile(file.getAbsolutePath());
				} else {
					return indeces;
				}
			} else {
				orderStream = FileUtils.openInternalFile(context,
						"disk_order_v1.dat");
			}
			indeces = readOrderStream(orderStream);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return indeces;
	}
	
	/**
	 * Change the disk order information to String.
	 * Input is a nested array, outside is a group, inside is an item.
	 */
	private String buildNestedOrderString(List oldIndeces) {
		StringBuffer buf = new StringBuffer();
		// Each element must be an ArrayList of ListItem. Null or empty groups are skipped, as are
		// ids of -1; for example, groups [[3, -1], [5]] give "3\n5\n".
		for(int i = 0; i < oldIndeces.size(); i++){
			ArrayList subList = (ArrayList)oldIndeces.get(i);
			if(subList != null && subList.size() > 0){
				for(int j = 0; j < subList.size(); j++){
					if (((ListItem)subList.get(j)).getId() != -1) {
						buf.append(((ListItem) subList.get(j)).getId() + "\n");
					}
				}
			}
		}
		
		return buf.toString();
	}
	
	/**
	 * Change the disk order information to String
	 */
	private String buildOrderString(List items) {
		StringBuffer buf = new StringBuffer();
		// Unlike the grouped form, ids of -1 are kept here; a null or empty list gives an empty
		// string.
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				buf.append(((ListItem) items.get(i)).getId() + "\n");
			}
		}

		return buf.toString();
	}

	/**
	 * Save disk order information String to persistent file. Information: id
	 * sequence.
	 */
	private void writeOrderFile(String str) throws IOException {
		File file = new File(context.getFilesDir(), "disk_order_v1.dat");
		FileOutputStream output = new FileOutputStream(file);
		try {
			output.write(str.getBytes());
			output.flush();
		} finally {
			output.close();
		}
	}
	
	private void deleteFile(String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Read the disk sequence file which save in persistent storage.
	 */
	private ArrayList readOrderStream(InputStream stream) {
		ArrayList indeces = new ArrayList();
		if (stream != null) {
			BufferedReader reader = null;
			boolean loadSuccess = true;
			try {
				reader = new BufferedReader(new InputStreamReader(stream));
				String str = reader.readLine();
				while (str != null) {
					// Only truly empty lines are skipped, so "100\n\n102" gives [100, 102]. A line
					// holding only spaces is trimmed to an empty string, fails to parse, and makes
					// the whole read return null.
					if (!str.equals("")) {
						indeces.add(Integer.parseInt(str.trim()));
					}

					str = reader.readLine();
				}
			} catch (Exception e) {
				loadSuccess = false;
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
			}
			
			// A parse or read error discards any partial result, so getOrder falls back to the
			// default order.
			if (!loadSuccess) {
				indeces = null;
			}
		} else {
			indeces = null;
		}

		return indeces;
	}
}
