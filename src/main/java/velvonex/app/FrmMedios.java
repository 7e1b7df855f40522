/*
 * Lists the media items (code, model, name) recorded for one customer and one DE value. Both come
 * from the intent, together with a display name shown in the header. The database is opened once
 * in onCreate and closed in onDestroy. If it cannot be opened, a notice is shown whose accept
 * button closes the screen.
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

import velvonex.adapters.MediosAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.Medios;

public class FrmMedios extends Activity {
	
	private TextView tv1, tv2;
	private String pcCodCli, pcNomF;
	private int piDE;
	private ListView lvMed;
	private Button btnSalir;
	
	private GestorBD myBDAdapter = null;
    private SQLiteDatabase db = null;
	
	private Medios oMedios;
	private String cQuery;
	private ArrayList<Medios> Lista_medios = new ArrayList<Medios>();
	private Cursor rdr;

	@Override
    protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_medios);
        
        tv1 = (TextView) findViewById(R.id.textView26);
        tv2 = (TextView) findViewById(R.id.textView27);
        lvMed = (ListView) findViewById(R.id.listView1);
        btnSalir = (Button)findViewById(R.id.btnSalir);
        btnSalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		Bundle extras = getIntent().getExtras();
		pcCodCli = extras.getString("Cliente");
		// getInt returns 0 when "DE" is missing or not an int.
		piDE     = extras.getInt("DE");
		pcNomF   = extras.getString("NomF");		
		
		tv1.setText("(Medios Cedidos)");
		tv2.setText(pcNomF);
		
		// Listado runs only when the database opened. Otherwise db stays null, which Aviso's
		// accept button uses to decide whether to close the screen.
		if(AbrirBD())
			Listado();
		else{
			Aviso("No existe Base de Datos", "");
		}
	}

	@Override
	protected void onDestroy() {
		if (db != null)
			db.close();
		if (myBDAdapter != null)
			myBDAdapter.close();
		super.onDestroy();
	}

	private void Listado(){
		// The customer code is bound as a query parameter, while piDE, an int, is concatenated
		// straight into the SQL.
		cQuery = "SELECT MEDIOS.fcMcCod, MEDIOS.fcMcMode, MEDIOS.fcMcNom FROM MEDIOS WHERE MEDIOS.fcMcCli = ? AND MEDIOS.fiMcDE = " + piDE;		
		// String.valueOf turns a null customer code into the text "null", so the query then
		// matches that literal.
		rdr = db.rawQuery(cQuery, new String[]{String.valueOf(pcCodCli)});
		
		// Clearing first keeps a repeated call from duplicating rows.
		Lista_medios.clear();
		if (rdr.moveToFirst()) {
			do{
				oMedios =  new Medios(rdr.getString(0), rdr.getString(1), rdr.getString(2));					
				Lista_medios.add(oMedios);
			}while(rdr.moveToNext());
		}
		rdr.close();
		
		lvMed.setTextFilterEnabled(true);
		MediosAdapter Adapter = new MediosAdapter(FrmMedios.this, Lista_medios);
		lvMed.setAdapter(Adapter);
	}
	
	public boolean AbrirBD(){
		try{
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();	
			return true;
		}catch (Exception e) {
			Toast.makeText(FrmMedios.this, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
		
	}
	
	public void Aviso(String cTitu, String cMensaje){	
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 // A blank title falls back to a fixed default title.
		 if(cTitu.trim().equals(""))
			 builder.setTitle("Teradroid (Empresa Ejemplo)");
		 else
			 builder.setTitle(cTitu);
		 builder.setMessage(cMensaje);
		 builder.setCancelable(false);
		 builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			 	dialog.dismiss();
			 	// The screen closes on accept only when no database is open, which is the case
			 	// Aviso is shown for in onCreate.
			 	if (db == null)
			 		FrmMedios.this.finish();
			 }
		 });

		 AlertDialog alert = builder.create();
		 alert.show();
	}
}
