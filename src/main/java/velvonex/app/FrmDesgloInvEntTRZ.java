/*
 * Lists the traceability lines of the inventory for one article and presentation, each with its
 * quantity split into whole packs of the chosen grouping plus a remainder. Listado first reads the
 * article's pack multipliers. It then walks the InvTRZ rows for the same code and presentation and
 * builds one InventaTRZ per row, numbering them from 1. The grouping name, field flags and
 * decimals arrive as intent extras.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.adapters.LinTrzInvEntAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.InventaTRZ;

public class FrmDesgloInvEntTRZ extends Activity {

	// VARIABLES DE DATOS
	private GestorBD myBDAdapter;
	private	InventaTRZ oLinTRZ;
	private SQLiteDatabase db;

	private String pcArti;
	private int piPress;
	private int piDeciCan;
	private String pcDes;
	private String pcNomAgru;	
	/**
	 * Flag string from the caller. Its fourth character set to "1" enables the pack split, so it
	 * must be at least four characters long, or the outer catch in Listado reports the exception.
	 */
	private String pcCampos;
	
	private ArrayList<InventaTRZ> Lista_trz = new ArrayList<InventaTRZ>();
	
	// VARIABLES DE PANTALLA
	private ListView lv;
	private TextView tvTitu;
	private Button btnSalir;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_listatratrz);
		
		// RECUPERAR DATOS DE LA VENTANA ANTERIOR
		Bundle extras = getIntent().getExtras();
		pcArti= extras.getString("Articulo");
		piPress= extras.getInt("Pres");
		piDeciCan= extras.getInt("Decican");
		pcDes= extras.getString("Descripcion");
		pcNomAgru= extras.getString("NomAgru");
		pcCampos = extras.getString("Campos");

		tvTitu=(TextView)findViewById(R.id.tvTitulo);
		tvTitu.setText(pcDes);
		
		lv = (ListView)findViewById(R.id.listView1);
			
		btnSalir=(Button)findViewById(R.id.btnSalir);
		btnSalir.setOnClickListener(new Button.OnClickListener() { 
    		public void onClick(View v){
    			finish();
    		}			
    	});	
    	
    	if (AbrirBD()){
    		Listado();
    	}else{
    		Aviso("No existe Base de Datos","");
    		// finish runs right after Aviso, without waiting for the alert to be accepted.
    		finish();
    	}
	}

	private void Listado(){  	
		
		String cQuery1="SELECT Articulos.fcArtCodigo, Articulos.fiArtPrese, Articulos.fcArtDes, Articulos.fcArtRes, " +
	       "Articulos.fdArtMult, Articulos.fdArtUndCsm, Articulos.fdArtUndCom, Articulos.fdArtUndLog, Articulos.fdArtUndAlm, " +
	       "Articulos.fcArtTipArt, Articulos.fdArtTar1, Articulos.fdArtTar2, Articulos.fdArtTar3, Articulos.fdArtTar4, " +
	       "Articulos.fdArtTar5, Articulos.fdArtTar6 " +
	       "FROM Articulos WHERE Articulos.fcArtCodigo = ? AND Articulos.fiArtPrese = " + piPress;
		
		// The multipliers stay 0 if the article is not found, which later turns every split into
		// zeros.
		float pdMult=0, pdUndCom=0, pdUndLog=0, pdUndAlm=0;
		String cUnidaPreferida = "";
		
		try{
			Cursor rdr1 = db.rawQuery(cQuery1, new String[] { String.valueOf(pcArti) });
			Lista_trz.clear();
			
			// If several rows match, the values of the last one are kept. cUnidaPreferida is read
			// from column 9, fcArtTipArt.
			if (rdr1.moveToFirst()){
				do {
					pdMult = rdr1.getFloat(4);
					pdUndCom = rdr1.getFloat(6);
					pdUndLog = rdr1.getFloat(7);
					pdUndAlm = rdr1.getFloat(8);
					cUnidaPreferida = rdr1.getString(9);
				} while(rdr1.moveToNext());	
			}else 
			{
				pdMult = 0;
				pdUndCom = 0;
				pdUndLog = 0;
				pdUndAlm = 0;
			}
			
			rdr1.close();
			
		}catch (Exception e){
			Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
		}		
		
		String cQuery="SELECT * FROM InvTRZ WHERE InvTRZ.fcTrzCodigo = ? AND InvTRZ.fiTrzPress = " + piPress;
		
		try{
			Cursor rdr = db.rawQuery(cQuery, new String[] { String.valueOf(pcArti) });
			try {
			Lista_trz.clear();
			
			if (rdr.moveToFirst()){
				float pdCombinada=0, pdTotalCom=0, pdSobran=0;
				boolean pbNega=false;
				int piContador=0;
				do {
					
					// piContador numbers the rows from 1 in cursor order.
					piContador++;
					pdCombinada = 0;
					pdTotalCom = 0;
					pdSobran = 0; 
					// Column 6 holds the quantity to split; it is also passed unchanged to
					// InventaTRZ.
					pdCombinada = rdr.getFloat(6);
					pbNega=false;					
					
					
					// The split is done only when cUnidaPreferida is not "2" and the fourth flag
					// of pcCampos is "1"; otherwise both pack count and remainder are 0.
					if (!cUnidaPreferida.trim().equals("2") && pcCampos.substring(3,4).trim().equals("1")){
								
						// The pack size grows with the grouping. Consumo uses pdMult, Comercial
						// multiplies it by pdUndCom, Logistica also by pdUndLog, and Almacenaje
						// also by pdUndAlm; any other name gives 0.
						if (pcNomAgru.trim().equals("Consumo")){
				    		pdTotalCom = pdMult; 				    						
				    	}else {
				    		pdTotalCom = 0;
				    	}
				    	
				    	if (pcNomAgru.trim().equals("Comercial")){
				    		pdTotalCom = pdMult * pdUndCom; 				    						
				    	}
				    	
				    	if (pcNomAgru.trim().equals("Logistica")){
				    		pdTotalCom = pdMult * pdUndCom * pdUndLog; 				    						
				    	}
				    	
				    	if (pcNomAgru.trim().equals("Almacenaje")){
				    		pdTotalCom = pdMult * pdUndCom * pdUndLog * pdUndAlm; 				    						
				    	}	
				    	
				    	if (pdTotalCom != 0){
				    		// The sign is removed before dividing and put back afterwards, so -30
				    		// in packs of 12 gives -2 packs and -6 left over, mirroring the
				    		// positive case.
				    		if (pdCombinada < 0) {
				    			pdCombinada = 0 - pdCombinada;
				    			pbNega=true;
				    		}
				    		
				    		// Example: 30 units with pdMult 1 and pdUndCom 12 under Comercial give
				    		// a pack size of 12, a remainder of 30 % 12 = 6, and Trunca(0, 2.5) =
				    		// 2 packs.
				    		pdSobran = pdCombinada % pdTotalCom;
				    		pdCombinada = Trunca(0, pdCombinada / pdTotalCom);
				    		
				    		if (pbNega==true){
				    			pdCombinada = 0 - pdCombinada; 
			    				pdSobran = 0 - pdSobran;				    				
				    		}
				    	}else{
				    		// Avoids dividing by a zero pack size; both results become 0.
				    		pdCombinada = 0;
				    		pdSobran = 0;
				    	}
				    	
					}else{
						pdCombinada = 0;
			    		pdSobran = 0;	
					}
					
					oLinTRZ = new InventaTRZ(pcArti, piPress, piContador, rdr.getFloat(4), rdr.getFloat(5),
							rdr.getFloat(6), rdr.getString(7), rdr.getString(8), rdr.getString(9), rdr.getString(10),
							rdr.getString(11),piDeciCan, pcNomAgru, pdCombinada, pdSobran);
					Lista_trz.add(oLinTRZ);
				} while(rdr.moveToNext());	
			}
			} finally {
				// The cursor is closed even when building a row throws.
				rdr.close();
			}
			
			lv.setTextFilterEnabled(true);
			LinTrzInvEntAdapter adapter = new LinTrzInvEntAdapter(this, Lista_trz);
			lv.setAdapter(adapter);
			
		}catch (Exception e){
			Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
		}
		
	}  	
	
	@Override
	protected void onDestroy() {
		if (db != null) db.close();
		super.onDestroy();
	}
	
	public boolean AbrirBD(){
		try{
	    	myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();	
			return true;
		}
    	catch (Exception e){
    		Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
    		return false;
    	}  		
    }
	
	public void Aviso(String cTitu, String cMensaje) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (cTitu.trim().equals("")) builder.setTitle("Teradroid (Empresa)");
		else builder.setTitle(cTitu);
		builder.setMessage(cMensaje);
		builder.setCancelable(false);
		builder.setNeutralButton ("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	// TRUNCA EL NUMERO AL NUMERO DE DECIMALES INDICADO
	public float Trunca( int decimales, float numero )
	{
	    float parteDecimal, resultadoFloat ;
	    int parteEntera, multiplicador=1;

	    // With 0 decimals the cast drops the fraction toward zero, so 2.5 gives 2 and -2.5 gives
	    // -2. Otherwise it scales by 10 per decimal, truncates and scales back, so 3.14159 with 2
	    // decimals gives 314 / 100 = 3.14.
	    if(decimales==0) resultadoFloat = (int) numero ;
	    else 
	    {
	        for(int i=0; i<decimales; i++) multiplicador *=10;
	       	parteEntera = (int) (numero * multiplicador) ;
	       	parteDecimal = parteEntera / (float)multiplicador;
	       	resultadoFloat = parteDecimal ; 
	    }

	    return resultadoFloat ;
	}	
	
}
