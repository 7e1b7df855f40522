package velvonex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import velvonex.adapters.menuconfigAdapter;

/**
 * Configuration menu of the start's Configuración button: utilities (with the device's
 * configuration behind its password), database backup and the resend of a past transmission.
 * Result 25 from any of them (settings restored) is passed on to FrmStart, which then ends the
 * app.
 */
public class FrmMenuConfig extends Activity {
	private ListView lvMenu;
	private Button btSalir;
	private final String[] pcOpcion = {"Utilidades", "Copia de Seguridad", "Reenvio"};
	private final String[] pcDes1 = {"Configuracion, impresora, imagenes,", "Copia de la base de datos",
			"Volver a generar una transmision"};
	private final String[] pcDes2 = {"wifi y bluetooth", "y de los parametros", "ya enviada"};
	private final Integer[] piImagen = {R.drawable.imagen_config, R.drawable.imagen_almacen,
			R.drawable.imagen_sincro};
	private final Integer[] piActivado = {1, 1, 1};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_menuconfig);

		lvMenu = (ListView) findViewById(R.id.lvMenuConfig);
		lvMenu.setAdapter(new menuconfigAdapter(this, pcOpcion, pcDes1, pcDes2, piImagen, piImagen, piActivado));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					lanzarUtilitarios();
					break;
				case 1:
					lanzarCopiaSeguridad();
					break;
				case 2:
					lanzarReenvio();
					break;
				}
			}
		});

		btSalir = (Button) findViewById(R.id.btnSalir);
		btSalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida();
			}
		});
	}

	private void lanzarUtilitarios() {
		Intent intent = new Intent(this, FrmUtilitarios.class);
		startActivityForResult(intent, 25);
	}

	/**
	 * The manual backup, as FrmUtilitarios opens it.
	 */
	private void lanzarCopiaSeguridad() {
		Intent intent = new Intent(this, FrmCopiaSeguridad.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("auto", false);
		intent.putExtras(bundle);
		startActivityForResult(intent, 25);
	}

	private void lanzarReenvio() {
		Intent intent = new Intent(this, FrmReenvio.class);
		startActivityForResult(intent, FrmStart.REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Los parametros restaurados cierran la aplicacion desde FrmStart
		if (resultCode == 25) {
			setResult(25);
			finish();
		}
	}

	private void Salida() {
		setResult(Activity.RESULT_OK);
		finish();
	}
}
