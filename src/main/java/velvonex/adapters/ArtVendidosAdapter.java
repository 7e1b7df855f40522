/*
 * Shows a list of sold articles in one of two row layouts and keeps the TmpINV table in step with
 * edits. In basket mode (first constructor) each row has plus, minus and delete buttons. Every
 * change updates the Articulo in memory and then writes INVCan or deletes the TmpINV row; removals
 * also drop the item from the list and redraw it. In the other mode the quantity is read-only and
 * is followed by a text that splits it into logistic, commercial and consumption units, with
 * labels taken from the Agrupaciones table. The database is opened once per adapter in the
 * constructor and shared by every query and update.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.bbdd.GestorBD;
import velvonex.beans.Articulo;
import velvonex.beans.MdShared;

// ****************************************
//   Adaptador de Articulos Vendidos
// ****************************************
public class ArtVendidosAdapter extends BaseAdapter
{
	/**
	 * Used to inflate rows, open the database helper and show error toasts.
	 */
	protected Activity activity;
	/**
	 * Backing list held by reference; the click handlers remove from it directly, so the caller's
	 * list object changes as well.
	 */
	protected ArrayList<Articulo> items;
	/**
	 * Article of the row most recently bound in getView; AgruExi and NombreAgru read it instead of
	 * taking a parameter, so they must run right after getView sets it.
	 */
	Articulo oArt;
	//---------------------------------------------
	private float pdTamC;                           // Tamaño cantidad
	private GestorBD myBDAdapter;
	/**
	 * Writable handle set by AbrirBD; stays null if opening failed.
	 */
	private SQLiteDatabase db;                      // Base de Datos
	/**
	 * Decimals used only for the quantity text of type "2" articles; 0 unless given to the second
	 * constructor.
	 */
	int piDeciCan=0;                                // Decimales cantidad
	//---------------------------------------------
	int piAgAlm,piAgBas,piAgLog,piAgCom,piAgCsm;    // Agrupaciones 3,4,5,6 y 7
	/**
	 * True selects the editable basket row; only the two-argument constructor sets it.
	 */
	private boolean plCesta = false;
	//---------------------------------------------

	//-----------------------------
	public ArtVendidosAdapter(Activity activity, ArrayList<Articulo> items)
	{
		this.activity = activity;
		this.items = items;
		// Basket mode: the decimals and grouping codes keep their defaults of 0.
		plCesta = true;
		// The return value is ignored; if opening fails, db stays null.
		AbrirBD();
	}

	//-----------------------------------
	public ArtVendidosAdapter(Activity activity, ArrayList<Articulo> items, int piDeci, int Alm, int Bas,
						   int Log, int Com ,int Csm)
	{
		this.activity = activity;
		this.items = items;
		// This constructor leaves plCesta false, so rows show the read-only grouped quantity.
		this.piDeciCan = piDeci;
		this.piAgAlm = Alm;
		this.piAgBas = Bas;
		this.piAgLog = Log;
		this.piAgCom = Com;
		this.piAgCsm = Csm;
		AbrirBD();
	}

	//-----------------------------------
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int posicion) {
		return items.get(posicion);
	}

	@Override
	public long getItemId(int posicion) {
		// The row id is the article's database id, not its list position.
		return items.get(posicion).get_id();
	}

	//-------------------------------------------------------
	public String getcCodigo(int position)
	{
		return items.get(position).getCodigo();
	}
	//---------------------------------------------------------
	public int getiPrese(int posi)
	{
		return items.get(posi).getPrese();
	}
	//----------------------------------
	public int getiAgAlm(int posi)
	{
		return items.get(posi).getAgAlm();
	}
	//---------------------------------------------------------
	public int getiAgBas(int posi)
	{
		return items.get(posi).getAgBas();
	}
	//---------------------------------------------------------
	public int getiAgLog(int posi)
	{
		return items.get(posi).getAgLog();
	}
	//---------------------------------------------------------
	public int getiAgCom(int posi)
	{
		return items.get(posi).getAgCom();
	}
	//--------------------------------------------------------
	public int getiAgCsm(int posi)
	{
		return items.get(posi).getAgCsm();
	}
	//--------------------------------------------------------
	public String getcTipArt(int posi)
	{
		return items.get(posi).getTipArt();
	}
	//--------------------------------------------------------
	public float getdSumTam(int posi)
	{
		return items.get(posi).getSumTam();
	}
	//--------------------------------------------------------
	public float getdMult(int posi)
	{
		return items.get(posi).getMult();
	}
	//--------------------------------------------------------
	public float getdUndCsm(int posi)
	{
		return items.get(posi).getUndCsm();
	}
	//--------------------------------------------------------
	public float getdUndAlm(int posi)
	{
		return items.get(posi).getUndAlm();
	}
	//--------------------------------------------------------
	public float getdUndCom(int posi)
	{
		return items.get(posi).getUndCom();
	}
	//---------------------------------------------------------
	public float getdUndLog(int posi)
	{
		return items.get(posi).getUndLog();
	}
	//-----------------------------------------------------------
	public String getcMed(int posi)
	{
		return items.get(posi).getMed();
	}
	//----------------------------------------------------------------
	public String getcDescripcin(int position)
	{
		return items.get(position).getDes();
	}
	//---------------------------------------------------------------------
	@Override
	public View getView(final int posicion, View view, ViewGroup parent)
	{
		// Reuses a recycled row when the list supplies one; the listeners below are set again on
		// every bind so they capture this position's item.
		View vi = view;
		if(vi == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item_artvendidos, null);
		}
		//-----------------------------------------------------------------------------------------
		final Articulo item = items.get(posicion);
		// Must be set before AgruExi is called further down, because AgruExi reads oArt.
		oArt = items.get(posicion);

		LinearLayout layoutColor=(LinearLayout) vi.findViewById(R.id.lyColor);
		LinearLayout lycesta = (LinearLayout) vi.findViewById(R.id.lycesta);
		LinearLayout lycantidad = (LinearLayout) vi.findViewById(R.id.lycantidad);

		TextView codigo = (TextView) vi.findViewById(R.id.tvcodigo);
		TextView descripcion = (TextView) vi.findViewById(R.id.tvdescripcion);
		TextView cantidad = (TextView) vi.findViewById(R.id.tvcantidad);
		layoutColor.setBackgroundResource(R.drawable.degradado_azulclaro);

		final EditText etcant = (EditText) vi.findViewById(R.id.etcant);
		Button btnMas = (Button) vi.findViewById(R.id.btnmas);
        Button btnMenos = (Button) vi.findViewById(R.id.btnmenos);
		Button btnBorrar = (Button) vi.findViewById(R.id.btnBorrar);

		if (plCesta)
		{
			lycesta.setVisibility(View.VISIBLE);
			lycantidad.setVisibility(View.GONE);

			// The code is followed by the presentation zero-padded to three digits, so 7 shows as
			// 007.
			codigo.setText(item.getCodigo() +"/"+ String.format(Locale.getDefault(),"%03d",item.getPrese()));
			descripcion.setText(item.getDes());
			etcant.setText(String.valueOf(item.getdCantVend()));
			// The field only mirrors the quantity; changes go through the buttons.
			etcant.setEnabled(false);
		}
		else
		{
			lycesta.setVisibility(View.GONE);
			lycantidad.setVisibility(View.VISIBLE);

			codigo.setText(item.getCodigo() + "/" + String.format(Locale.getDefault(),"%03d",item.getPrese()));
			descripcion.setText(item.getDes());
			// Quantity followed by its unit breakdown from AgruExi.
			cantidad.setText(String.valueOf(item.getdCantVend()) +" "+ AgruExi(item.getdCantVend()));
		}

		btnMas.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Works from the item's stored quantity rather than the field text, so the
				// displayed and stored values move together.
				float cantidad = item.getdCantVend();
				cantidad += 1;
				etcant.setText(String.valueOf(cantidad));
				item.setdCantVend(cantidad);

				//Actualiza cantidades en TmpINV
				Actualiza(item.getCodigo(), item.getPrese() ,cantidad);
			}
		});

		btnMenos.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				float cantidad = item.getdCantVend();
				cantidad -= 1;
				// The quantity never goes below zero.
				if (cantidad < 0)
					cantidad = 0;

				// Reaching zero deletes the TmpINV row and the list entry, then redraws the list.
				if (cantidad == 0)
				{
					Borrar(item.getCodigo(), item.getPrese());
					// posicion is the value captured when this row was last bound.
					items.remove(posicion);
					notifyDataSetChanged();
				}

				etcant.setText(String.valueOf(cantidad));
				item.setdCantVend(cantidad);

				//Actualiza cantidades en TmpINV
				Actualiza(item.getCodigo(), item.getPrese(), cantidad);
			}
		});

		btnBorrar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Deletes whatever the quantity is, with the same steps as the minus button
				// reaching zero.
				Borrar(item.getCodigo(), item.getPrese());
				items.remove(posicion);
				notifyDataSetChanged();
			}
		});

		return vi;
	}

	//----------------------------------------------------------------
	// AGRUPACION DE EXISTENCIAS (EN CANTIDAD)
	//----------------------------------------------------------------
	private String AgruExi(float pdCanArticu)
	{
		// Marks a negative quantity; once set it stays set for the later stages.
		int piFlgGir = 0;
		float pdUnLog = 0,pdUnCom = 0,pdUnCsm,pdMulti,pdGuardD;
		String vcTextoCant="";

		// Type "2" articles show the plain quantity with piDeciCan decimals and no unit breakdown.
		if (oArt.getTipArt().trim().equals("2")) {
			vcTextoCant = "Can" + "(" +MdShared.fFormataVer(pdCanArticu, piDeciCan)+ ")";
		} else {
			//--------------------------------------------------------------
			pdGuardD = pdCanArticu;

			// Splits the quantity into whole units from largest to smallest: a logistic unit holds
			// Mult*UndCom*UndLog base amounts, a commercial unit Mult*UndCom, a consumption unit
			// Mult. Example: Mult 1, UndCom 6, UndLog 4 and quantity 30 give 30/24 = 1 logistic
			// with 6 left, then 6/6 = 1 commercial with 0 left, and because Mult is 1 the
			// remaining 0 becomes the consumption count.
			if ( oArt.getUndLog() !=0 && oArt.getUndCom()!=0){
				pdMulti = oArt.getMult()*oArt.getUndCom()*oArt.getUndLog();
				if (pdMulti!=0) {
					// Division works on the magnitude, and the sign is put back on both the count
					// and the remainder afterwards, so the next stage sees a negative remainder
					// too.
					if (pdGuardD <0){
						pdGuardD = 0 - pdGuardD;
						piFlgGir = 1;
					}
					// The cast truncates to whole units, while % keeps the float remainder.
					pdUnLog = ((int)(pdGuardD / pdMulti));
					pdGuardD = pdGuardD % pdMulti; //residuo de la division
					if (piFlgGir==1){
						pdUnLog = 0 - pdUnLog;
						pdGuardD = 0 - pdGuardD;
					}
					// -0.0 == 0 is true, so this replaces a negative zero with plain 0.
					if (pdUnLog == 0){pdUnLog  = 0;}

					// An UndCom of 1 adds no commercial level, so that stage is skipped.
					if (oArt.getUndCom()!=0 && oArt.getUndCom()!=1){
						pdMulti = oArt.getMult()*oArt.getUndCom();
						if (pdMulti!=0) {
							if (pdGuardD <0){
								pdGuardD = 0 - pdGuardD;
								piFlgGir = 1;
							}
							pdUnCom = ((int)(pdGuardD / pdMulti));
							pdGuardD = pdGuardD % pdMulti; //residuo de la division
							if (piFlgGir==1){
								pdUnCom = 0 - pdUnCom;
								pdGuardD = 0 - pdGuardD;
							}
							if (pdUnCom == 0){pdUnCom = 0;}

						}
					}
				}
			} else {
				// Without both logistic and commercial sizes, only the commercial split is tried.
				if (oArt.getUndCom()!=0 && oArt.getUndCom()!=1){
					pdMulti = oArt.getMult()*oArt.getUndCom();
					if (pdMulti!=0) {
						if (pdGuardD <0){
							pdGuardD = 0 - pdGuardD;
							piFlgGir = 1;
						}
						pdUnCom = ((int)(pdGuardD / pdMulti));
						pdGuardD = pdGuardD % pdMulti; //residuo de la division
						if (piFlgGir==1){
							pdGuardD = 0 - pdGuardD;
							pdUnCom = 0 - pdUnCom;
						}
						if (pdUnCom == 0){pdUnCom = 0;}
					}
				}
			}

			// With Mult 1 each consumption unit is one base amount, so the whole remainder becomes
			// the count; a Mult of 0 gives 0.
			if (oArt.getMult() != 1){
				pdMulti = oArt.getMult();
				if (pdMulti!=0) {
					if (pdGuardD <0){
						pdGuardD = 0 - pdGuardD;
						piFlgGir = 1;
					}
					pdUnCsm = ((int)(pdGuardD / pdMulti));
					pdGuardD = pdGuardD % pdMulti; //residuo de la division
					if (piFlgGir==1){
						pdGuardD = 0 - pdGuardD;
						pdUnCsm = 0 - pdUnCsm;
					}

					if (pdUnCsm == 0){pdUnCsm  = 0;}
				} else {pdUnCsm = 0;}
			}else{pdUnCsm = pdGuardD;}

			//---------------------------------------------------------------
			// Mandar formar el texto
			//---------------------------------------------------------------
			if (pdUnLog!=0){
				// A blank group name falls back to the fixed "Log" prefix. Otherwise the first
				// three characters of the name are used, and the default label maps to "Log".
				if ((NombreAgru(5)).trim().equals("")){
					vcTextoCant = "Log" + "(" +MdShared.fFormataVer(pdUnLog,0).trim()+ ")";
				} else{

					try{
						String myString = NombreAgru(5);
						if (myString.trim().equals("Und.Log")){myString=("Log");}
						// substring throws for names shorter than three characters, and the catch
						// then uses the "Log" prefix.
						vcTextoCant = myString.substring(0,3) + "(" +MdShared.fFormataVer(pdUnLog,0).trim()+ ")";
					}catch (Exception e){
						vcTextoCant = "Log" + "(" +MdShared.fFormataVer(pdUnLog,0).trim()+ ")";
					}
				}
			}

			// Parts are appended with no separator, so the example above yields a Log part
			// followed by a Com part.
			if (pdUnCom!=0){
				if ((NombreAgru(6)).trim().equals("")){
					vcTextoCant = vcTextoCant + "Com" + "(" +MdShared.fFormataVer(pdUnCom,0).trim()+ ")";
				} else {

					try{
						String myString = NombreAgru(6);
						if (myString.trim().equals("Und.Com")){myString=("Com");}
						vcTextoCant = vcTextoCant + myString.substring(0,3) + "(" +MdShared.fFormataVer(pdUnCom,0).trim()+ ")";
					}catch (Exception e){
						vcTextoCant = vcTextoCant + "Com" + "(" +MdShared.fFormataVer(pdUnCom,0).trim()+ ")";
					}
				}
			}

			// A zero count leaves its part out, so a quantity of zero on a non-type-"2" article
			// gives an empty string.
			if (pdUnCsm!=0){
				if ((NombreAgru(7)).trim().equals("")){
					vcTextoCant = vcTextoCant + "Csm" + "(" +MdShared.fFormataVer(pdUnCsm ,0).trim()+ ")";
				} else {

					try{
						String myString = NombreAgru(7);
						if (myString.trim().equals("Und.Csm")){myString=("Csm");}
						vcTextoCant = vcTextoCant + myString.substring(0,3) + "(" +MdShared.fFormataVer(pdUnCsm ,0).trim()+ ")";
					}catch (Exception e){
						vcTextoCant = vcTextoCant + "Csm" + "(" +MdShared.fFormataVer(pdUnCsm ,0).trim()+ ")";
					}
				}
			}
		}
		return vcTextoCant;
	}

	//------------------------------------------------------
	// CONSULTAR NOMBRES DE LAS AGRUPACIONES
	//------------------------------------------------------
	private String NombreAgru(int piCual)
	{
		// Returns the group name for levels 3 to 7, the unit label for 8, and "" for any other
		// value.
		String cTxtAgru = "";
		Cursor oTabl;
		int TAgr,piAgrIn;

		if(piCual==3){
			cTxtAgru = "Und.Alm";
			TAgr = oArt.getAgAlm();
			piAgrIn = piAgAlm;

			// The article's own group code takes precedence; the adapter-wide code is used only
			// when the article's code is 0. When both are 0, the default "Und." label is kept.
			if (TAgr!=0 || piAgrIn!=0){
				if (TAgr==0){piAgrIn = piAgAlm;}else{piAgrIn = TAgr;}
				String cSentencia = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "+piAgrIn;
				oTabl=db.rawQuery(cSentencia, null);
				// If several rows match, the loop keeps the last name; if none match, the default
				// label stays.
				if (oTabl.moveToFirst()){
					do {cTxtAgru = oTabl.getString(0);} while (oTabl.moveToNext());
				}
				oTabl.close();
			}
		} else {
			cTxtAgru = "";
		}

		if(piCual==4){
			cTxtAgru = "Und.Bas";
			TAgr = oArt.getAgBas();
			piAgrIn = piAgBas;

			if (TAgr!=0 || piAgrIn!=0){
				if (TAgr==0){piAgrIn = piAgBas;}else{piAgrIn = TAgr;}
				String cSentencia = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "+piAgrIn;
				oTabl=db.rawQuery(cSentencia, null);
				if (oTabl.moveToFirst()){
					do {cTxtAgru = oTabl.getString(0);} while (oTabl.moveToNext());
				}
				oTabl.close();
			}
		}

		if(piCual==5){
			cTxtAgru = "Und.Log";
			TAgr = oArt.getAgLog();
			piAgrIn = piAgLog;

			if (TAgr!=0 || piAgrIn!=0){
				if (TAgr==0){piAgrIn = piAgLog;}else{piAgrIn = TAgr;}
				String cSentencia = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "+piAgrIn;
				oTabl=db.rawQuery(cSentencia, null);
				if (oTabl.moveToFirst()){
					do {cTxtAgru = oTabl.getString(0);} while (oTabl.moveToNext());
				}
				oTabl.close();
			}
		}

		if(piCual==6){
			cTxtAgru = "Und.Com";
			TAgr = oArt.getAgCom();
			piAgrIn = piAgCom;

			if (TAgr!=0 || piAgrIn!=0){
				if (TAgr==0){piAgrIn = piAgCom;}else{piAgrIn = TAgr;}
				String cSentencia = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "+piAgrIn;
				oTabl=db.rawQuery(cSentencia, null);
				if (oTabl.moveToFirst()){
					do {cTxtAgru = oTabl.getString(0);} while (oTabl.moveToNext());
				}
				oTabl.close();
			}
		}

		if(piCual==7){
			cTxtAgru = "Und.Csm";
			TAgr = oArt.getAgCsm();
			piAgrIn = piAgCsm;

			if (TAgr!=0 || piAgrIn!=0){
				if (TAgr==0){piAgrIn = piAgCsm;}else{piAgrIn = TAgr;}
				String cSentencia = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "+piAgrIn;
				oTabl=db.rawQuery(cSentencia, null);
				if (oTabl.moveToFirst()){
					do {cTxtAgru = oTabl.getString(0);} while (oTabl.moveToNext());
				}
				oTabl.close();
			}
		}

		if (piCual==8){
			// Reset before fxTamC recomputes it from the current article.
			pdTamC = 0;
			fxTamC(oArt.getTipArt(),oArt.getSumTam(),oArt.getMult(),oArt.getUndCsm());
			if (oArt.getTipArt().trim().equals("2")){
				cTxtAgru = fxLabCan(oArt.getMed(),false);
			} else {
				// Articles not of type "2" get the measure label only when the size per quantity
				// is exactly 1; otherwise they get the generic "Cantidad".
				if (pdTamC !=1){
					cTxtAgru = "Cantidad";
				}else{
					cTxtAgru = fxLabCan(oArt.getMed(),false);
				}
			}
		}
		return cTxtAgru;
	}

	//------------------------------------------------
	// ABRIR BASE DE DATOS
	//------------------------------------------------
	public boolean AbrirBD(){
		// Creates a new GestorBD helper for this adapter; any exception is swallowed and reported
		// only as false.
		try{
			myBDAdapter = new GestorBD(activity);
			db = myBDAdapter.getWritableDatabase();
			return true;
		} catch (Exception e) {return false;}
	}

	//------------------------------------------------
	//--Calcular el Tamaño Cantidad
	//------------------------------------------------
	private void fxTamC(String cTipoArt,float dSumTam,float dMulti,float dCsm){
		// Computes the size per unit of quantity, SumTam/Mult, into pdTamC; for example SumTam 12
		// and Mult 6 give 2. A non-positive SumTam counts as 1, a Mult of 0 or a type "2" article
		// counts as 1, a non-positive result becomes 1, and type "2" always yields 1.
		float pdResul,pdTamCa;

		pdTamCa = dSumTam;
		if(pdTamCa<=0){ pdTamCa = 1;}

		if (dMulti ==0|| (cTipoArt.trim()).equals("2")){
			dMulti = 1;
		}

		pdResul = dCsm/dMulti;
		if (pdResul <0){
			pdResul = 0 - pdResul;
		}

		pdTamC = pdTamCa/dMulti; // Tamaño Cantidad
		if (pdTamC <=0){pdTamC = 1;}

		if ((cTipoArt.trim()).equals("2"))
		{
			pdTamC = 1;
		}
	}

	//------------------------------------------------
	//--Etiqueta de la unidad de medida
	//------------------------------------------------
	private String fxLabCan(String cCodigo,boolean lResumido){
		// Non-numeric codes leave cRes at 0. The short table has no default, so unlisted codes
		// such as 0 or 6 stay "Unds", while the long table maps them to "Unidades".
		int cRes = 0;
		if (MdShared.isNumerico(cCodigo,0)){ cRes=Integer.parseInt((cCodigo.trim()));}
		String cTasa="Unds";

		if (lResumido){
			switch (cRes) {
				case 1: cTasa="Kgms" ; break;
				case 2: cTasa="Ltrs" ; break;
				case 3: cTasa="Mtrs" ; break;
				case 4: cTasa="Mtrs2" ; break;
				case 5: cTasa="Mtrs3" ; break;
				case 7: cTasa="Docs" ; break;
				case 8: cTasa="U100g"; break;
				case 9: cTasa="U100ml"; break;
				case 10: cTasa="Lvds" ; break;
				case 11: cTasa="Tnms" ; break;
			}
		} else {
			switch (cRes) {
				case 1: cTasa="Kgms" ; break;
				case 2: cTasa="Litrs" ; break;
				case 3: cTasa="Metrs" ; break;
				case 4: cTasa="Metrs2" ; break;
				case 5: cTasa="Metrs3" ; break;
				case 7: cTasa="Docenas" ; break;
				case 8: cTasa="Und.100g"; break;
				case 9: cTasa="Und.100ml"; break;
				case 10: cTasa="Lavados" ; break;
				case 11: cTasa="Toneladas" ; break;
				default: cTasa="Unidades" ; break;
			}
		}
		return cTasa;
	}

	//----------------------------------------------------------------
	// ACTUALIZA CANTIDADES EN LA TABLA TmpINV (ITEM)
	//----------------------------------------------------------------
	private void Actualiza(String cArti, int iPres, float iCant)
	{
		try
		{
			// Matches the row on the exact stored code and presentation; the quantity is bound as
			// its string form.
			String cSentencia = "UPDATE TmpINV SET INVCan = ? WHERE INVArt = ? AND INVPress = ?";
			db.execSQL(cSentencia, new Object[]{String.valueOf(iCant), cArti, iPres});
		}
		catch (Exception err)
		{
			// Errors are shown only as a short toast, and the caller carries on with the new
			// in-memory quantity.
			Toast.makeText(activity, "Error actualizando " + err.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private void Borrar(String cArti, int iPres)
	{
		try
		{
			// Both sides of the code comparison are trimmed, so padding in the stored code does
			// not stop the match.
			String cSentencia = "DELETE FROM TmpINV WHERE TRIM(INVArt) = ? AND INVPress = ?";
			db.execSQL(cSentencia, new Object[]{cArti.trim(), iPres});
		}
		catch (Exception err)
		{
			Toast.makeText(activity, "Error Borrando " + err.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
