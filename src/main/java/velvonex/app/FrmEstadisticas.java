/*
 * Shows a customer's purchase statistics as a list with one row per article, read from the local
 * SQLite database, and lets the user filter, reorder and open a row's detail. onCreate reads the
 * launch extras, opens the database, loads settings and the sort spinner, and runs the first
 * query. pcProvNota picks the table pair (EstCli when empty, NEstCli otherwise). pcVerDos picks
 * the DOS filter. The search view and the spinner re-run the matching query. A row chosen here or
 * returned from FrmEstadisticas2 can be sent back to the caller through DialogPegar as codigo,
 * prese and descripcion.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import velvonex.adapters.EstadisAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.EstCli;
import velvonex.beans.General;

public class FrmEstadisticas extends Activity {

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private General oGeneral;
	private EstCli oEstCli;
	private GestorGeneral gestorGEN;
	private ListView lv1;
	/**
	 * plDos comes from the "DOS" extra and sets the header colour, the plus button and the first
	 * DOS filter. plPegar is true only when the "Pegar" extra is "1", and only then does a long
	 * click offer to return the row.
	 */
	private boolean plDos, plPegar;
	/**
	 * piPress holds the presentation of the row picked for returning. piDE is the DE value put
	 * into every query. piOrden is the sort position, first from preferences, then from the
	 * spinner on each query.
	 */
	private int piPress, piDE, piOrden;
	private SearchView mSearchView;
	private LinearLayout lyCab;
	private TextView tvNom;
	/**
	 * pcVerDos drives the DOS filter in all four queries. "0" keeps rows whose DOS column is '0',
	 * "1" keeps rows with '1', and "2" adds no filter. pcProvNota is only compared with empty
	 * text, to choose the table pair.
	 */
	private String pcCodCli, pcNomF, pcDeciCan, pcDeciPre, pcDes, pcArt, pcVerDos = "0", pcProvNota;
	/**
	 * All four query methods share this list. Each one clears it and refills it, then wraps it in
	 * a new EstadisAdapter.
	 */
	private final ArrayList<EstCli> lista_estcli = new ArrayList<>();
	private Button btPlus, btCancelar;
	/**
	 * Lets CargaSpinner fill ArrOrden only on its first call, so the options are never added
	 * twice.
	 */
	private boolean plCreando = true;
	private Dialog customDialog = null;
	private Spinner spOrden;
	private ArrayAdapter<String> OrdenAdapter;
	/**
	 * The index of each label must match the iOpcion branches in the queries: 0 code, 1
	 * description, 2 family/subfamily, 3 latest date first.
	 */
	private final String[] pcOrden = {"Codigo", "Descripcion", "Familia/Subfamilia", "Ultima compra"};
	private final ArrayList<String> ArrOrden = new ArrayList<String>();
	private String pcTxtBuscar = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_estadisticas);
		setTitle("Estadisticas");
		pcTxtBuscar = "";

		lyCab = (LinearLayout) findViewById(R.id.lyCabecera);
		spOrden = (Spinner) findViewById(R.id.spinner1);
		tvNom = (TextView) findViewById(R.id.textView26);
		btCancelar = (Button) findViewById(R.id.btnSalir);
		btPlus = (Button) findViewById(R.id.btnPlus);
		lv1 = (ListView) findViewById(R.id.listView1);

		// getString("Pegar") and getString("Prov") are trimmed later without a null check, so the
		// caller must supply both extras.
		Bundle bundle = getIntent().getExtras();
		pcCodCli = bundle.getString("Cliente");
		piDE = bundle.getInt("DE");
		pcNomF = bundle.getString("NomF");

		tvNom.setText(pcNomF);

		plDos = bundle.getBoolean("DOS");
		pcProvNota = bundle.getString("Prov");

		// The extra is read as a String, and only the exact text "1" (after trimming) turns
		// pasting on. Any other value leaves plPegar false.
		String cCad = bundle.getString("Pegar").trim();
		if (cCad.trim().equals("1")) {
			plPegar = true;
		}
		// With DOS on, the list starts on the '1' rows and the plus button is shown to switch to
		// the unfiltered view. Without it, pcVerDos stays "0" and the button is hidden.
		if (plDos == true) {
			pcVerDos = "1";
			btPlus.setVisibility(View.VISIBLE);
		} else {
			btPlus.setVisibility(View.GONE);
		}
		PintaDOS(plDos);
		// The order matters. CargaGestores needs db, CargaSpinner needs the piOrden set by
		// CargaParametros2, and CargaGenerales needs gestorGEN. The first query needs the decimal
		// counts and the spinner. If opening the database fails, the screen stays empty.
		if (AbrirBD() == true) {
			CargaGestores();
			CargaParametros2();
			CargaSpinner();
			if (CargaGenerales() == true) {
				// "%01d" prints the number with at least one digit, so 2 becomes "2" and 12
				// becomes "12". Both strings are later joined into the cDecimales value passed to
				// each EstCli.
				pcDeciCan = String.format(Locale.getDefault(), "%01d", oGeneral
						.getDeciCan());
				pcDeciPre = String.format(Locale.getDefault(), "%01d", oGeneral
						.getDeciPre());
				eventos();
				// An empty Prov extra queries EstCli. Any other text queries NEstCli. The same
				// test is repeated at every place that reloads the list.
				if (pcProvNota.trim().equals("")) {
					Consulta(pcCodCli, piDE);
				} else {
					ConsultaNE(pcCodCli, piDE);
				}
				lv1.requestFocus();
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.frm_lineaspedido, menu);

		MenuItem searchItem = menu.findItem(R.id.action_search);
		mSearchView = (SearchView) searchItem.getActionView();

		mSearchView.setQueryHint("Buscar\u2026");

		// Both callbacks share one rule. Blank text reloads the unfiltered list, other text runs
		// the search query for the active table pair. Errors are shown in a dialog instead of
		// being thrown.
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				try {
					if (query.trim().equals("")) {
						if (pcProvNota.trim().equals("")) {
							Consulta(pcCodCli, piDE);
						} else {
							ConsultaNE(pcCodCli, piDE);
						}
					} else {
						pcTxtBuscar = query;
						if (pcProvNota.trim().equals("")) {
							ConsultaBusqueda(pcCodCli, piDE, pcTxtBuscar);
						} else {
							ConsultaNEBusqueda(pcCodCli, piDE, pcTxtBuscar);
						}
					}
				} catch (Exception e) {
					Aviso("", e.getMessage());
				}
				// Returning false leaves SearchView to carry out its default handling after the
				// list has been reloaded.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				try {
					if (newText.trim().equals("")) {
						if (pcProvNota.trim().equals("")) {
							Consulta(pcCodCli, piDE);
						} else {
							ConsultaNE(pcCodCli, piDE);
						}
					} else {
						pcTxtBuscar = newText;
						if (pcProvNota.trim().equals("")) {
							ConsultaBusqueda(pcCodCli, piDE, pcTxtBuscar);
						} else {
							ConsultaNEBusqueda(pcCodCli, piDE, pcTxtBuscar);
						}
					}
				} catch (Exception e) {
					Aviso("", e.getMessage());
				}

				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {



		return super.onOptionsItemSelected(item);
	}
	/**
	 * Wires the spinner, the exit and plus buttons and the list's click and long-click handlers.
	 * It must run after the spinner adapter and database are ready, because the spinner listener
	 * queries straight away.
	 */
	public void eventos() {

		spOrden.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Any selection change re-runs the plain query, not the search one. The query then
			// reads the new position, so typed search text is not applied again here.
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if (pcProvNota.trim().equals("")) {
					Consulta(pcCodCli, piDE);
				} else {
					ConsultaNE(pcCodCli, piDE);
				}
				lv1.requestFocus();
			}
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});

		btCancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Salida();
			}
		});

		btPlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Plus();
			}
		});

		// Copies the tapped row's identity from the adapter into extras for FrmEstadisticas2. The
		// row's client and DE are passed rather than the fields, along with this screen's title
		// and its DOS, pasting and Prov settings.
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

				EstadisAdapter adapter = (EstadisAdapter)arg0.getAdapter();
				String cli = adapter.getCli(arg2);
				int de = adapter.getDE(arg2);
				String art = adapter.getArt(arg2);
				int prese = adapter.getPress(arg2);
				String des = adapter.getDescripcion(arg2);
				String res = adapter.getResum(arg2);

				Intent intent = new Intent(arg1.getContext(),
						FrmEstadisticas2.class);
				intent.putExtra("Cliente", cli);
				intent.putExtra("DE", de);
				intent.putExtra("NomF", pcNomF);
				intent.putExtra("Articulo", art);
				intent.putExtra("Press", prese);
				intent.putExtra("Descripcion", des);
				intent.putExtra("Resumida", res);
				intent.putExtra("DOS", plDos);
				intent.putExtra("VerDOS", pcVerDos);
				intent.putExtra("Pegar", plPegar);
				intent.putExtra("Prov", pcProvNota);
				// Request code 4 is the only one onActivityResult handles.
				startActivityForResult(intent, 4);
			}
		});

		// When pasting is off, the long click still consumes the event but does nothing.
		lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
										   int arg2, long arg3) {
				if (plPegar == true) {
					EstadisAdapter adapter = (EstadisAdapter)arg0.getAdapter();
					pcArt = adapter.getArt(arg2);
					piPress = adapter.getPress(arg2);
					pcDes = adapter.getDescripcion(arg2);

					DialogPegar();
				}
				// Returning true marks the long click as handled, so a normal click is not also
				// fired.
				return true;
			}
		});
	}

	/**
	 * When the detail screen returns RESULT_OK with codigo, prese and descripcion, those values
	 * replace the picked row. The same confirmation dialog opens as for a long click, so
	 * confirming passes the choice one level further back.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				pcArt = data.getExtras().get("codigo").toString();
				// prese arrives as any object and is parsed through its text form. A value that is
				// not an integer becomes 0.
				piPress = StringToInteger(data.getExtras().get("prese")
						.toString());
				pcDes = data.getExtras().get("descripcion").toString();

				DialogPegar();

			}
		}

	}
	/**
	 * Switches pcVerDos between "1" and "2", that is between DOS rows only and all rows, and shows
	 * the matching icon. Then it reloads the unfiltered list in the current sort order.
	 */
	private void Plus() {
		if (pcVerDos.trim().equals("1")) {
			pcVerDos = "2";
			btPlus.setBackground(getResources().getDrawable(R.drawable.menos));
		} else {
			pcVerDos = "1";
			btPlus.setBackground(getResources().getDrawable(R.drawable.mas));
		}
		if (pcProvNota.trim().equals("")) {
			Consulta(pcCodCli, piDE);
		} else {
			ConsultaNE(pcCodCli, piDE);
		}
		lv1.requestFocus();

	}
	/**
	 * The header background shows whether DOS mode is on. A missing drawable only raises a toast.
	 */
	void PintaDOS(boolean dos) {
		try {
			if (dos == true) {
				lyCab.setBackground(getResources().getDrawable(R.drawable.degradado));
			} else {
				lyCab.setBackground(getResources().getDrawable(
						R.drawable.degradado_verde));
			}
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Loads one row per article for client cCodigoCli and the given DE from EstCli joined to
	 * Articulos. The DOS filter and spinner order are applied, then the list is rebuilt.
	 */
	public void Consulta(String cCodigoCli, int iDeCli) {

		String cQBloqueo = "", cQDos = "", cQuery = "";
		// The two tests are separate ifs. With "2", or any value other than "0" and "1", cQDos
		// stays empty and no DOS condition is added.
		if (pcVerDos.trim().equals("0"))
			cQDos = " AND EstCli.fcEstDOS = '0'";
		if (pcVerDos.trim().equals("1"))
			cQDos = " AND EstCli.fcEstDOS = '1'";
		int iOpcion;

		// If nothing is selected, getSelectedItemPosition gives a negative value. It falls into
		// the last branch, which sorts by article code and presentation.
		iOpcion = spOrden.getSelectedItemPosition();
		piOrden = iOpcion;

		if (iOpcion == 3)
			cQBloqueo = cQBloqueo
					+ " ORDER BY Estcli.fcEstFecha DESC, Estcli.fcEstArt, Estcli.fiEstPre";
		else if (iOpcion == 2)
			cQBloqueo = cQBloqueo
					+ " ORDER BY Articulos.fiArtFam, Articulos.fiArtSubf";
		else if (iOpcion == 1)
			cQBloqueo = cQBloqueo + " ORDER BY Articulos.fcArtDes";
		else
			cQBloqueo = cQBloqueo + " ORDER BY Estcli.fcEstArt, Estcli.fiEstPre ";

		// The client code is bound through the ? placeholder, and the DE number is written into
		// the text. Grouping by article with MAX(fecha) means SQLite takes the row's other plain
		// columns from the row with the latest date, so each article shows its latest line. Column
		// 29 is that MAX.
		cQuery = "SELECT Estcli.fiEstCli_Ind, Estcli.fcEstCli, Estcli.fiEstDE, Estcli.fcEstFecha,"
				+ "Estcli.fiEstFam, Estcli.fiEstSubf, Estcli.fcEstArt, Estcli.fiEstPre,"
				+ "Estcli.fcEstDocum, Estcli.fiEstLin, Estcli.fiEstSubl, Estcli.fdEstCan,"
				+ "Estcli.fdEstPrec, Estcli.fcEstTipDto, Estcli.fdEstDto, Estcli.fiEstUni,"
				+ "Estcli.fdEstAlm, Estcli.fdEstBas, Estcli.fdEstLog, Estcli.fdEstCom, Estcli.fdEstCsm,"
				+ "Estcli.fcEstCom, Estcli.fdEstNeto, Estcli.fiEstAge, Estcli.fcEstDOS,"
				+ " Articulos.fcArtDes, Articulos.fcArtRes, Articulos.fiArtFam, Articulos.fiArtSubf," + " MAX(Estcli.fcEstFecha) "
				+ "FROM Estcli, ARTICULOS " + "WHERE EstCli.fcEstCli=?"
				+ " AND EstCli.fiEstDE=" + iDeCli + "" + cQDos
				+ " AND EstCli.fcEstArt = Articulos.fcArtCodigo "
				+ "AND EstCli.fiEstPre = Articulos.fiArtPrese group by EstCli.fcEstArt "
				+ cQBloqueo;
		try {

			EstCli cPreHis;
			String cNomArt, cCodArt;
			float dCan, dPre;
			String cFech;
			float dNeto;

			EstadisAdapter adapter;
			// Clearing before the query means a failed query leaves an empty list in memory while
			// the old adapter stays on screen.
			lista_estcli.clear();

			Cursor cu = db.rawQuery(cQuery, new String[]{cCodigoCli});
			// For example, with 2 quantity decimals and 3 price decimals this gives "XXX23".
			String cDecimales = "XXX" + pcDeciCan + pcDeciPre;
			if (cu.moveToFirst()) {

				do {
					// Obtenemos registros
					cNomArt = cu.getString(29);
					cCodArt = cu.getString(8);
					dCan = (float) cu.getFloat(11);
					dPre = (float) cu.getFloat(12);
					cFech = cu.getString(13);
					dNeto = (float) cu.getFloat(14);
					// Columns are passed by position into EstCli. Column 29 (the MAX date), 8, 11
					// to 14, and 25 and 26 go into the slots shown, and columns 3, 24, 27 and 28
					// are not passed. Changing the SELECT list shifts these indexes.
					cPreHis = oEstCli = new EstCli(cu.getInt(0), cu.getString(1),
							cu.getInt(2), cNomArt,
							cu.getInt(4), cu.getInt(5), cu.getString(6),
							cu.getInt(7), cCodArt, cu.getInt(9),
							cu.getInt(10), dCan, dPre, cFech, dNeto,
							cu.getInt(15), cu.getFloat(16), cu.getFloat(17),
							cu.getFloat(18), cu.getFloat(19), cu.getFloat(20),
							cu.getString(21), cu.getFloat(22), cu.getInt(23),
							cu.getString(25), cu.getString(26), cDecimales);
					lista_estcli.add(cPreHis);
				} while (cu.moveToNext());
			}
			// The cursor is closed only on the success path. An exception thrown while reading
			// rows skips this line.
			cu.close();
			// A new adapter is built on each reload. The click handlers read rows through
			// whichever adapter is current.
			adapter = new EstadisAdapter(FrmEstadisticas.this, lista_estcli);
			lv1.setAdapter(adapter);
		} catch (Exception e) {
			Aviso("Leyendo estaditicas", e.getMessage());
		}

	}

	/**
	 * Same as Consulta, but keeps only articles whose description or code contains cBusq. The
	 * grouping, filter, ordering and row mapping are the same.
	 */
	public void ConsultaBusqueda(String cCodigoCli, int iDeCli, String cBusq) {

		String cQDos = "", cQuery = "";
		String cQOrden = "";
		// Escape quotes so the search text cannot break the SQL literal
		cBusq = cBusq.replace("'", "''");
		if (pcVerDos.trim().equals("0"))
			cQDos = " AND EstCli.fcEstDOS = '0'";
		if (pcVerDos.trim().equals("1"))
			cQDos = " AND EstCli.fcEstDOS = '1'";
		int iOpcion;

		iOpcion = spOrden.getSelectedItemPosition();
		piOrden = iOpcion;

		if (iOpcion == 3)
			cQOrden = " ORDER BY Estcli.fcEstFecha DESC, Estcli.fcEstArt, Estcli.fiEstPre";
		else if (iOpcion == 2)
			cQOrden = " ORDER BY Articulos.fiArtFam, Articulos.fiArtSubf";
		else if (iOpcion == 1)
			cQOrden = " ORDER BY Articulos.fcArtDes";
		else
			cQOrden = " ORDER BY Estcli.fcEstArt, Estcli.fiEstPre ";

		// Each comparison lower-cases or upper-cases both the column and the text. For example,
		// "Ab" is tested as '%ab%' and '%AB%' against both description and code. Any % or _ typed
		// by the user acts as a LIKE wildcard.
		cQuery = "SELECT Estcli.fiEstCli_Ind, Estcli.fcEstCli, Estcli.fiEstDE, Estcli.fcEstFecha,"
				+ "Estcli.fiEstFam, Estcli.fiEstSubf, Estcli.fcEstArt, Estcli.fiEstPre,"
				+ "Estcli.fcEstDocum, Estcli.fiEstLin, Estcli.fiEstSubl, Estcli.fdEstCan,"
				+ "Estcli.fdEstPrec, Estcli.fcEstTipDto, Estcli.fdEstDto, Estcli.fiEstUni,"
				+ "Estcli.fdEstAlm, Estcli.fdEstBas, Estcli.fdEstLog, Estcli.fdEstCom, Estcli.fdEstCsm,"
				+ "Estcli.fcEstCom, Estcli.fdEstNeto, Estcli.fiEstAge, Estcli.fcEstDOS,"
				+ " Articulos.fcArtDes, Articulos.fcArtRes, Articulos.fiArtFam, Articulos.fiArtSubf,"
				+ " MAX(Estcli.fcEstFecha) " + "FROM Estcli, ARTICULOS "
				+ "WHERE EstCli.fcEstCli=?"
				+ " AND EstCli.fiEstDE=" + iDeCli + "" + cQDos
				+ " AND EstCli.fcEstArt = Articulos.fcArtCodigo "
				+ "AND EstCli.fiEstPre = Articulos.fiArtPrese" + " AND "
				+ "((LOWER(Articulos.fcArtDes) like '%" + cBusq.toLowerCase()
				+ "%')   or (UPPER(Articulos.fcArtDes) like '%"
				+ cBusq.toUpperCase() + "%') or (LOWER(Articulos.fcArtCodigo) like '%"
				+ cBusq.toLowerCase() + "%') or (UPPER(Articulos.fcArtCodigo) like '%"
				+ cBusq.toUpperCase() + "%')) group by EstCli.fcEstArt "
				+ cQOrden;


		try {

			EstCli cPreHis;
			String cNomArt, cCodArt;
			float dCan, dPre;
			String cFech;
			float dNeto;

			EstadisAdapter adapter;
			lista_estcli.clear();

			Cursor cu = db.rawQuery(cQuery, new String[]{cCodigoCli});
			String cDecimales = "XXX" + pcDeciCan + pcDeciPre;
			if (cu.moveToFirst()) {

				do {
					// Obtenemos registros
					cNomArt = cu.getString(29);
					cCodArt = cu.getString(8);
					dCan = (float) cu.getFloat(11);
					dPre = (float) cu.getFloat(12);
					cFech = cu.getString(13);
					dNeto = (float) cu.getFloat(14);
					cPreHis = oEstCli = new EstCli(cu.getInt(0), cu.getString(1),
							cu.getInt(2), cNomArt,
							cu.getInt(4), cu.getInt(5), cu.getString(6),
							cu.getInt(7), cCodArt, cu.getInt(9),
							cu.getInt(10), dCan, dPre, cFech, dNeto,
							cu.getInt(15), cu.getFloat(16), cu.getFloat(17),
							cu.getFloat(18), cu.getFloat(19), cu.getFloat(20),
							cu.getString(21), cu.getFloat(22), cu.getInt(23),
							cu.getString(25), cu.getString(26), cDecimales);
					lista_estcli.add(cPreHis);
				} while (cu.moveToNext());
			}
			cu.close();
			adapter = new EstadisAdapter(FrmEstadisticas.this, lista_estcli);
			lv1.setAdapter(adapter);
		} catch (Exception e) {
			Aviso("Leyendo estaditicas", e.getMessage());
		}

	}

	/**
	 * Same as Consulta, but reads from NEstCli, with its own column names. It is used whenever the
	 * Prov extra is not empty. The SELECT keeps the same column order, so the index-based mapping
	 * below still lines up.
	 */
	public void ConsultaNE(String cCodigoCli, int iDeCli) {

		String cQBloqueo = "", cQDos = "", cQuery = "";
		if (pcVerDos.trim().equals("0"))
			cQDos = " AND NEstCli.fcNEstDOS = '0'";
		if (pcVerDos.trim().equals("1"))
			cQDos = " AND NEstCli.fcNEstDOS = '1'";
		int iOpcion;

		iOpcion = spOrden.getSelectedItemPosition();
		piOrden = iOpcion;

		if (iOpcion == 3)
			cQBloqueo = cQBloqueo
					+ " ORDER BY NEstCli.fcNEstFecha DESC, NEstCli.fcNEstArt, NEstCli.fiNEstPre";
		else if (iOpcion == 2)
			cQBloqueo = cQBloqueo
					+ " ORDER BY Articulos.fiArtFam, Articulos.fiArtSubf";
		else if (iOpcion == 1)
			cQBloqueo = cQBloqueo + " ORDER BY Articulos.fcArtDes";
		else
			cQBloqueo = cQBloqueo
					+ " ORDER BY NEstCli.fcNEstArt, NEstCli.fiNEstPre ";

		// As in Consulta, the NEstCli row with the latest fcNEstFecha gives the other values for
		// each article, and column 29 holds that MAX.
		cQuery = "SELECT NEstCli.fiNEstCli_Ind, NEstCli.fcNEstCli, NEstCli.fiNEstDE, NEstCli.fcNEstFecha,"
				+ "NEstCli.fiNEstFam, NEstCli.fiNEstSubf, NEstCli.fcNEstArt, NEstCli.fiNEstPre,"
				+ "NEstCli.fcNEstDocum, NEstCli.fiNEstLin, NEstCli.fiNEstSubl, NEstCli.fdNEstCan,"
				+ "NEstCli.fdNEstPrec, NEstCli.fcNEstTipDto, NEstCli.fdNEstDto, NEstCli.fiNEstUni,"
				+ "NEstCli.fdNEstAlm, NEstCli.fdNEstBas, NEstCli.fdNEstLog, NEstCli.fdNEstCom, NEstCli.fdNEstCsm,"
				+ "NEstCli.fcNEstCom, NEstCli.fdNEstNeto, NEstCli.fiNEstAge, NEstCli.fcNEstDOS,"
				+ " Articulos.fcArtDes, Articulos.fcArtRes, Articulos.fiArtFam, Articulos.fiArtSubf," + " MAX(NEstCli.fcNEstFecha) "
				+ "FROM NEstCli, ARTICULOS " + "WHERE NEstCli.fcNEstCli=?"
				+ " AND NEstCli.fiNEstDE=" + iDeCli + "" + cQDos + " AND NEstCli.fcNEstArt = Articulos.fcArtCodigo "
				+ "AND NEstCli.fiNEstPre = Articulos.fiArtPrese group by NEstCli.fcNEstArt "
				+ cQBloqueo;
	
		try {

			EstCli cPreHis;
			String cNomArt, cCodArt;
			float dCan, dPre;
			String cFech;
			float dNeto;

			EstadisAdapter adapter;


			lista_estcli.clear();

			Cursor cu = db.rawQuery(cQuery, new String[]{cCodigoCli});
			String cDecimales = "XXX" + pcDeciCan + pcDeciPre;
			if (cu.moveToFirst()) {

				do {
					// Obtenemos registros
					cNomArt = cu.getString(29);
					cCodArt = cu.getString(8);
					dCan = (float) cu.getFloat(11);
					dPre = (float) cu.getFloat(12);
					cFech = cu.getString(13);
					dNeto = (float) cu.getFloat(14);
					cPreHis = oEstCli = new EstCli(cu.getInt(0), cu.getString(1),
							cu.getInt(2), cNomArt,
							cu.getInt(4), cu.getInt(5), cu.getString(6),
							cu.getInt(7), cCodArt, cu.getInt(9),
							cu.getInt(10), dCan, dPre, cFech, dNeto,
							cu.getInt(15), cu.getFloat(16), cu.getFloat(17),
							cu.getFloat(18), cu.getFloat(19), cu.getFloat(20),
							cu.getString(21), cu.getFloat(22), cu.getInt(23),
							cu.getString(25), cu.getString(26), cDecimales);
					lista_estcli.add(cPreHis);
				} while (cu.moveToNext());
			}
			cu.close();
			adapter = new EstadisAdapter(FrmEstadisticas.this, lista_estcli);
			lv1.setAdapter(adapter);
		} catch (Exception e) {
			Aviso("Leyendo estaditicas", e.getMessage());
		}

	}
	/**
	 * Search version of ConsultaNE: NEstCli rows whose article description or code contains cBusq,
	 * with the same DOS filter, order and mapping.
	 */
	public void ConsultaNEBusqueda(String cCodigoCli, int iDeCli, String cBusq) {

		String cQDos = "", cQuery = "";
		String cQOrden = "";
		// Escape quotes so the search text cannot break the SQL literal
		cBusq = cBusq.replace("'", "''");
		if (pcVerDos.trim().equals("0"))
			cQDos = " AND NEstCli.fcNEstDOS = '0'";
		if (pcVerDos.trim().equals("1"))
			cQDos = " AND NEstCli.fcNEstDOS = '1'";
		int iOpcion;

		iOpcion = spOrden.getSelectedItemPosition();
		piOrden = iOpcion;

		if (iOpcion == 3)
			cQOrden = " ORDER BY NEstCli.fcNEstFecha DESC, NEstCli.fcNEstArt, NEstCli.fiNEstPre";
		else if (iOpcion == 2)
			cQOrden = " ORDER BY Articulos.fiArtFam, Articulos.fiArtSubf";
		else if (iOpcion == 1)
			cQOrden = " ORDER BY Articulos.fcArtDes";
		else
			cQOrden = " ORDER BY NEstCli.fcNEstArt, NEstCli.fiNEstPre ";

		cQuery = "SELECT NEstCli.fiNEstCli_Ind, NEstCli.fcNEstCli, NEstCli.fiNEstDE, NEstCli.fcNEstFecha,"
				+ "NEstCli.fiNEstFam, NEstCli.fiNEstSubf, NEstCli.fcNEstArt, NEstCli.fiNEstPre,"
				+ "NEstCli.fcNEstDocum, NEstCli.fiNEstLin, NEstCli.fiNEstSubl, NEstCli.fdNEstCan,"
				+ "NEstCli.fdNEstPrec, NEstCli.fcNEstTipDto, NEstCli.fdNEstDto, NEstCli.fiNEstUni,"
				+ "NEstCli.fdNEstAlm, NEstCli.fdNEstBas, NEstCli.fdNEstLog, NEstCli.fdNEstCom, NEstCli.fdNEstCsm,"
				+ "NEstCli.fcNEstCom, NEstCli.fdNEstNeto, NEstCli.fiNEstAge, NEstCli.fcNEstDOS,"
				+ " Articulos.fcArtDes, Articulos.fcArtRes, Articulos.fiArtFam, Articulos.fiArtSubf,"
				+ " MAX(NEstCli.fcNEstFecha) " + "FROM NEstCli, ARTICULOS "
				+ "WHERE NEstCli.fcNEstCli=?"
				+ " AND NEstCli.fiNEstDE=" + iDeCli + "" + cQDos
				+ " AND NEstCli.fcNEstArt = Articulos.fcArtCodigo "
				+ "AND NEstCli.fiNEstPre = Articulos.fiArtPrese" + " AND "
				+ "((LOWER(Articulos.fcArtDes) like '%" + cBusq.toLowerCase()
				+ "%')   or (UPPER(Articulos.fcArtDes) like '%"
				+ cBusq.toUpperCase() + "%') or (LOWER(Articulos.fcArtCodigo) like '%"
				+ cBusq.toLowerCase() + "%') or (UPPER(Articulos.fcArtCodigo) like '%"
				+ cBusq.toUpperCase() + "%')) group by NEstCli.fcNEstArt "
				+ cQOrden;
		try {

			EstCli cPreHis;
			String cNomArt, cCodArt;
			float dCan, dPre;
			String cFech;
			float dNeto;

			EstadisAdapter adapter;
			lista_estcli.clear();

			Cursor cu = db.rawQuery(cQuery, new String[]{cCodigoCli});
			String cDecimales = "XXX" + pcDeciCan + pcDeciPre;
			if (cu.moveToFirst()) {

				do {
					// Obtenemos registros
					cNomArt = cu.getString(29);
					cCodArt = cu.getString(8);
					dCan = (float) cu.getFloat(11);
					dPre = (float) cu.getFloat(12);
					cFech = cu.getString(13);
					dNeto = (float) cu.getFloat(14);
					cPreHis = oEstCli = new EstCli(cu.getInt(0), cu.getString(1),
							cu.getInt(2), cNomArt,
							cu.getInt(4), cu.getInt(5), cu.getString(6),
							cu.getInt(7), cCodArt, cu.getInt(9),
							cu.getInt(10), dCan, dPre, cFech, dNeto,
							cu.getInt(15), cu.getFloat(16), cu.getFloat(17),
							cu.getFloat(18), cu.getFloat(19), cu.getFloat(20),
							cu.getString(21), cu.getFloat(22), cu.getInt(23),
							cu.getString(25), cu.getString(26), cDecimales);
					lista_estcli.add(cPreHis);
				} while (cu.moveToNext());
			}
			cu.close();

			adapter = new EstadisAdapter(FrmEstadisticas.this, lista_estcli);
			lv1.setAdapter(adapter);
		} catch (Exception e) {
			Aviso("Leyendo estaditicas", e.getMessage());
		}

	}

	/**
	 * pcArt, piPress and pcDes must already be set, by a long click or by onActivityResult, before
	 * this is called. The dialog cannot be dismissed by back or outside taps, so only No or Sí
	 * close it.
	 */
	public void DialogPegar() {

		customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(false);
		customDialog.setContentView(R.layout.dialogo_anularlin);

		TextView texto = (TextView) customDialog.findViewById(R.id.textView6);
		TextView txt1 = (TextView) customDialog.findViewById(R.id.tv1);
		txt1.setText(pcDes);
		texto.setText("¿Incorporamos a documento?");

		Button btn = (Button) customDialog.findViewById(R.id.btNo);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		btn = (Button) customDialog.findViewById(R.id.btSi);

		// Sí returns the picked article to the activity that started this one, under the same
		// three extra names that onActivityResult reads here, then finishes.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("codigo", pcArt);
				intent.putExtra("prese", piPress);
				intent.putExtra("descripcion", pcDes);
				setResult(RESULT_OK, intent);
				finish();

				customDialog.dismiss();
			}
		});

		customDialog.show();

	}

	/**
	 * Opens the database through GestorBD. If that fails, a toast is shown and false is returned,
	 * and onCreate skips loading the screen.
	 */
	public boolean AbrirBD() {

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();

			return true;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}

	}

	/**
	 * If the constructor throws, gestorGEN stays null, and CargaGenerales then fails and returns
	 * false.
	 */
	private void CargaGestores() {
		try {
			gestorGEN = new GestorGeneral(db);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT)
					.show();

		}

	}

	/**
	 * Reads the general settings row that supplies the quantity and price decimal counts. false
	 * stops onCreate before any listener is attached.
	 */
	private boolean CargaGenerales() {

		try {
			oGeneral = gestorGEN.leeGeneral();
			return true;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}

	}

	/**
	 * Closes the database and its helper before finishing. This runs only from the exit button.
	 */
	private void Salida() {

		if (db != null)
			db.close();
		myBDAdapter.close();
		finish();

	}

	/**
	 * Each preference is checked in turn, and each true one overwrites piOrden, so the last true
	 * one wins. For example, with both "desest" and "ultest" true, piOrden is 3. With none true,
	 * it stays 0.
	 */
	public void CargaParametros2() {

		Boolean bCodEst, bDesEst, bFamEst, bUltEst;
		SharedPreferences preferences = getSharedPreferences("parametros", Context.MODE_PRIVATE);
		piOrden = 0;
		bCodEst = preferences.getBoolean("codest", false);
		if (bCodEst)
			piOrden = 0;
		bDesEst = preferences.getBoolean("desest", false);
		if (bDesEst)
			piOrden = 1;
		bFamEst = preferences.getBoolean("famest", false);
		if (bFamEst)
			piOrden = 2;
		bUltEst = preferences.getBoolean("ultest", false);
		if (bUltEst)
			piOrden = 3;

	}
	
	/**
	 * The first call fills ArrOrden from pcOrden and builds the adapter. Later calls reuse the
	 * adapter and only reapply piOrden as the selection.
	 */
	private void CargaSpinner() {

		try {
			if (plCreando == true) {
				ArrOrden.addAll(Arrays.asList(pcOrden));
				OrdenAdapter = new ArrayAdapter<String>(this,
						R.layout.item_spventa, ArrOrden);
				OrdenAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spOrden.setAdapter(OrdenAdapter);
				spOrden.setSelection(piOrden);
			} else {
				spOrden.setAdapter(OrdenAdapter);
				spOrden.setSelection(piOrden);
			}

		} catch (Exception e) {
			Aviso("ERROR Cargando Spinner", e.getMessage());
		}
		plCreando = false;

	}
	
	/**
	 * Shows a blocking dialog with one Aceptar button. A blank or whitespace-only title is
	 * replaced by a fixed title.
	 */
	public void Aviso(String cTitu, String cMensaje) {

		AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
		if (cTitu.trim().equals("")) {
			dialogo1.setTitle("Teradroid (Empresa)");
		} else {
			dialogo1.setTitle(cTitu);
		}

		dialogo1.setMessage(cMensaje);
		dialogo1.setCancelable(false);
		dialogo1.setNeutralButton("Aceptar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogo1, int id) {
						dialogo1.cancel();
						dialogo1.dismiss();
					}
				});
		
		dialogo1.create().show();

	}
	
	/**
	 * Trims the text and turns commas into dots before parsing, so " 7 " gives 7. Any text that is
	 * not a whole number gives 0. For example, "3,5" becomes "3.5", which parseInt rejects.
	 */
	private int StringToInteger(String decima) {

		try {

			return Integer.parseInt(decima.trim().replace(",", "."));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
