/*
 * Opens the app's SQLite database, which ships as an asset and is copied into the app's databases
 * directory when it cannot be opened. It also keeps per-item favourite flags in the Luminaria
 * table. verificaDB is the entry point: it tries to open the file, and on failure lets the helper
 * create it, closes it, overwrites it with copyDatabase and reopens it. The static isPreferito and
 * setPreferito use the database held by MainActivity's instance, not this helper's own handle.
 */
package com.synerex.luminariegaeta;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseClass extends SQLiteOpenHelper {

	static String DB_NAME = "luminarieDB.db";
	private static final int DB_VERSION = 1;
	String DB_PATH;
	private Context myContext;
	private SQLiteDatabase db;
	
	public DatabaseClass(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		myContext=context;
		// The directory holding DB_NAME, with a trailing slash, so DB_PATH + DB_NAME gives the
		// full file path used by every open and by the copy.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
	
	
	/**
	 * No tables are created here; the schema comes from the asset file that verificaDB copies over
	 * the helper-created file.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
	
	/**
	 * Returns null instead of throwing when the file can't be opened read-write, so callers must
	 * check the result.
	 */
	public SQLiteDatabase openDatabase() {
		SQLiteDatabase openDB = null;
		String dbPath = DB_PATH + DB_NAME;
			
		try {
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			openDB = db;
		} catch (SQLiteException e) {
			System.out.println("errore apertura db");
		}
		return openDB;
	}
	
	/**
	 * Returns the open handle, or null if the reopen after copying fails. An open failure only
	 * prints the stack trace and falls through to the copy path.
	 */
	public SQLiteDatabase verificaDB() throws IOException {
		boolean dbPresente = false;
				String myPath = DB_PATH + DB_NAME;
				try {
					db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
					if (db != null) {
						dbPresente = true;
					} else {
						dbPresente = false;
					}
				} catch (SQLiteException e) {
					// database does't exist yet.
					e.printStackTrace();
				}

				if (dbPresente) {
					System.out.println("db gia presente");
				} else {
					System.out.println("db non presente");
					// Lets the helper create the database first, so the databases directory exists
					// before copyDatabase writes into it, and closes it before the file is replaced.
					getWritableDatabase();
					close();
					copyDatabase();
					db = openDatabase();
				}
				return db;
	}
	
	/**
	 * Streams the asset into the database file in 1024-byte chunks, overwriting what is there. A
	 * FileNotFoundException is logged and swallowed, while other IOExceptions reach the caller.
	 */
	public void copyDatabase() throws IOException {
		try {
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;
			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the output file
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
			System.out.println("db copiato");
		} catch (FileNotFoundException e) {
			System.out.println("Errore durante la copia del db");
			e.printStackTrace();
		}
	}
	
	/**
	 * A row counts as favourite when its second column (index 1) holds 1, so the table's column
	 * order matters. Returns false when MainActivity's DB is null, when no row matches, or on any
	 * exception.
	 */
	public static boolean isPreferito(String codLuminaria){
		boolean value=false;
		try{
			if(MainActivity.getInstance().DB!=null){

				String query_sql="SELECT * FROM Luminaria WHERE cod=?";

				Cursor c= MainActivity.getInstance().DB.rawQuery(query_sql, new String[]{codLuminaria});

				if(c.getCount()>0){
					while(c.moveToNext()){
						if(c.getInt(1)==1){
							value=true;
							break;
						}
					}
				}
				c.close();
			}
		}catch(Exception er){}
		return value;
	}

	/**
	 * With CONFLICT_REPLACE, a row that clashes with an existing one on a unique key replaces it
	 * instead of failing. Nothing is written when MainActivity's DB is null.
	 */
	public static void setPreferito(String codLuminaria, int pref){

		if(MainActivity.getInstance().DB!=null){

			ContentValues args = new ContentValues();
			args.put("cod", codLuminaria);
			args.put("preferito", pref);
			MainActivity.getInstance().DB.insertWithOnConflict("Luminaria", "cod", args, SQLiteDatabase.CONFLICT_REPLACE);

		}

	}
}
