/*
 * Stores and queries network traffic totals in a SQLite database opened through TrafficDbHelper by
 * openDatabase, which must run before loadCounters restores the per-device counters and the app
 * data id. updateTraffic turns cumulative device readings into per-day rows of the bytes table
 * keyed by a counter id, device and yyyyMMdd date. rebaseTraffic and recordSnapshot add
 * negative-id rows, and getTrafficForDays, getDailyTraffic and getCycleTraffic sum rows by date
 * range. saveAppTraffic and trimAppDay keep per-package totals in app_day, while saveReport,
 * queryReport and the delete methods manage report_data. Every database method does nothing or
 * returns a default when db is null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficDao {
    public SQLiteDatabase db;
    /**
     * counter0 and counter1 are the ids under which the current bytes rows of device 0 and 1 are
     * written; updateTraffic increments one on each detected reboot, and loadCounters restores
     * both from the highest stored id.
     */
    public int counter0 = 0; // 用来标识机型重启
    public int counter1 = 0; // 用来标识机型重启

    // 网络流量基准值
    public int         dataId  = 0;    // current data_id of app_day records
    /**
     * Baseline readings subtracted from device 0 and 1 readings only while that device's counter
     * is still 0; this class only ever resets them to zero, on a detected reboot.
     */
    public double      rxBase0 = 0.0;
    public double      txBase0 = 0.0;
    public double      rxBase1 = 0.0;
    public double      txBase1 = 0.0;
    /**
     * yyyyMMdd strings sort as text in date order, which every date range query here relies on.
     */
    final    SimpleDateFormat  dayFmt   = new SimpleDateFormat( "yyyyMMdd" );
    final    SimpleDateFormat  monthFmt = new SimpleDateFormat( "yyyyMM" );
    private static final String TAG     = TrafficDao.class.getSimpleName();

    /**
     * Leaves db null if the helper throws, so callers must check the returned value; loadCounters
     * reads from the database opened here.
     */
    public SQLiteDatabase openDatabase( Context ctx ) {
        try {
            db = new TrafficDbHelper( this, ctx ).getWritableDatabase();
        } catch ( Exception e ) {
        }

        return db;
    }

    /**
     * Turns a cumulative reading of device dev into the amount for date: it subtracts the sums
     * already stored under the same counter on other dates and writes the rest into the row for
     * date. Example: counter 2, other dates hold rx 100, and a reading of rx 150 stores 50 for
     * date.
     */
    public void updateTraffic( int dev, double rx, double tx, String date ) {
        if ( db == null )
            return;

        // The base is applied only before the first reboot is seen; a reading below the base
        // counts as a reboot, so the counter moves on and the raw reading is kept.
        if ( getCounter( dev ) == 0 ) {
            /****************************
             * if current value < base value, machine rebooted
             */
            switch ( dev ) {
                case 0:

                    if ( rx - rxBase0 >= 0 ) {
                        rx -= rxBase0;
                        tx -= txBase0;
                    } else {
                        counter0++;
                        rxBase0 = 0.0;
                        txBase0 = 0.0;
                    }

                    break;

                case 1:

                    if ( rx - rxBase1 >= 0 ) {
                        rx -= rxBase1;
                        tx -= txBase1;
                    } else {
                        counter1++;
                        rxBase1 = 0.0;
                        txBase1 = 0.0;
                    }

                    break;
            }
        }

        double	rxSum = 0, txSum = 0;
        Cursor	cursor = null;
        // cntr is captured here, so both queries below use the counter from before any reboot
        // detected further down.
        String cntr 		= String.valueOf( getCounter( dev ) ),
                device 		= String.valueOf( dev );

        /****************************
         * get traffic sum already recorded on other dates for this id+dev
         */
        try {
            String sql = "SELECT SUM(rx), SUM(tx) FROM bytes WHERE id=? AND dev=? AND date!=?";
            cursor = db.rawQuery( sql, new String[] { cntr, device, date } );

            // An aggregate query without GROUP BY returns one row; subtracting the other dates'
            // sums leaves the part of the cumulative reading that belongs to date.
            if ( cursor.moveToFirst() ) {
                rxSum  = cursor.getDouble( 0 );
                rx    -= rxSum;
                txSum  = cursor.getDouble( 1 );
                tx    -= txSum;
            }
        } catch ( Exception e ) {
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {}
        }

        double	lastRx 	= 0, lastTx = 0;
        String 	sql2 	= "SELECT rx,tx FROM bytes WHERE id=? AND dev=? AND date=?";

        /****************************
         * get data already recorded for this id+dev+date
         */
        try {
            cursor = db.rawQuery( sql2, new String[] { cntr, device, date } );
            if ( cursor.moveToFirst() ) {
                lastRx = cursor.getDouble( 0 );
                lastTx = cursor.getDouble( 1 );
            }
        } catch ( Exception e ) {
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch ( Exception e ) {}
        }

        /****************************
         * if traffic value decreased radically, first considered a machine reboot
         */
        if ( lastRx - rx > 0.5 || ( rx < 0 ) || ( lastTx - tx > 0.5 ) || ( tx < 0 ) ) {
            // A drop of more than 0.5 against the row already stored for date, or a negative
            // result, counts as a reboot: the counter advances and the other dates' sums are added
            // back, so the raw reading starts the new counter's row. Example: other dates rx 100,
            // stored today 30, reading 20 gives rx -80, so rx returns to 20 under the next id.
            switch ( dev ) {
                case 0: counter0++; rxBase0 = 0.0; txBase0 = 0.0;
                    break;
                case 1: counter1++; rxBase1 = 0.0; txBase1 = 0.0;
                    break;
            }
            rx += rxSum;
            tx += txSum;
        }

        /****************************
         * update or insert new data
         */
        ContentValues	values = new ContentValues();
        int				update = 0;

        values.put( "rx", rx );
        values.put( "tx", tx );

        try {
            // getCounter is read again here, so after a detected reboot the row goes under the new
            // id; when no row for that id, dev and date exists, the update touches nothing and the
            // insert below adds it.
            update = db.update( "bytes", values, "id=? AND dev=? AND date=?", new String[] { String.valueOf( getCounter( dev ) ), String.valueOf( dev ), date } );
        } catch ( Exception e ) {
            update = 0;
        }

        if ( update <= 0 ) {
            values.put( "id", getCounter( dev ) );
            values.put( "dev", dev );
            values.put( "date", date );
            try {
                db.insert( "bytes", null, values );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any dev other than 1 maps to counter0.
     */
    private int getCounter( int dev ) {
        return dev == 1 ?  counter1 : counter0 ;
    }

    /**
     * Each device counter resumes at its highest stored bytes id, and dataId resumes at the
     * highest non-negative app_day data_id.
     */
    public void loadCounters() {
        counter0 = getLastRecordId( 0 );
        counter1 = getLastRecordId( 1 );

        dataId   = getBoundaryDataId( true );
    }

    public int getLastRecordId( int dev ) {
        int cntr = 0;

        if ( db != null ) {
            String[] columns = new String[] { "id" };
            String dvc = String.valueOf( dev );
            Cursor cursor = null;

            try {
                // Rows are ordered by id, so the last one holds the highest id; negative ids sort
                // first, and a result below 0 is clamped to 0.
                cursor = db.query( "bytes", columns, "dev=?", new String[] { dvc }, null, null, "id" );

                if ( cursor.moveToLast() ) {
                    cntr = cursor.getInt( 0 );
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            } finally {
                try {
                    if ( cursor != null )
                        cursor.close();
                } catch ( Exception e ) {
                }
            }
        }

        return cntr < 0 ? 0 : cntr;
    }

    /**
     * Sums traffic from the date days days ago through today, both bounds inclusive by text
     * comparison, so days 0 covers today only; type 0 picks rx, 1 picks tx and any other value
     * picks both.
     */
    public double getTrafficForDays( int dev, int type, int days ) {
        Calendar	cal 		= Calendar.getInstance();
        String 		endDate 	= this.dayFmt.format( cal.getTime() );
        cal.add( Calendar.DAY_OF_MONTH, 0 - days );
        String 		startDate 	= this.dayFmt.format( cal.getTime() );

        return queryTraffic( dev, type, startDate, endDate );
    }

    /**
     * Returns one Float per day from the start through the end date of
     * NetworkTypeUtils.getDateRange(days), holding rx+tx of dev for that day, or 0 for a day with
     * no rows.
     */
    public List getDailyTraffic( int dev, int days ) {
        int       	blobs     = 31;
        List      	data      = new ArrayList( blobs );
        Map	      	dayFlow   = new HashMap( blobs );
        Date[]    	dateRange = NetworkTypeUtils.getDateRange( days );
        Date      	startDate = dateRange[ 0 ], endDate = dateRange[ 1 ];
        String 		startStr  = this.dayFmt.format( startDate );
        String 		endStr	  = this.dayFmt.format( endDate );

        if ( db != null ) {
            String 		tx =  "tx", rx = "rx", date = "date", table = "bytes";
            // The id!=-1 clause, bound to the third argument, leaves out the rows rebaseTraffic
            // writes, so each day shows only its recorded traffic; GROUP BY date yields one sum
            // per stored day.
            final String sql = String.format( "SELECT SUM(%s+%s),%s FROM %s WHERE %s>=? AND %s<=? AND %s!=? AND %s=? GROUP BY %s ORDER BY %s", rx, tx, date, table, date, date, "id", "dev", date, date );
            Cursor cursor = db.rawQuery( sql, new String[] { startStr, endStr, String.valueOf( -1 ), String.valueOf( dev ) } );
            cursor.moveToFirst();

            while ( !cursor.isAfterLast() ) {
                // Keys are the stored date strings, matched below against each day formatted with
                // the same dayFmt.
                dayFlow.put( cursor.getString( 1 ), cursor.getFloat( 0 ) );
                cursor.moveToNext();
            }

            cursor.close();
        }

        Calendar	startCal = Calendar.getInstance(), endCal = Calendar.getInstance();

        startCal.setTime( startDate );
        endCal.setTime( endDate );

        // Walks day by day so that days without rows still get an entry.
        while ( startCal.compareTo( endCal ) <= 0 ) {
            Float flow = (Float)dayFlow.get( this.dayFmt.format( startCal.getTime() ) );

            if ( flow != null )
                data.add( flow );
            else
                data.add( Float.valueOf( 0f ) );

            startCal.add( Calendar.DAY_OF_MONTH, 1 );
        }

        SQLiteDatabase.releaseMemory();
        return data;
    }

    /**
     * Sums dev traffic over the cycle that starts on day monthDay and ends the day before monthDay
     * of the following month. The variable named start holds the upper bound and end holds the
     * lower, and they are passed in that order. Example: with monthDay 15, today the 10th gives
     * the previous month's 15th through this month's 14th, and today the 20th gives this month's
     * 15th through next month's 14th.
     */
    public double getCycleTraffic( int dev, int type, int monthDay ) {
        Calendar	cal = Calendar.getInstance();
        String 		start, end;

        if ( cal.get( Calendar.DAY_OF_MONTH ) < monthDay ) {
            start = new StringBuffer( this.monthFmt.format( cal.getTime() ) ).append( SizeFormatter.twoDigitFormat.format( monthDay - 1 ) ).toString();
            cal.add( Calendar.MONTH, -1 );
            end = new StringBuffer( this.monthFmt.format( cal.getTime() ) ).append( SizeFormatter.twoDigitFormat.format( monthDay ) ).toString();
        } else {
            end = new StringBuffer( this.monthFmt.format( cal.getTime() ) ).append( SizeFormatter.twoDigitFormat.format( monthDay ) ).toString();
            cal.add( Calendar.MONTH, 1 );
            start = new StringBuffer( this.monthFmt.format( cal.getTime() ) ).append( SizeFormatter.twoDigitFormat.format( monthDay - 1 ) ).toString();
        }

        return queryTraffic(dev, type, end, start );
    }

    /**
     * endStart is the inclusive lower date bound and end the inclusive upper one; type -1, 0 and 1
     * sum rx+tx, rx and tx, and any other type acts as -1. Returns 0 when db is null or the query
     * fails.
     */
    private double queryTraffic( int dev, int type, String endStart, String end ) {
        String sql = "";
        switch ( type ) {
            case -1:
                sql = "SELECT SUM(rx+tx) FROM bytes WHERE dev=? AND date>=? AND date<=?";
                break;
            case 0:
                sql = "SELECT SUM(rx) FROM bytes WHERE dev=? AND date>=? AND date<=?";
                break;
            case 1:
                sql = "SELECT SUM(tx) FROM bytes WHERE dev=? AND date>=? AND date<=?";
                break;
            default:
                sql = "SELECT SUM(rx+tx) FROM bytes WHERE dev=? AND date>=? AND date<=?";
                break;
        }
        double	traffic = 0;

        if ( db != null ) {
            Cursor  cursor = null;

            try {
                cursor = db.rawQuery( sql, new String[] { String.valueOf( dev ), endStart, end } );
                if ( cursor.moveToFirst() )
                    traffic = cursor.getDouble(0);
            } catch ( Exception e ) {		}
            finally {
                try {
                    if ( cursor != null )
                        cursor.close();
                } catch ( Exception e2 ) { }
            }
        }

        return traffic;
    }

    /********************************
     * rebaseTraffic()
     *
     * replaces the base record (id -1) of the current cycle
     * so that the cycle total matches rx; rx of -1 only deletes it
     *
     ********************************/
    public void rebaseTraffic( int dev, double rx, int monthday ) {
        if ( this.db == null )
            return;

        String	 	calBase 	= TAG + "Base";
        Calendar	cal     	= Calendar.getInstance();
        int			today   	= cal.get( Calendar.DAY_OF_MONTH );
        String 		date 		= this.dayFmt.format( cal.getTime() ),
                start, end;

        // Same cycle bounds as getCycleTraffic, here named the right way round: start is this
        // cycle's first day and end is the day before the next cycle.
        if ( today < monthday ) {
            end = new StringBuffer( this.monthFmt.format( cal.getTime() ) )
                    .append( SizeFormatter.twoDigitFormat.format( monthday - 1 ) )
                    .toString();

            cal.add( Calendar.MONTH, -1 );

            start = new StringBuffer( this.monthFmt.format( cal.getTime() ) )
                    .append( SizeFormatter.twoDigitFormat.format( monthday ) )
                    .toString();
        } else {
            start = new StringBuffer( this.monthFmt.format( cal.getTime() ) )
                    .append( SizeFormatter.twoDigitFormat.format( monthday ) )
                    .toString();

            cal.add( Calendar.MONTH, 1 );

            end = new StringBuffer( this.monthFmt.format( cal.getTime() ) )
                    .append( SizeFormatter.twoDigitFormat.format( monthday - 1 ) )
                    .toString();
        }

        try {
            // Removes only the id -1 rows of device 0 inside the cycle, whatever dev is, so the
            // totals read next leave the old base out.
            this.db.delete( "bytes",
                    "id=? AND dev=? AND date>=? AND date<=?",
                    new String[] { String.valueOf( -1 ),
                            String.valueOf( 0 ),
                            start,
                            end } );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        if ( rx == -1 )
            return;

        // lastRx is today's rx+tx of device 0, and trf is device 0's cycle total for
        // SizeFormatter.monthStartDay; both are read after the delete.
        double		preId = 0, lastRx = getTrafficForDays( 0, -1, 0 );
            double trf = getCycleTraffic( 0, -1, SizeFormatter.monthStartDay );

            /****************************
             * today's recorded traffic exceeds rx: keep the difference for today
             */
            if ( (lastRx - rx) > 1e-2 ) {
                // preId is negative and brings today's total down to rx.
                preId = rx - lastRx;
            }

            // For dev 0 the cycle total becomes trf + preId + (rx - preId - trf) = rx after both
            // inserts. Example: target 100, today 300, cycle 800 gives preId -200 and base -500,
            // so today reads 100 and the cycle reads 800 - 200 - 500 = 100.
            rx 			-= preId;
            rx 			-= trf;

            ContentValues 	values = new ContentValues();

            values.put( "id", -1 );
            values.put( "dev", dev );
            values.put( "tx", 0 );

            //before rebase, record the traffic radically reduced
            if ( Double.compare( preId, 0.0 ) != 0 ) {
                values.put( "rx", preId );
                values.put( "date", date );

                try {
                    this.db.insert( "bytes", null, values );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            // values still holds id -1, dev and tx 0; dating this row on the cycle's first day
            // puts it inside the cycle total, and getDailyTraffic skips it because of its id.
            values.put( "rx", rx );
            values.put( "date", start );

            try {
                this.db.insert( "bytes", null, values );
            } catch ( Exception e ) {
                e.printStackTrace();
            }

            values.clear();
    }

    /**
     * Stores tx in the rx column of an id -2 row of device 0 for today, rebases device 0's cycle
     * to rx0, then reuses the same values to store rx1 as an id -2 row of device 1. Because the
     * device 0 row is inserted first, its amount is part of the today and cycle totals that the
     * rebase corrects to rx0.
     */
    public void recordSnapshot( double tx, double rx0, double rx1 ) {
        if ( db == null )
            return;

        Calendar	cal = Calendar.getInstance();
        String 		now = dayFmt.format( cal.getTime() );

        ContentValues values = new ContentValues();

        values.put( "id", -2 );
        values.put( "dev", 0 );
        values.put( "tx", 0 );
        values.put( "rx", tx );
        values.put( "date", now );

        try {
            this.db.insert( "bytes", null, values );

            rebaseTraffic( 0, rx0, SizeFormatter.monthStartDay );

            values.put( "dev", 1 );
            values.put( "rx", rx1 );
            db.insert( "bytes", null, values );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Empties bytes and report_data and restarts both counters at 0; the rx and tx base values and
     * dataId keep their values.
     */
    public void reset() {
        if ( db == null )
            return;

        try {
            this.db.execSQL( "DELETE FROM bytes" );
        } catch ( Exception e2 ) {
            e2.printStackTrace();
        }

        this.counter0 = 0;
        this.counter1 = 0;

        if ( !clearReports() ) {
        }
    }


    /**
     * Reads the data_id column of the app_day row that comes last, or first, in data_id order,
     * skipping negative data_id values. Returns 0 if there is none or on error.
     */
    private int getBoundaryDataId( boolean isLast ) {
        int 	dataId 	= 0;
        Cursor 	cursor 	= null;

        if ( db != null ) {
            try {
                String[]	columns = { "data_id" };

                // data_id>=0 leaves out the -1 rows that saveAppTraffic adds for auto-clear.
                cursor = db.query( "app_day", columns, "data_id>=0", null, null, null, "data_id" );

                if ( isLast ) {
                    if ( cursor.moveToLast() )
                        dataId = cursor.getInt( 0 );
                } else {
                    if ( cursor.moveToFirst() )
                        dataId = cursor.getInt( 0 );
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            } finally {
                try {
                    if ( cursor != null )
                        cursor.close();
                } catch ( Exception e ) {	}
            }
        }

        return dataId;
    }

    /**
     * Writes rx, tx and date into the package's row for the current dataId, and inserts that row
     * when the update matches nothing.
     */
    public void saveAppTraffic( String appId, double rx, double tx, String date, boolean isAutoClear, boolean isReset ) {
        if ( db == null )
            return;

        Cursor  cursor = null;

        // With isReset, a stored rx more than 0.5 above the new rx means the counts restarted, so
        // dataId advances; since dataId is shared, later rows of every package then go under the
        // new id.
        if ( isReset ) {
            try {
                cursor = db.query( "app_day", new String[] { "rx" }, "data_id=? AND pkg=?", new String[] { dataId + "", appId }, null, null, null );

                if ( cursor.moveToFirst() ) {
                    if ( ( cursor.getDouble( 0 ) - rx ) > 0.5 ) {
                        Log.w( TAG, "Reset App Traffic Data" );

                        dataId++;
                    }
                }
            } catch ( Exception e ) {
                Log.e( TAG, "insertAppTraffic", e );
            } finally {
                if ( cursor != null )
                    FileUtils.closeQuietly( cursor );
            }
        }

        ContentValues values = new ContentValues();

        values.put( "rx", rx );
        values.put( "tx", tx );
        values.put( "date", date );

        int update	= 0;

        try {
            update = db.update( "app_day", values, "pkg=? AND data_id=?", new String[] { appId, String.valueOf( dataId ) } );
        } catch ( Exception e ) {
            Log.e( TAG, "insertAppTraffic > update db exception", e );
        }

        if ( update <= 0 ) {
            values.put( "pkg", appId );
            values.put( "data_id", dataId );

            db.insert( "app_day", null, values );
        }

        // Adds a row with the negated values under data_id -1, outside the range getBoundaryDataId
        // scans; values still carries date, and pkg is set here because the update path may have
        // skipped it.
        if ( isAutoClear ) {
            values.put( "rx", 0 - rx );
            values.put( "tx", 0 - tx );
            values.put( "pkg", appId );
            values.put( "data_id", -1 );

            db.insert( "app_day", null, values );
        }
    }

    public void trimAppDay() {
        if ( db == null )
            return;

        int		lastId = 0;

        lastId = getBoundaryDataId( true );

        int		startId = getBoundaryDataId( false );

        // Keeps the 30 newest data ids: with ids 5 through 40, every row with data_id 10 or less
        // is deleted. Since lastId is then at least 30, the data_id -1 rows fall under the cut as
        // well.
        if ( ( lastId - startId ) >= 30 ) {
            db.delete( "app_day", "data_id<=?", new String[] { ( lastId - 30 ) + "" } );
        }
    }

    /**
     * Removes every app_day row of the package, the data_id -1 rows included.
     */
    public void deleteAppTraffic( String appId ) {
        if ( db == null )
            return;

        try {
            db.delete( "app_day", "pkg=?", new String[] { appId } );
        } catch ( Exception e2 ) {
        }
    }


    /**
     * With useBase, the current totals are saved as the package's base in NetmgrPrefs and the
     * report row gets zeros; otherwise the saved base (index 0 total, 1 rx, 2 tx) is subtracted,
     * so the row holds the growth since that base. Returns true when the update matched a row or
     * the insert did not return -1.
     */
    public boolean saveReport( Context ctx, AppTrafficInfo appInfo, boolean useBase ) {
        if ( db == null )
            return false;

        int			uid   	= appInfo.getUid();
        String		appId 	= appInfo.getPackageName();
        String      label 	= appInfo.getLabel();
        String      date 	= appInfo.getDate();
        int         icon 	= appInfo.getIcon();
        double      total 	= appInfo.getTotal(),
                rx    	= appInfo.getRx(),
                tx    	= appInfo.getTx();

        if ( useBase ) {
            NetmgrPrefs.saveTrafficBase( ctx, appId, appInfo.getTotal(), appInfo.getRx(), appInfo.getTx() );

            total = rx = tx = 0;
        } else {
            double[]	lastData = NetmgrPrefs.getTrafficBase( ctx, appId );

            total -= lastData[ 0 ];
            rx    -= lastData[ 1 ];
            tx    -= lastData[ 2 ];
        }

        ContentValues values = new ContentValues();
        long    insertCount = -1;
        int		updateCount = 0;

        // The uid goes into the dev column.
        values.put( "dev", uid );
        values.put( "pkg", appId );
        values.put( "label", label );
        values.put( "icon_id", icon );
        values.put( "total", total );
        values.put( "rx", rx );
        values.put( "tx", tx );
        values.put( "date", date );

        try {
            // Keeps one report row per package and date: an existing row is overwritten, and
            // otherwise a new one is inserted.
            updateCount = db.update( "report_data", values, "pkg=? AND date=?", new String[] { appInfo.getPackageName(), appInfo.getDate() } );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        if ( updateCount <= 0 ) {
            insertCount = db.insert( "report_data", null, values );

        }

        return ( insertCount == -1 && updateCount <= 0 ) ? false : true;
    }

    /**
     * Returns null when db is null; the caller owns the returned cursor and must close it.
     */
    public Cursor queryReport( String date ) {
        return db == null ? null : db.query( "report_data",
                new String[]{ "dev", "pkg", "label", "icon_id", "total", "rx", "tx" },
                "date=?",
                new String[]{ date },
                null, null, null );
    }

    public boolean clearReports() {
        if ( db == null )
            return false;

        boolean		ok = true;
        try {
            db.execSQL( "DELETE FROM report_data" );
        } catch ( Exception e2 ) {
            ok = false;
        }
        return ok;
    }

    /**
     * Keeps only reports dated strictly between begin and end, so rows on either bound are deleted
     * too. Example: begin the 10th and end the 20th leaves the 11th through the 19th.
     */
    public boolean deleteReports( String begin, String end ) {
        if ( db == null )
            return false;

        boolean		ok = true;
        try {
            db.delete( "report_data", "date<=? OR date>= ?", new String[] { begin, end } );
        } catch ( Exception e2 ) {
            ok = false;
        }
        return ok;
    }

}
