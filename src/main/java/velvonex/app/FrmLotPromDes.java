/*
 * Shows the article lines of one promotional lot in a list. onCreate reads the lot number and name
 * from the launching intent and opens the database. It then loads decimal-place settings from
 * GENERAL before building the rows, since every LotesPromA is created with those three settings.
 * The exit button and onDestroy both close the database and its helper.
 */
package velvonex.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.LotPromAAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.LotesPromA;

public class FrmLotPromDes extends Activity {
	private Cursor cr;
	private TextView tvNom;
	private String pcNomLote;
	/**
	 * The three decimal settings stay 0 when GENERAL has no row with code 1.
	 */
	private int piNumLote, piDeciCan, piDeciPre, piDeciDto;
	private Button btnSalir;
	private ListView lv;
	
	private GestorBD myBDAdapter = null;
    private SQLiteDatabase db = null;
    
    private LotesPromA oLotesPromA;
	private String cQuery;
	private ArrayList<LotesPromA> Lista_lot = new ArrayList<LotesPromA>();
	
    public static FrmLotPromDes newInstance() {
        FrmLotPromDes f = new FrmLotPromDes();
        return f;
    }	
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_lotpromdes);

		Bundle extras = getIntent().getExtras();  
		// A non-numeric "Lote" extra becomes lot 0 through StringToInteger.
		piNumLote = StringToInteger(extras.getString("Lote"));
		pcNomLote = extras.getString("Nombre");
		
		tvNom = (TextView)findViewById(R.id.tvNom);
		tvNom.setText(pcNomLote);
		
		lv = (ListView) findViewById(R.id.listView1);
		btnSalir = (Button)findViewById(R.id.btnSalir);
		btnSalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida();
			}
		});		
		
		// The order matters: Listado passes the decimals that CargaGeneral loads into every row.
		AbrirBD();		
		CargaGeneral();
		Listado();
	}

	public void Listado(){
		try{			
			// Both joins are outer, so a lot line with no matching article or no default image
			// (flag 1) still appears, with null description and image columns. Locale.US keeps the
			// lot number in plain ASCII digits inside the SQL.
			cQuery = "SELECT A.fiLPANum, A.fcLPACodigo, A.fiLPAPres, A.fdLPACanLog, A.fdLPACanCom, A.fdLPACanCsm, A.fdLPACan, A.fcLPATipo, A.fdLPAValor, B.fcArtDes, B.fcArtRes, C.fcArtImgFich FROM LotesPromA A LEFT OUTER JOIN Articulos B ON ((A.fcLPACodigo = B.fcArtCodigo) AND (A.fiLPAPres = B.fiArtPrese))LEFT OUTER JOIN ARTIMG C ON ((A.fcLPACodigo = C.fcArtImgCod) AND (A.fiLPAPres = C.fiArtImgPrese) AND C.fcArtImgPredet=1) WHERE A.fiLPANum = " + String.format(Locale.US,"%d",piNumLote);  
			cr = db.rawQuery(cQuery, null);
			
			// Clearing first keeps a repeated call from appending the same rows twice.
			Lista_lot.clear();		
			if (cr.moveToFirst()) {
				do{					
					// The constructor order differs from the SELECT: columns 9 and 10 (the article
					// texts) come before the quantities in columns 3 to 6.
					oLotesPromA =  new LotesPromA(cr.getInt(0),  cr.getString(1),  cr.getInt(2), cr.getString(9), cr.getString(10), cr.getFloat(3), cr.getFloat(4), cr.getFloat(5), cr.getFloat(6), cr.getString(7),  cr.getFloat(8), piDeciCan, piDeciPre, piDeciDto, cr.getString(11));					
					Lista_lot.add(oLotesPromA);
				}while(cr.moveToNext());
			} 			
			cr.close();

			lv.setTextFilterEnabled(true);
			LotPromAAdapter Adapter = new LotPromAAdapter(this, Lista_lot);
			lv.setAdapter(Adapter);
		}catch (Exception e) {
			Toast.makeText(FrmLotPromDes.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}	
	}
	
	private void Salida(){
		if (db != null) db.close();
		myBDAdapter.close();		
		finish();
	}
	
	@Override
	protected void onDestroy() {
		if (db != null && db.isOpen()) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
	
	public void CargaGeneral(){
		Cursor c = null;
		c = db.rawQuery("Select fiGenDeciCan, fiGenDeciPre, fiGenDeciDto,fiGenDeciPV From GENERAL where fiGenCod = 1", null);			
		if (c.moveToFirst()) {
			piDeciCan  = c.getInt(0);
			piDeciPre  = c.getInt(1);
			piDeciDto  = c.getInt(2);
		}
		c.close();		
	}
    
	public boolean AbrirBD(){
		try{
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();	
			return true;
		}catch (Exception e) {
			Toast.makeText(FrmLotPromDes.this, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}
	
	private int StringToInteger(String cValor){
		try{
			// Commas become dots before parsing, so " 12 " gives 12, but "1,5" becomes "1.5",
			// which parseInt rejects, and the method returns 0.
			cValor = cValor.trim().replace(",", ".");
			return Integer.parseInt(cValor);
		}catch (NumberFormatException e) {
			return 0;
		}				
	}
}
