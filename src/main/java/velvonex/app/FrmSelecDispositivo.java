/*
 * On creation the screen first shows the stored terminal and printer, then lists the paired
 * devices. The list fills at once when the Bluetooth connect permission is already held or not
 * needed, or later from the permission answer. Tapping a row only records its position. Each save
 * button then writes that device into its own preferences file and redraws both labels from what
 * was stored. A row's position indexes aDispositivos directly, because the device list and the row
 * texts are filled in the same loop.
 */
package velvonex.app;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Chooses, among the paired Bluetooth devices, the card terminal (kept in the terminal's settings
 * that FrmPagoTarjeta opens, key "dispositivo") and the ticket printer (settings "parametros",
 * key "impresora", which the print screens connect to). Each keeps the device's address, and its
 * name under the key plus "Nombre".
 */
public class FrmSelecDispositivo extends Activity {

	/**
	 * Name of the preferences file that the terminal button writes and Muestra reads; it is
	 * package-visible, so other classes in the package can open the same file.
	 */
	static final String PREFS_TERMINAL = "com.ecopaynet.ecoa10_gettingstarted_preferences";
	/**
	 * Request code matched in onRequestPermissionsResult to tell this permission answer apart.
	 */
	private static final int PERMISO_BT = 1;

	private ListView lvDispositivos;
	private TextView tvTerminal, tvImpresora;
	/**
	 * Entry i is the device shown in row i of the list.
	 */
	private final ArrayList<BluetoothDevice> aDispositivos = new ArrayList<>();
	/**
	 * -1 until a row is tapped; Guarda refuses to save while this is outside aDispositivos.
	 */
	private int piSeleccion = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_selecdispositivo);
		setTitle("Dispositivos Bluetooth");

		lvDispositivos = (ListView) findViewById(R.id.lvDispositivos);
		tvTerminal = (TextView) findViewById(R.id.tvTerminal);
		tvImpresora = (TextView) findViewById(R.id.tvImpresora);
		lvDispositivos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvDispositivos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Nothing is stored here; the choice is saved only when one of the two buttons is
				// pressed.
				piSeleccion = position;
			}
		});
		((Button) findViewById(R.id.btnTerminal)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Guarda(getSharedPreferences(PREFS_TERMINAL, MODE_PRIVATE), "dispositivo");
			}
		});
		((Button) findViewById(R.id.btnImpresora)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Guarda(getSharedPreferences("parametros", MODE_PRIVATE), "impresora");
			}
		});
		((Button) findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Runs before any device is loaded, so the stored choices show even when Bluetooth is off
		// or the permission is refused.
		Muestra();
		// From Android 12 the paired devices are read, and connected to, with the user's leave.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
				&& checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
			requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, PERMISO_BT);
		else
			CargaDispositivos();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A refusal or an empty answer leaves the list empty, and Guarda then only asks for a
		// device.
		if (requestCode == PERMISO_BT && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			CargaDispositivos();
	}

	private void CargaDispositivos() {
		BluetoothAdapter oAdaptador = BluetoothAdapter.getDefaultAdapter();
		// Returns before the clear below, so a list already shown keeps its rows.
		if (oAdaptador == null || !oAdaptador.isEnabled()) {
			Toast.makeText(this, "Bluetooth apagado o no disponible", Toast.LENGTH_LONG).show();
			return;
		}
		// Emptied first so that a second load does not add each device twice.
		aDispositivos.clear();
		ArrayList<String> aNombres = new ArrayList<>();
		for (BluetoothDevice oDispositivo : oAdaptador.getBondedDevices()) {
			aDispositivos.add(oDispositivo);
			aNombres.add(oDispositivo.getName() + "\n" + oDispositivo.getAddress());
		}
		lvDispositivos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, aNombres));
	}

	private void Guarda(SharedPreferences oPrefs, String cClave) {
		// Also guards a list that was reloaded with fewer devices than the remembered position.
		if (piSeleccion < 0 || piSeleccion >= aDispositivos.size()) {
			Toast.makeText(this, "Seleccione un dispositivo", Toast.LENGTH_LONG).show();
			return;
		}
		BluetoothDevice oDispositivo = aDispositivos.get(piSeleccion);
		// Address and name go in one edit, and commit writes them before Muestra reads them back;
		// a null name removes the Nombre key.
		oPrefs.edit().putString(cClave, oDispositivo.getAddress()).putString(cClave + "Nombre", oDispositivo.getName()).commit();
		Muestra();
	}

	private void Muestra() {
		SharedPreferences oTerminal = getSharedPreferences(PREFS_TERMINAL, MODE_PRIVATE);
		SharedPreferences oParametros = getSharedPreferences("parametros", MODE_PRIVATE);
		// A key never stored reads as "", so an unset device shows only the label.
		tvTerminal.setText("Terminal de pago: " + oTerminal.getString("dispositivoNombre", "") + " " + oTerminal.getString("dispositivo", ""));
		tvImpresora.setText("Impresora: " + oParametros.getString("impresoraNombre", "") + " " + oParametros.getString("impresora", ""));
	}
}
