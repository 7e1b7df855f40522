/*
 * Activity that lists either circulation delivery note headers or their lines, both received as
 * serializable extras, and hands the long-pressed row back to the caller as a result. The
 * "historico" extra picks the mode: true loads the headers layout with DocRecoAdapter, and false
 * loads the lines layout with LinPedListAdapter and hides its plus and info buttons. The caller
 * reads the returned extras on RESULT_OK; the exit button ends with RESULT_CANCELED.
 */
package velvonex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import velvonex.adapters.DocRecoAdapter;
import velvonex.adapters.LinPedListAdapter;
import velvonex.beans.AlbCirCab;
import velvonex.beans.AlbCirLin;

public class FrmConsAlbCir extends Activity {

	private TextView tvtitu;
	private ListView lvDoc;
	private Button btnSalir;

	private ArrayList<AlbCirCab> Lista_AlbCab = new ArrayList<AlbCirCab>();
	private ArrayList<AlbCirLin> Lista_AlbLin = new ArrayList<AlbCirLin>();
	private Button btnPlus;

	DocRecoAdapter adapter;
	LinPedListAdapter adapterLin;
	private Button btninfo;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing historico key reads as false, which selects the lines mode.
		plHistorico = getIntent().getExtras().getBoolean("historico");

		Lista_AlbCab = (ArrayList<AlbCirCab>) getIntent().getSerializableExtra(
				"arraAlb");
		Lista_AlbLin = (ArrayList<AlbCirLin>) getIntent()
				.getSerializableExtra("arraAlbLin");

		if (plHistorico) {
			setContentView(R.layout.pantalla_docrecogidos);
			lvDoc = (ListView) findViewById(R.id.listView1);
			tvtitu = (TextView) findViewById(R.id.textView26);
			btnSalir = (Button) findViewById(R.id.btnSalir);
			tvtitu.setText("Albaranes de circulacion");
			setTitle("Historico albaranes de circulacion");
			HistoricoAlbarares();

			lvDoc.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					DocRecoAdapter adapters = (DocRecoAdapter) parent
							.getAdapter();
					// Returns the five header values the adapter exposes for the pressed row,
					// under the keys the caller reads, then closes the list.
					Intent data = new Intent();

					data.putExtra("Codigo", adapters.getAbcCodigo(position));
					data.putExtra("Ejercicio", adapters.getAbcEje(position));
					data.putExtra("Terminal", adapters.getAbcTermi(position));
					data.putExtra("Numero", adapters.getAbcNumero(position));
					data.putExtra("Abierta", adapters.getAbcAbierta(position));
					setResult(RESULT_OK, data);
					finish();
					return false;
				}
			});

		} else {
			setContentView(R.layout.pantalla_lineaspedido);
			lvDoc = (ListView) findViewById(R.id.lvlineasPed);
			btnPlus = (Button) findViewById(R.id.btnPlus);
			btnPlus.setVisibility(View.GONE);
			btninfo = (Button) findViewById(R.id.btninfo);
			btninfo.setVisibility(View.GONE);
			btnSalir = (Button) findViewById(R.id.btnSalir);
			setTitle("Lineas Albaran");

			LineasAlbaran();

			lvDoc.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					LinPedListAdapter adapters = (LinPedListAdapter) parent
							.getAdapter();
					Intent data = new Intent();

					// Only two values from the pressed line go back to the caller, under ARTI and
					// PRES.
					data.putExtra("ARTI", adapters.getAblArt(position));
					data.putExtra("PRES", adapters.getAblPrese(position));

					setResult(RESULT_OK, data);
					finish();
					return false;
				}
			});
			
		}

		// Used by both layouts, since each one defines a btnSalir.
		btnSalir.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
				setResult(RESULT_CANCELED);

			}
		});

	}

	/**
	 * Set from the intent at the start of onCreate, before a layout is chosen.
	 */
	private boolean plHistorico = false;

	private void HistoricoAlbarares() {
		adapter = new DocRecoAdapter(this, Lista_AlbCab, true);

		lvDoc.setAdapter(adapter);
	}

	private void LineasAlbaran() {
		LinPedListAdapter adapterLineas = new LinPedListAdapter(this, Lista_AlbLin);
		lvDoc.setAdapter(adapterLineas);

	}

}
