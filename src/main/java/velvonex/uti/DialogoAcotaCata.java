package velvonex.uti;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.ComboAdapter;
import velvonex.app.R;
import velvonex.beans.Combo;

public class DialogoAcotaCata extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Assigned only by cargaSpGrupos and then read by the other loaders, so cargaSpGrupos must run
	 * before them.
	 */
	SharedPreferences prefe ;
	/**
	 * Owning activity; it supplies the preferences and the context for each ComboAdapter.
	 */
	public Activity c;
	private Button btnOK,btnCancelar, btnDeshacer;
	Spinner spGrupos, spSecciones, spFabricantes, spMarcas, spFamilias, spSubfamilias;

	RadioButton rbTodos, rbEspeciales;

	/**
	 * Holds the entry being added while a list is built; its value means nothing between loads.
	 */
	private Combo oCombo;
	private int piGrupo , piSeccion , piFabricante , piMarca , piFamilia , piSubfamilia , piOpcion;
	/**
	 * Positions last reported to the listeners; grabarParamFiltros saves them under the ...G keys.
	 */
	private int piFamPosi ,piSUBFPosi ,piGRUPosi , piSECCPosi , piFABPosi , piMARPosi ;
	private String pcGrupo , pcSeccion, pcFabricante, pcMarca,  pcTextoBuscar;
	/**
	 * Entry counts of each list including the "all" entry, so valid positions run from 0 to count
	 * minus 1.
	 */
	private int iNunGrupo , iNumSec , iNumFabri, iNumMarc, iNumFam, iNumSUbFam ;

	private Boolean lRadioBtnTodos;

	private String cArtiBuscaRC;
	/**
	 * Positions read from the ...RC keys by the loaders.
	 */
	private int iPosFabricanteRC , iPosFamiliaRC , iPosSubfamiliaRC , iPosGrupoRC, iPosMarcaRC , iPosSeccionRC ;
	/**
	 * Positions read from the ...G keys; these are the ones used to restore the spinner
	 * selections.
	 */
	private int iPosFabricanteG , iPosFamiliaG , iPosSubfamiliaG , iPosGrupoG, iPosMarcaG , iPosSeccionG ;

	EditText etTextoBuscar;

	/**
	 * Must be assigned before the dialog is first shown; if it is null, each loader's query
	 * throws, the exception is shown in a toast and that spinner gets no list.
	 */
	public SQLiteDatabase db;
	LinearLayout lySubfamilias;

	/**
	 * Receives the dialog's result; plCond is true on OK with the chosen values and false on
	 * Cancel with empty strings and zeros.
	 */
	public interface Acotaciones {
		void finDialogoCC(String etTextoBuscar, String pcGrupo , String pcSeccion, String pcFabricante, String pcMarca, int piGrupo , int piSeccion , int piFabricante , int piMarca ,
						  int piFamilia , int piSubfamilia , int piOpcion, boolean plCond );
	}

	/**
	 * Called directly by OK and Cancel, so it must not be null.
	 */
	public Acotaciones myListener;

	public DialogoAcotaCata(Activity a, Acotaciones myclick) {
		super(a);
		this.c = a;
		this.myListener = myclick;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogo_filtroscatalogo);

		btnOK = (Button) findViewById(R.id.btnaceptar);
		btnCancelar = (Button) findViewById(R.id.btncancelar);
		btnDeshacer = (Button) findViewById(R.id.btndeshacer);
		spGrupos = (Spinner) findViewById(R.id.spgrupos);
		spSecciones = (Spinner) findViewById(R.id.spsecciones);
		spFabricantes= (Spinner) findViewById(R.id.spfabricantes);
		spMarcas = (Spinner) findViewById(R.id.spmarcas);
		spSubfamilias= (Spinner) findViewById(R.id.spsubfamilias);
		spFamilias= (Spinner) findViewById(R.id.spfamilias);
		rbTodos = (RadioButton) findViewById (R.id. rbTodos ) ;
		rbEspeciales = (RadioButton) findViewById (R.id. rbEspeciales ) ;
		etTextoBuscar = (EditText)findViewById(R.id.editText1);

		// Stays disabled until a family other than "all" is chosen; the family listener switches
		// it.
		spSubfamilias.setEnabled(false);

		// Moves every spinner back to its "all" entry and clears the text; nothing is saved until
		// OK is pressed.
		btnDeshacer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				spFamilias.setSelection(0);
				spSubfamilias.setSelection(0);
				spGrupos.setSelection(0);
				spSecciones.setSelection(0);
				spFabricantes.setSelection(0);
				spMarcas.setSelection(0);
				etTextoBuscar.setText("");
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// If neither radio is checked, piOpcion keeps its previous value, 0 on first use.
				if (rbTodos.isChecked()) {
					piOpcion = 0;
				}
				if (rbEspeciales.isChecked()) {
					piOpcion = 1;
				}

				if (etTextoBuscar.getText().toString().equals("")) {
					pcTextoBuscar = "";
				} else {
					pcTextoBuscar = etTextoBuscar.getText().toString();
					etTextoBuscar.setText(pcTextoBuscar);
				}

				// Preferences are written before the callback and dismiss, so the next opening
				// restores this choice.
				grabarParamFiltros();
				myListener.finDialogoCC(pcTextoBuscar, pcGrupo, pcSeccion,  pcFabricante, pcMarca, piGrupo, piSeccion,  piFabricante, piMarca, piFamilia, piSubfamilia, piOpcion, true);

				dismiss();
			}
		});

		btnCancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Cancel writes no preferences, so the next opening shows the last accepted choice
				// again.
				myListener.finDialogoCC("", "", "", "", "", 0, 0, 0, 0, 0, 0, 0, false);

				dismiss();
			}
		});
		// Order matters: cargaSpGrupos sets prefe for the others, and the subfamilies load while
		// piFamilia is still 0, so their first list holds all subfamilies.
		cargaSpGrupos( );
		cargaSpSecciones( );
		cargaSpFabricantes();
		cargaSpMarcas();
		cargaSpFamilias();
		cargaSpSubfamilias();

		// Needs the counts set by the loaders, and runs before Eventos attaches the listeners.
		cargarParamFiltros();

		Eventos();

	}


	protected void grabarParamFiltros() {

		SharedPreferences prefe = c.getSharedPreferences("parametros", Context.MODE_PRIVATE);


		int value = 0;
		if (rbTodos.isChecked()) {
			value = 1;
		} else {
			value = 2;
		}

		// commit writes synchronously, so the values are stored before the callback runs.
		prefe.edit().putInt("FamiliaRC", spFamilias.getSelectedItemPosition())
				.putInt("SubfamiliaRC", spSubfamilias.getSelectedItemPosition())
				.putInt("GrupoRC", spGrupos.getSelectedItemPosition())
				.putInt("SeccionRC", spSecciones.getSelectedItemPosition())
				.putInt("FabricanteRC", spFabricantes.getSelectedItemPosition())
				.putInt("MarcaRC", spMarcas.getSelectedItemPosition())
				.putInt("rbOpcionRC", value)
				.putString("ArtiBuscaRC", etTextoBuscar.getText().toString())
				.commit();

		prefe.edit().putInt("FamiliaG", piFamPosi)
				.putInt("SubfamiliaG", piSUBFPosi)
				.putInt("GrupoG", piGRUPosi)
				.putInt("SeccionG", piSECCPosi)
				.putInt("FabricanteG", piFABPosi)
				.putInt("MarcaG", piMARPosi)
				.putInt("rbOpcionG", value)
				.putString("ArtiBuscaG", etTextoBuscar.getText().toString())
				.commit();

	}

	/**
	 * Applies the saved ...G positions, the saved radio choice and the saved search text to the
	 * views.
	 */
	private void cargarParamFiltros() {
		try {
			prefe = c.getSharedPreferences("parametros",
					Context.MODE_PRIVATE);

			int value = prefe.getInt("rbOpcionRC", 1);
			if (value == 1) {
				lRadioBtnTodos = true;
			} else {
				lRadioBtnTodos = false;
			}

			if (value == 0) {
				lRadioBtnTodos = true;
			}

			cArtiBuscaRC = prefe.getString("ArtiBuscaRC", "");

			if (iPosFabricanteRC > iNumFabri) {
				iPosFabricanteRC = 0;
			}
			if (iPosFamiliaRC > iNumFam) {
				iPosFamiliaRC = 0;
			}
			if (iPosSubfamiliaRC > iNumSUbFam) {
				iPosSubfamiliaRC = 0;
			}
			if (iPosGrupoRC > iNunGrupo) {
				iPosGrupoRC = 0;
			}
			if (iPosSeccionRC > iNumSec) {
				iPosSeccionRC = 0;
			}
			if (iPosMarcaRC > iNumMarc) {
				iPosMarcaRC = 0;
			}

			// A saved position is used only if it is below the list's count. For example, four
			// families give a list of 5 entries, so a stored 5 falls back to 0, the "all" entry.
			spFamilias.setSelection(iPosFamiliaG < iNumFam ? iPosFamiliaG : 0);
			spSubfamilias.setSelection(iPosSubfamiliaG < iNumSUbFam ? iPosSubfamiliaG : 0);
			spGrupos.setSelection(iPosGrupoG < iNunGrupo ? iPosGrupoG : 0);
			spSecciones.setSelection(iPosSeccionG < iNumSec ? iPosSeccionG : 0);
			spFabricantes.setSelection(iPosFabricanteG < iNumFabri ? iPosFabricanteG : 0);
			spMarcas.setSelection(iPosMarcaG < iNumMarc ? iPosMarcaG : 0);

			if (lRadioBtnTodos) {
				rbTodos.setChecked(true);
			} else {
				rbEspeciales.setChecked(true);
			}
			// The text is restored from the ArtiBuscaRC key and trimmed; both keys receive the
			// same text when saved.
			etTextoBuscar.setText(cArtiBuscaRC.trim());


		} catch
				(Exception e) {
			// Any exception only shows a short toast, and the steps after the failing one are
			// skipped.
			Toast.makeText(getContext(), "aa", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Each listener parses the picked entry's code and keeps its name and position in the fields
	 * that OK reports and saves.
	 */
	private void Eventos() {


		spGrupos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {

				// The cast holds because every loader sets a ComboAdapter on its spinner.
				ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
				piGrupo = Integer.parseInt(adapter.getCodigo(position));
				pcGrupo = adapter.getNombre(position);
				piGRUPosi =   position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});

		spSecciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {

				ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
				piSeccion = Integer.parseInt(adapter.getCodigo(position));
				pcSeccion = adapter.getNombre(position);
				piSECCPosi =   position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});

		spFabricantes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {

				ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
				piFabricante = Integer.parseInt(adapter.getCodigo(position));
				pcFabricante = adapter.getNombre(position);
				piFABPosi =   position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});

		spMarcas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {

				ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
				piMarca = Integer.parseInt(adapter.getCodigo(position));
				pcMarca = adapter.getNombre(position);
				piMARPosi =   position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});


		spFamilias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {

				// The reload reads piFamilia, so it must come after this assignment. For example,
				// picking family code 12 reloads the list with WHERE fiSFamCod = 12.
				ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
				piFamilia = Integer.parseInt(adapter.getCodigo(position));
				piFamPosi =   position;
				cargaSpSubfamilias();
				// The "all" entry's code "000" parses to 0, which leaves the subfamily list
				// unfiltered and the spinner disabled.
				if (piFamilia == 0){
					spSubfamilias.setEnabled(false);
				}else { //Si no es "todos"
					spSubfamilias.setEnabled(true);
					//Situamos en la Subamilia el valor recordado (recordamos el registro)
					if (position == iPosFamiliaG && iPosSubfamiliaG < iNumSUbFam) {
						// This restore happens only when the saved family is picked again; any
						// other family keeps the reload's "all" entry.
						spSubfamilias.setSelection(iPosSubfamiliaG);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});

		spSubfamilias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
									   int position, long id) {

				ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
				// Subfamily codes refer to the list loaded for the current family, and no name is
				// kept for them.
				piSubfamilia = Integer.parseInt(adapter.getCodigo(position));
				piSUBFPosi = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});

	}

	private void cargaSpGrupos() {
		try {
			prefe = c.getSharedPreferences("parametros", Context.MODE_PRIVATE);
			iPosGrupoRC = prefe.getInt("GrupoRC", 0);
			iPosGrupoG = prefe.getInt("GrupoG", 0);
			ArrayList<Combo> marcas = new ArrayList<Combo>();

			marcas.add(oCombo = new Combo("000", "Todos"));

			Cursor c2 = db.rawQuery("Select fiGruCodigo, fcGruNombre From Grupos ",null);

			// An empty table skips the loop and leaves only the "all" entry, giving a count of 1.
			if (c2.moveToFirst()) {
				//Recorremos el cursor hasta que no haya más registros
				do {

					String code = String.format(Locale.getDefault(), "%03d",c2.getInt(0));
					String name = c2.getString(1);

					oCombo = new Combo(code, name);

					if (oCombo != null)
						marcas.add(oCombo);

				} while(c2.moveToNext());
			}
			c2.close();

			ComboAdapter adapMarcas = new ComboAdapter(c, marcas);
			spGrupos.setAdapter(adapMarcas);
			spGrupos.setSelection(0);
			// The count includes the "all" entry, which is what the restore checks compare
			// against.
			iNunGrupo = marcas.size();

		} catch (Exception e) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Works like cargaSpGrupos over Secciones, but reads prefe that cargaSpGrupos has already
	 * assigned.
	 */
	private void cargaSpSecciones() {
		try {
			iPosSeccionRC = prefe.getInt("SeccionRC", 0);
			iPosSeccionG = prefe.getInt("SeccionG", 0);
			ArrayList<Combo> marcas = new ArrayList<Combo>();

			marcas.add(oCombo = new Combo("000", "Todas"));

			Cursor c2 = db.rawQuery("Select fiSecCodigo, fcSecDescripcion From Secciones ",null);

			if (c2.moveToFirst()) {
				//Recorremos el cursor hasta que no haya más registros
				do {

					String code = String.format(Locale.getDefault(), "%03d",c2.getInt(0));
					String name = c2.getString(1);

					oCombo = new Combo(code, name);

					if (oCombo != null)
						marcas.add(oCombo);

				} while(c2.moveToNext());
			}
			c2.close();

			ComboAdapter adapMarcas = new ComboAdapter(c, marcas);
			spSecciones.setAdapter(adapMarcas);
			spSecciones.setSelection(0);
			// A count of 1 means the table was empty.
			iNumSec = marcas.size();

		} catch (Exception e) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Works like cargaSpGrupos over Fabricantes; the codes are padded the same way.
	 */
	private void cargaSpFabricantes() {
		try {
			iPosFabricanteRC = prefe.getInt("FabricanteRC", 0);
			iPosFabricanteG = prefe.getInt("FabricanteG", 0);
			ArrayList<Combo> marcas = new ArrayList<Combo>();

			marcas.add(oCombo = new Combo("000", "Todos"));

			Cursor c2 = db.rawQuery("Select fiFabCodigo, fcFabNombre From Fabricantes ",null);

			if (c2.moveToFirst()) {
				//Recorremos el cursor hasta que no haya más registros
				do {

					String code = String.format(Locale.getDefault(), "%03d",c2.getInt(0));
					String name = c2.getString(1);

					oCombo = new Combo(code, name);

					if (oCombo != null)
						marcas.add(oCombo);

				} while(c2.moveToNext());
			}
			c2.close();

			ComboAdapter adapMarcas = new ComboAdapter(c, marcas);
			spFabricantes.setAdapter(adapMarcas);
			spFabricantes.setSelection(0);
			iNumFabri = marcas.size();

		} catch (Exception e) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Works like cargaSpGrupos over Marcas.
	 */
	private void cargaSpMarcas() {
		try {
			iPosMarcaRC = prefe.getInt("MarcaRC", 0);
			iPosMarcaG = prefe.getInt("MarcaG", 0);
			ArrayList<Combo> marcas = new ArrayList<Combo>();

			marcas.add(oCombo = new Combo("000", "Todas"));

			Cursor c2 = db.rawQuery("Select fiMarCodigo, fcMarDescripcion From Marcas ",null);

			if (c2.moveToFirst()) {
				//Recorremos el cursor hasta que no haya más registros
				do {

					String code = String.format(Locale.getDefault(), "%03d",c2.getInt(0));
					String name = c2.getString(1);

					oCombo = new Combo(code, name);

					if (oCombo != null)
						marcas.add(oCombo);

				} while(c2.moveToNext());
			}
			c2.close();

			ComboAdapter adapMarcas = new ComboAdapter(c, marcas);
			spMarcas.setAdapter(adapMarcas);
			spMarcas.setSelection(0);
			iNumMarc = marcas.size();

		} catch (Exception e) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Works like cargaSpGrupos over Familias; these codes later filter the subfamily query.
	 */
	private void cargaSpFamilias() {
		try {
			iPosFamiliaRC = prefe.getInt("FamiliaRC", 0);
			iPosFamiliaG = prefe.getInt("FamiliaG", 0);
			ArrayList<Combo> marcas = new ArrayList<Combo>();

			marcas.add(oCombo = new Combo("000", "Todas"));

			Cursor c2 = db.rawQuery("Select fiFamCod, fcFamNom From Familias ",null);

			if (c2.moveToFirst()) {
				//Recorremos el cursor hasta que no haya más registros
				do {

					String code = String.format(Locale.getDefault(), "%03d",c2.getInt(0));
					String name = c2.getString(1);

					oCombo = new Combo(code, name);

					if (oCombo != null)
						marcas.add(oCombo);

				} while(c2.moveToNext());
			}
			c2.close();

			ComboAdapter adapMarcas = new ComboAdapter(c, marcas);
			spFamilias.setAdapter(adapMarcas);
			spFamilias.setSelection(0);
			// The family listener compares the picked position with the saved one taken from this
			// list.
			iNumFam = marcas.size();

		} catch (Exception e) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the subfamily list for piFamilia, or for all families when it is 0. It runs at
	 * creation and again on every family choice.
	 */
	private void cargaSpSubfamilias() {
		String lcSelect;
		try {
			// The remembered subfamily position is read again on every reload, so returning to the
			// saved family restores the stored value, not the one currently picked.
			iPosSubfamiliaRC = prefe.getInt("SubfamiliaRC", 0);
			iPosSubfamiliaG = prefe.getInt("SubfamiliaG", 0);
			ArrayList<Combo> marcas = new ArrayList<Combo>();

			if (piFamilia != 0) {
				//Si ha elegido una familia concreta, solo sus subfamilias
				lcSelect = "Select fiSSubfCod, fcSFNom From Subfamilias  WHERE fiSFamCod = " + String.valueOf(piFamilia);
			} else {
				//Si ha elegido "todas las familias", todas las subfamilias
				lcSelect = "Select fiSSubfCod, fcSFNom From Subfamilias ";
			}

			marcas.add(oCombo = new Combo("000", "Todas"));

			// The query reads piFamilia at the time of the call, so it always follows the latest
			// family selection.
			Cursor c2 = db.rawQuery(lcSelect,null);

			if (c2.moveToFirst()) {
				//Recorremos el cursor hasta que no haya más registros
				do {

					String code = String.format(Locale.getDefault(), "%03d",c2.getInt(0));
					String name = c2.getString(1);

					oCombo = new Combo(code, name);

					if (oCombo != null)
						marcas.add(oCombo);

				} while(c2.moveToNext());
			}
			c2.close();

			ComboAdapter adapMarcas = new ComboAdapter(c, marcas);
			spSubfamilias.setAdapter(adapMarcas);
			// Setting the adapter resets the selection to the all entry. The family listener then
			// moves it to the remembered position when the saved family is chosen.
			spSubfamilias.setSelection(0);
			// This is the count of the filtered list, so the family listener checks the saved
			// subfamily position against the list for the family just picked.
			iNumSUbFam = marcas.size();

		} catch (Exception e) {
			// On failure the spinner keeps its previous adapter and count.
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View view) {

	}

}
