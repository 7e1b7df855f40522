package velvonex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Full-screen notice: a title and three lines (extras titulo, tv1, tv2, tv3). Ventana names the
 * screen that opened it. FrmXm-Mas and FrmXm-Menos wait for the answer: Aceptar returns RESULT_OK
 * with the article (Codigo, Press from the extra prese) and, for FrmXm-Mas, the row (posicion);
 * Cancelar returns nothing. Any other window only gets Aceptar, which closes the notice.
 */
public class FrmMensaje extends Activity {

	private String pcVentana;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_mensaje);

		final Bundle extras = getIntent().getExtras();
		pcVentana = extras.getString("Ventana", "");
		((TextView) findViewById(R.id.tvTitulo)).setText(extras.getString("titulo", ""));
		((TextView) findViewById(R.id.tv1)).setText(extras.getString("tv1", ""));
		((TextView) findViewById(R.id.tv2)).setText(extras.getString("tv2", ""));
		((TextView) findViewById(R.id.tv3)).setText(extras.getString("tv3", ""));

		final boolean plRespuesta = pcVentana.equals("FrmXm-Mas") || pcVentana.equals("FrmXm-Menos");

		Button btnNo = (Button) findViewById(R.id.btNo);
		if (plRespuesta) btnNo.setVisibility(View.VISIBLE);
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		((Button) findViewById(R.id.btSi)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (plRespuesta) {
					Intent datos = new Intent();
					datos.putExtra("Codigo", extras.getString("Codigo"));
					datos.putExtra("Press", extras.getInt("prese"));
					datos.putExtra("posicion", extras.getInt("posicion"));
					setResult(RESULT_OK, datos);
				} else {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
	}
}
