/*
 * Handles replies to ranking requests and the locally cached benchmark scores. handleData parses a
 * JSON reply according to requestType. For type 1 it clears the phone table and inserts one row
 * per parsed result, then records the time through BenchUtil.saveItem. Types 2 and 3 keep a parsed
 * pending list or a summary. loadScores fills a static score array once from the bench table and
 * recovers the static lastTime from stored rows or from InternalDbHelper. sumScores adds up that
 * array, and updateItem adds a score onto one stored item.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.bench.utility.BenchProtocol;
import com.qihoo360.mobilesafe.bench.utility.HardwareJNILib;

import java.util.List;

import org.json.JSONObject;

public class ScoreManager implements RankResultListener {

	private Context appContext;

	private List pendingList;

	private BenchResult summary;

	/**
	 * Chooses the parser in handleData: 1 for the result list, 2 for the pending list, 3 for the
	 * summary. Any other value parses nothing and still returns true.
	 */
	private int requestType = 0;

	private int retryCount = 0;

	// 保存缓存时间，0表示未获取
	public static long lastTime = 0L;

	// 本地缓存分数
	private static long[] cachedScores;
	
	
	private static int[] cpuCodes = new int[] { 1, 2, 3, 4, 5, 6, 7, 18, 0 };
		
	public static String deviceModel = null;
	public static long baseline = -1;
	public static long screenScore = -1;

	/**
	 * The codes 101 to 108 are consecutive. updateItem subtracts cpuIntCode to get an item column
	 * index, so 101 maps to index 0 and 108 to index 7.
	 */
	public static int cpuIntCode = 101;
	public static int cpuFloatCode = 102;
	public static int gpu2dCode = 103;
	public static int gpu3dCode = 104;
	public static int ramCode = 105;
	public static int romCode = 106;
	public static int sdCode = 107;
	public static int dbaseCode = 108;
	
	String[] modelNames = new String[] {
			"三星 GT-I9300",
			"HTC One X",
			"海尔 超级战舰 W910",
			"三星 Galaxy Note",
			"三星 Galaxy SII",
			"中兴 U930",
			"小米 M1",
			"夏新 N820",
			"HTC G18",
			"摩托罗拉 Defy+",
			"中兴 U880",
	};
	
	int[] modelScores = new int[] {
			3520,
			3990,
			1699,
			4000,
			2600,
			1298,
			1299,
			999,
			2950,
			1700,
			760,
	};
	
	long[] singleScores = new long[] {
			12692,
			11273,
			8745,
			8097,
			7095,
			6918,
			6382,
			6231,
			5890,
			3040,
			1498,
	};
	
	long[][] subScores = new long[][] {
		{ 2420, 4584, 947, 1648, 1419,  503,  842, 53, 276 }, 
		{ 2464, 4346, 819, 1951,  642,  484,  299, 41, 227 }, 
		{ 1473, 1892, 1064, 1710, 1962,  244,  178, 19, 203 }, 
		{ 1278, 2338,  872, 2005,  948,  205,  174, 30, 247 }, 
		{ 1101, 2058, 1020, 1684,  773,  183,  154, 27,  95 }, 
		{ 1224, 2271,  657, 1889,  466,  144,   98, 64, 105 }, 
		{ 1335, 1451,  939, 1132, 1138,  169,   98, 32,  88 }, 
		{ 1029, 1979,  729, 1446,  549,  209,  152, 36, 102 }, 
		{ 1207, 1017, 1037, 1130,  985,  255,  119, 18 },
		{  441,  269,  542, 1066,  414,  126,   87, 13,  82 }, 
		{  125,   79,  369,  260,  250,  253,   84,  3,  75 }, 
	};

	public ScoreManager(Context context) {
		appContext = context;
	}

	@Override
	public boolean handleData(JSONObject object) {
		// Becomes true only when parsing and storing finish without an exception; any exception is
		// swallowed and the method returns false.
		boolean ok = false;
		try {
			if (1 == requestType) {
				List list = BenchProtocol.parseResultList(object);
				// A null or empty list leaves the phone table and the saved time untouched.
				if (list != null && list.size() > 0) {
					BenchDatabaseHelper dbHelper = new BenchDatabaseHelper(
							appContext);
					// The delete passes no selection and runs before the inserts, so earlier rows
					// are cleared first.
					dbHelper.delete(BenchDatabaseHelper.phoneUri, null, null);
					for (int i = 0; i < list.size(); i++) {
						BenchResult benchResult = (BenchResult) list.get(i);
						ContentValues values = new ContentValues();
						// Scores map to item columns out of order: score0 to 1, score1 to 2,
						// score2 to 3, score3 to 4, score4 to 5, score5 to 6, score6 to 7, score7
						// to 18, score8 to 0, and the total to 8. Item 9 is set to 1 on every row.
						values.put(BenchDatabaseHelper
								.itemColumnName(3), Integer.valueOf(benchResult
								.getScore2()));
						values.put(BenchDatabaseHelper
								.itemColumnName(4), Integer.valueOf(benchResult
								.getScore3()));
						values.put(BenchDatabaseHelper
								.itemColumnName(2), Integer.valueOf(benchResult
								.getScore1()));
						values.put(BenchDatabaseHelper
								.itemColumnName(1), Integer.valueOf(benchResult
								.getScore0()));
						values.put(
								BenchDatabaseHelper.itemColumnName(9),
								Integer.valueOf(1));
						values.put(BenchDatabaseHelper.itemColumnName(15),
								benchResult.getName());
						// Column 14 takes the label, or the detail when the label is null or
						// empty.
						String label = benchResult.getLabel();
						if (TextUtils.isEmpty(label))
							values.put(BenchDatabaseHelper.itemColumnName(14),
									benchResult.getDetail());
						else
							values.put(BenchDatabaseHelper.itemColumnName(14),
									label);
						values.put(BenchDatabaseHelper
								.itemColumnName(11), Integer.valueOf(benchResult
								.getCount()));
						values.put(BenchDatabaseHelper
								.itemColumnName(5), Integer.valueOf(benchResult
								.getScore4()));
						values.put(BenchDatabaseHelper
								.itemColumnName(6), Integer.valueOf(benchResult
								.getScore5()));

						values.put(BenchDatabaseHelper
								.itemColumnName(0), Integer.valueOf(benchResult
								.getScore8()));

						values.put(BenchDatabaseHelper
								.itemColumnName(18), Integer.valueOf(benchResult
								.getScore7()));
						

						values.put(BenchDatabaseHelper
								.itemColumnName(7), Integer.valueOf(benchResult
								.getScore6()));
						values.put(BenchDatabaseHelper
								.itemColumnName(8), Integer.valueOf(benchResult
								.getTotalScore()));
						dbHelper.insert(BenchDatabaseHelper.phoneUri, values);
					}
					
					dbHelper.close();

					// Writes the current time into column item4 of the bench row with _id 0.
					// Through storeScore it also sets BenchUtil.ramScore to that time.
					BenchUtil.saveItem(appContext, 4, System.currentTimeMillis() );
				}
			} else if (2 == requestType) {
				pendingList = BenchProtocol.parsePendingList(object);
			} else if (3 == requestType) {
				summary = BenchProtocol.parseSummary(object);
			}
			ok = true;
		} catch (Exception e) {
		}
		return ok;
	}

	/**
	 * The array is allocated once, at the first call's length. Later calls copy into it element by
	 * element, so loadScores returns the new values without reading the database.
	 */
	public static void cacheScores(long scores[]) {
		if ( cachedScores == null ) {
			cachedScores = new long[scores.length];
		}
		for (int i = 0; i < scores.length; i++) {
			cachedScores[i] = scores[i];
		}
	}
	
	/**
	 * 加载本地缓存分数
	 */
	public final long[] loadScores(long lastTime) {
		// Once filled, the array is returned as it is, whatever lastTime is passed.
		if (cachedScores != null) {
			return cachedScores;
		}
		
		cachedScores = new long[BenchTask.itemNames.length];
		BenchDatabaseHelper dbHelper = new BenchDatabaseHelper(appContext);

		Cursor cursor;
		// A lastTime above 1 selects the single row with that _id. Otherwise every row with _id
		// above 1 is read and the last one is used.
		if (lastTime > 1)
			cursor = dbHelper.query(BenchDatabaseHelper.benchUri, null, "_id="
					+ lastTime, null, null);
		else
			cursor = dbHelper.query(BenchDatabaseHelper.benchUri, null, "_id>1",
					null, null);
		
		if (cursor != null) {
			if (cursor.moveToLast()) {
					// The first column of the last row decides the outcome: if it is 0 or less,
					// every cached score is zeroed rather than read.
					int count = cursor.getInt(0);
					if (count > 0) {
						// Slot i reads the item column for BenchTask.resourceIds[i], so
						// resourceIds needs at least itemNames.length entries.
						for (int i = 0; i < cachedScores.length; i++) {
							cachedScores[i] = cursor.getLong(cursor.getColumnIndex(
									BenchDatabaseHelper.itemColumnName(BenchTask.resourceIds[i])));
						}
					} else {
						for (int i = 0; i < cachedScores.length; i++) {
							cachedScores[i] = 0;
						}
					}
				// lastTime is taken from item column 9 only while no value above 0 is known.
				if (ScoreManager.lastTime < 1) {
					ScoreManager.lastTime = cursor.getLong(cursor.getColumnIndex(BenchDatabaseHelper.itemColumnName(9)));
				}
			}
			// If resultset is not empty but the last record has no lastTime
			// value, move upwards until one record with lastTime has been found.
			while (ScoreManager.lastTime < 1 && cursor.moveToPrevious()) {
				ScoreManager.lastTime = cursor.getLong(cursor.getColumnIndex(BenchDatabaseHelper.itemColumnName(9)));
			}
			cursor.close();
		}
		dbHelper.close();

		// Falls back to InternalDbHelper when no stored row gave a lastTime. Any exception there
		// is swallowed and lastTime stays below 1.
		if (ScoreManager.lastTime < 1) {
			InternalDbHelper internalDb = null;
			try {
				internalDb = new InternalDbHelper(appContext);
				Cursor paramCursor = internalDb.queryParameter(
						HardwareJNILib.b(11, appContext),
						HardwareJNILib.b(1, appContext));
				if (paramCursor != null) {
					paramCursor.moveToFirst();
					if (!paramCursor.isAfterLast())
						ScoreManager.lastTime = paramCursor.getInt(paramCursor.getColumnIndex(InternalDbHelper.itemColumnName(3)));
					paramCursor.close();
				}
			} catch (Exception e) {
			}
			if (internalDb != null)
				internalDb.closeDatabase();
		}
		
		return cachedScores;
	}

	/**
	 * The score is kept in the static field and also committed to the private "pf_screen"
	 * preferences under "item_screen", so it survives a restart.
	 */
	public static void saveScreenScore(Context context, long score) {
		screenScore = score;
		SharedPreferences prefs = context.getSharedPreferences("pf_screen",
				Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putLong("item_screen", score);
				editor.commit();
			}
		}
	}

	/**
	 * 计算本地分数总和
	 */
	public long sumScores(long lastTime) {
		// Uses the cached array when one exists, so lastTime matters only on the first load.
		long scores[] = loadScores(lastTime);
		long totalScore = 0;
		for (long score : scores) {
			totalScore += score;
		}
		return totalScore;
	}

	/**
	 * Adds score onto the stored value in the row with _id 1. Example: parameter 103, a stored
	 * value of 500 and a score of 200 write 700 to item column index 2. If that row is missing,
	 * the update matches nothing and the method returns false.
	 */
	public boolean updateItem(int parameter, long score) {
		int updateCount = 0;
		BenchDatabaseHelper dbHelper = new BenchDatabaseHelper(appContext);
		Cursor cursor = dbHelper.query(BenchDatabaseHelper.benchUri, null,
				"_id=1", null, null);
		if (cursor == null) {
			dbHelper.close();
			return false;
		}
		
		if (cursor.moveToFirst()) {
			long originalScore = cursor.getLong(cursor
					.getColumnIndex(BenchDatabaseHelper
							.itemColumnName(parameter-cpuIntCode)));
			score += originalScore;
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put(BenchDatabaseHelper
				.itemColumnName(parameter-cpuIntCode), Long.valueOf(score));
		updateCount = dbHelper.update(BenchDatabaseHelper.benchUri, values,
				"_id=1", null);
		dbHelper.close();
		// True only when exactly one row changed.
		return updateCount == 1;
	}

}
