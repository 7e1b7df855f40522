package velvonex.bbdd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

import velvonex.app.FrmStart;
import velvonex.beans.MdShared;

/**
 * Opens the file named by MdShared.NombreBDTotal from the FrmStart values. With version 1 and
 * empty onCreate and onUpgrade, no schema is created or migrated here.
 */
public class GestorBD extends SQLiteOpenHelper {
	private final Context myContext;
	
	public GestorBD(Context context) 
    { 
		super(context, MdShared.NombreBDTotal(FrmStart.cshLicencia, FrmStart.cshEmisor, FrmStart.cshEmpresa, FrmStart.cshDelegacion, FrmStart.lshSdBD, context), null, 1);

        this.myContext = context;
    }	
	
	/**
     * Only checks the database; nothing is created or copied here.
     * */
    public void createDataBase() throws IOException{
    	// The result of the check is discarded.
    	checkDataBase();
    }
    /**
     * Checks whether the database can be opened.
     * @return true if it exists, false if it doesn't
     */
	private boolean checkDataBase(){
    	SQLiteDatabase checkDB = null;
    	try{
    		String mypath = MdShared.NombreBDTotal(FrmStart.cshLicencia, FrmStart.cshEmisor, FrmStart.cshEmpresa, FrmStart.cshDelegacion, FrmStart.lshSdBD, myContext);
    		checkDB = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    	}catch(SQLiteException e){
    		//database doesn't exist yet.
    	}
    	if(checkDB != null){
    		checkDB.close();
    	}
    	// True only if the file opened read-write; an open failure counts as missing.
    	return checkDB != null;
    }
 
   @Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
