/*
 * Creates and upgrades the SQLite file that stores custom units and currency rates. Android calls
 * onCreate for a fresh install and onUpgrade when a stored database has an older version than
 * DATABASE_VERSION.
 */
package com.pridatix.econverter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class TaqaOpenHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "taqa.db";
    /**
     * Raising this number makes Android call onUpgrade on existing installs. The upgrade branches
     * match only the exact target versions 2 and 11.
     */
    private static final int DATABASE_VERSION = 11;

    // Constructor
    public TaqaOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL("CREATE TABLE custom_units (id INTEGER PRIMARY KEY AUTOINCREMENT, fromUnit INT, toUnit int, factor DOUBLE, shortName TEXT, longName TEXT)");
    	db.execSQL("CREATE TABLE currencies (id INTEGER PRIMARY KEY AUTOINCREMENT, fromUnit INT, toUnit int, factor TEXT, sign TEXT, datestr TEXT)");
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Runs only when the upgrade target is exactly 2. With the version at 11 it is skipped,
    	// and it drops the table, which discards any stored custom units.
    	if(oldVersion != newVersion && newVersion == 2){
	        db.execSQL("DROP TABLE custom_units");
	    	db.execSQL("CREATE TABLE custom_units (id INTEGER PRIMARY KEY AUTOINCREMENT, fromUnit INT, toUnit int, factor TEXT, shortName TEXT, longName TEXT)");
    	}
    	if(oldVersion != newVersion && newVersion == 11){
    		// The drop is wrapped so that a database without a currencies table still gets one
    		// created. The currency rows are discarded and must be fetched again.
    		try{
    			db.execSQL("DROP TABLE currencies");    			
    		} catch(SQLiteException e){}
	    	db.execSQL("CREATE TABLE currencies (id INTEGER PRIMARY KEY AUTOINCREMENT, fromUnit INT, toUnit int, factor TEXT, sign TEXT, datestr TEXT)");
    	}
    }
}
