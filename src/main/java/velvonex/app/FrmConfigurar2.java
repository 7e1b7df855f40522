/*
 * Settings screen fragment that loads boolean options from the "parametros" shared preferences
 * into radio buttons and check boxes, and shows a short toast hint each time the user changes one.
 * On confirm it writes the options back and copies the preferences XML file into a CopiasParam
 * folder under the path from MdShared.RutaBD. The host activity must implement the nested segunda
 * interface: onAttach stores it as mCallback, and both buttons leave the screen through it. In
 * onCreateView the saved values are loaded before the change listeners are attached, so restoring
 * state shows no hints.
 */
package velvonex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import velvonex.beans.MdShared;

public class FrmConfigurar2 extends Fragment {
	// Botones para permitir volve atras
	private Button btncancel, btngrabar;
	private RadioButton rbDescripcion;
	private RadioButton rbCodigo;
	private RadioButton rbFamilia;
	private CheckBox chkResumida;
	private CheckBox chkCatalogo;
	private CheckBox chkGPS;
	private CheckBox chkDoc;
	private CheckBox chktrzlista;
	private CheckBox chkGdrive;
	private CheckBox chkFirma;
	private CheckBox chkReciFich;
	private RadioButton rbPregunta;

	private LinearLayout lyFichero;
	private RadioButton rbNopermite;
	private CheckBox chkAutoSinTRZ;
	private CheckBox chkTieneWS;

	/**
	 * Host activity, set in onAttach and null before that; both button handlers call through it.
	 */
	segunda mCallback;

	// variables para mostrar mensaje de informa
	private static final int ESTIMATED_TOAST_HEIGHT_DIPS = 48;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Takes no arguments and sets no Bundle, because the fragment reads all of its state from
	 * shared preferences.
	 */
	public static FrmConfigurar2 newInstance() {
		FrmConfigurar2 f = new FrmConfigurar2();
		return f;

	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement segunda is rejected at attach time with a
			// RuntimeException, rather than failing on the first button press.
			if (activity instanceof segunda) {
				mCallback = (segunda) activity;
			} else {
				throw new RuntimeException(activity.toString()
						+ " must implement OnFragmentInteractionListener");
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " se debe implementar PintarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.pantalla_configurar2,
				container, false);

		rbDescripcion = (RadioButton) rootView
				.findViewById(R.id.rbDescripcion);
		rbCodigo = (RadioButton) rootView.findViewById(R.id.rbCodigo);
		rbFamilia = (RadioButton) rootView.findViewById(R.id.rbFamilia);
		chkResumida = (CheckBox) rootView.findViewById(R.id.chkResumida);
		
		chkCatalogo = (CheckBox) rootView.findViewById(R.id.chkcatalogo);

		chkGPS = (CheckBox) rootView.findViewById(R.id.chkGPS);
		chkDoc = (CheckBox) rootView.findViewById(R.id.chkdocu);
		chktrzlista = (CheckBox) rootView.findViewById(R.id.chktrzlista);
		chkGdrive = (CheckBox) rootView.findViewById(R.id.chkCopDriv);
		chkFirma = (CheckBox) rootView.findViewById(R.id.chkFirma);
		chkReciFich = (CheckBox) rootView.findViewById(R.id.chkReciFich);
		chkAutoSinTRZ = (CheckBox) rootView.findViewById(R.id.chkAutoSinTRZ);
		chkTieneWS = (CheckBox) rootView.findViewById(R.id.chkTieneWS);
		rbPregunta = (RadioButton) rootView.findViewById(R.id.rbPregunta);
		rbNopermite = (RadioButton) rootView.findViewById(R.id.rbNopermite);

		// Hidden first; cargarParametros2 then shows the panel only if the saved ReciFich flag is
		// on.
		lyFichero = (LinearLayout) rootView.findViewById(R.id.lyFichero);
		lyFichero.setVisibility(View.GONE);
		// Values are loaded before eventos() attaches the listeners, so the setChecked calls here
		// show no hints. Moving this after eventos would pop a toast for each option whose state
		// changes on load.
		cargarParametros2();

		btncancel = (Button) rootView.findViewById(R.id.btncancel);

		// Cancel goes back to the host without saving, so any toggles made on this screen are
		// lost.
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.Volver();
			}
		});

		btngrabar = (Button) rootView.findViewById(R.id.btnok);
		// The options are saved before navigating, so the host only moves on once the preferences
		// are committed.
		btngrabar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				grabar2();
				mCallback.segundavista();
			}
		});

		eventos();
		return rootView;
	}

	/**
	 * Each option is read with a default for a missing key: catalogo, sdGPS and rbpregunta default
	 * to on, and every other key defaults to off. Mode 0 is MODE_PRIVATE.
	 */
	public void cargarParametros2() {
		// Recoger los valores guardados de los parametros

		SharedPreferences settings = getActivity().getSharedPreferences(
				"parametros", 0);
		rbDescripcion.setChecked(settings.getBoolean("descripcion", false));
		rbCodigo.setChecked(settings.getBoolean("codigo", false));
		rbFamilia.setChecked(settings.getBoolean("familia", false));
		// If no sort choice is stored, as on a fresh install where all three keys read false,
		// codigo is selected so the screen opens with one choice of the group checked.
		if (rbDescripcion.isChecked() == false && rbCodigo.isChecked() == false
				&& rbFamilia.isChecked() == false) {
			rbCodigo.setChecked(true);
		}
		chkResumida.setChecked(settings.getBoolean("resumida", false));

		chkCatalogo.setChecked(settings.getBoolean("catalogo", true));

		chkGPS.setChecked(settings.getBoolean("sdGPS", true));
		chkDoc.setChecked(settings.getBoolean("DocAbi", false));
		chktrzlista.setChecked(settings.getBoolean("trzlista", false));
		chkGdrive.setChecked(settings.getBoolean("GoogleDrive", false));
		chkFirma.setChecked(settings.getBoolean("Firma", false));
		chkReciFich.setChecked(settings.getBoolean("ReciFich", false));
		chkAutoSinTRZ.setChecked(settings.getBoolean("chkAutoSinTRZ", false));
		chkTieneWS.setChecked(settings.getBoolean("tieneWS", false));
		rbPregunta.setChecked(settings.getBoolean("rbpregunta", true));
		rbNopermite.setChecked(settings.getBoolean("rbnopermite", false));

		// Keeps the file panel in step with the loaded flag; the chkReciFich listener does the
		// same for later changes.
		if (chkReciFich.isChecked()) {
			lyFichero.setVisibility(View.VISIBLE);
		} else {
			lyFichero.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes each field back under the same key that cargarParametros2 reads. commit() writes to
	 * disk synchronously, and this matters because CopiarParmShared copies the XML file straight
	 * afterwards; with an asynchronous apply() the copy could still hold the old values.
	 */
	public void grabar2() {

		SharedPreferences settings = getActivity().getSharedPreferences(
				"parametros", 0);
		settings.edit()
				.putBoolean("descripcion", rbDescripcion.isChecked())
				.putBoolean("codigo", rbCodigo.isChecked())
				.putBoolean("familia", rbFamilia.isChecked())
				.putBoolean("resumida", chkResumida.isChecked())
				.putBoolean("catalogo", chkCatalogo.isChecked())
				.putBoolean("sdGPS", chkGPS.isChecked())
				.putBoolean("DocAbi", chkDoc.isChecked())
				.putBoolean("trzlista", chktrzlista.isChecked())
				.putBoolean("GoogleDrive", chkGdrive.isChecked())
				.putBoolean("Firma", chkFirma.isChecked())
				.putBoolean("ReciFich", chkReciFich.isChecked())
				.putBoolean("chkAutoSinTRZ", chkAutoSinTRZ.isChecked())
				.putBoolean("tieneWS", chkTieneWS.isChecked())
				.putBoolean("rbpregunta", rbPregunta.isChecked())
				.putBoolean("rbnopermite", rbNopermite.isChecked()).commit();
		CopiarParmShared();

	}

	/**
	 * Sets the widgets to a fixed state only; nothing is stored until grabar2 runs. If it is
	 * called after eventos(), each option that changes shows its hint.
	 */
	public void limpiar() {
		rbDescripcion.setChecked(true);
		rbCodigo.setChecked(false);
		rbFamilia.setChecked(false);
		chkResumida.setChecked(false);
		chkGPS.setChecked(false);
		chkDoc.setChecked(false);
		chktrzlista.setChecked(false);
		chkGdrive.setChecked(false);
		chkFirma.setChecked(false);
		chkReciFich.setChecked(false);
		chkAutoSinTRZ.setChecked(false);
		chkTieneWS.setChecked(false);

		rbPregunta.setChecked(true);
		rbNopermite.setChecked(false);
	}

	// metrodo mostrar ayudas Toack en CheBox etc..
	public static boolean showCheatSheet(View tV, CharSequence message) {
		// TextUtils.isEmpty covers both null and "", so in either case no toast is shown and the
		// method returns false; otherwise it shows a short toast near the view and returns true.
		if (TextUtils.isEmpty(message))
			return false;

		final int[] screenPos = new int[2]; // origen de la pantalla
		final Rect displayFrame = new Rect(); // area del rectangulo visible
		tV.getLocationOnScreen(screenPos);
		tV.getWindowVisibleDisplayFrame(displayFrame);
		final Context context = tV.getContext();

		final int width = tV.getWidth();
		final int height = tV.getHeight();
		// midy is the view's horizontal centre in screen pixels, taken from the x coordinate.
		// Under CENTER_HORIZONTAL the x offset counts from the screen centre. For example, a view
		// at x=600 and 200 wide on a 1080-pixel screen gives 700 - 540 = 160.
		final int midy = screenPos[0] + width / 2;
		final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		final float density = context.getResources().getDisplayMetrics().density;
		// Converts the estimated height to pixels: at density 2.0, 48 dp becomes 96 px.
		final int estimatedToastHedin = (int) (ESTIMATED_TOAST_HEIGHT_DIPS * density);

		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

		// If the view's top is closer to the screen top than one toast height, there is no room
		// above, so the toast goes just below the view; otherwise it sits one toast height above
		// the view. Y is measured from the top of the visible frame: with the view at 300 and the
		// frame top at 50, the else branch gives 300 - 50 - 96 = 154.
		if (screenPos[1] < estimatedToastHedin) {
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, midy
					- screenWidth / 2, screenPos[1] - displayFrame.top + height);
		} else {
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, midy
					- screenWidth / 2, screenPos[1] - displayFrame.top
					- estimatedToastHedin);
		}

		toast.show();
		return true;
	}

	/**
	 * Gives each option one change listener that shows a hint describing its new state. The two
	 * radio buttons react only when checked, so unchecking the other one in the group shows no
	 * second toast.
	 */
	private void eventos() {
		chkResumida.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					showCheatSheet(buttonView,
							"Busqueda por decripcion resumida");
				} else {
					showCheatSheet(buttonView,
							"Busqueda por decripcion completa");
				}

			}
		});
		
		chkCatalogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					showCheatSheet(buttonView,
							"Ventas por catalogo");
				} else {
					showCheatSheet(buttonView,
							"Ventas por catalogo desactivadas");
				}

			}
		});

		chkGPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCheatSheet(buttonView, "Servicio de posicionamiento activado");
				} else {
					showCheatSheet(buttonView,
							"Servicio de posicionamiento desactivado");
				}

			}
		});

		chkDoc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCheatSheet(buttonView,
							"Permitir dejar documentos abiertos");
				} else {
					showCheatSheet(buttonView,
							"No permitir dejar documentos abiertos");
				}
			}
		});

		chktrzlista.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCheatSheet(buttonView,
							"Trazabilidad en una sola pantalla");
				} else {
					showCheatSheet(buttonView,
							"Trazabilidad en varias pantallas");
				}

			}
		});

		chkGdrive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCheatSheet(buttonView, "Realizar copias de trabajo");
				} else {
					showCheatSheet(buttonView,
							"No realizar copias de trabajo");
				}

			}
		});

		chkFirma.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCheatSheet(buttonView, "Firmar los documentos");
				} else {
					showCheatSheet(buttonView, "No Firmar los documentos");
				}

			}
		});

		// Besides the hint, this listener shows or hides the file panel, matching what
		// cargarParametros2 does on load.
		chkReciFich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					lyFichero.setVisibility(View.VISIBLE);
					showCheatSheet(buttonView,
							"Comprobar si existen datos pendientes de actualizar");
				} else {
					lyFichero.setVisibility(View.GONE);
					showCheatSheet(buttonView,
							"No comprobar si existen datos pendientes de actualizar");
				}

			}
		});

		chkAutoSinTRZ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCheatSheet(
							buttonView,
							"Al finalizar un documento comprobar las referencias introducidas aunque no tengan trazabilidad");
				} else {
					showCheatSheet(buttonView,
							"No comprobar al final del documentos las referencias sin trazabilidad");
				}

			}
		});

		chkTieneWS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCheatSheet(buttonView,
							"Permitir conectar mediante webService");
				} else {
					showCheatSheet(buttonView,
							"No Permitir conectar mediante webService");
				}

			}
		});
		
		rbPregunta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCheatSheet(buttonView, "Pregunta si quiere recibir datos o no");
				}
				
			}
		});
		
		rbNopermite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCheatSheet(buttonView, "No permite continuar si no se reciben datos nuevos");
				}
				
			}
		});
		
		
	}

	/**
	 * Callbacks the host activity must supply: segundavista runs after saving, and Volver runs on
	 * cancel.
	 */
	public interface segunda {
		public void segundavista();

		public void Volver();
	}

	@SuppressWarnings("resource")
	public void CopiarParmShared() {
		Context miContex = getActivity();
		File archivo;
		String RutaArchivo_origen, RutaArchivo_destino, RutaDirDestino;
		File Direc_destino, Arch_destino;
		InputStream fis = null;
		OutputStream fos = null;

		// Builds the source path from the package name and the preferences name that grabar2
		// writes to.
		RutaArchivo_origen = "/data/data/" + miContex.getPackageName()
				+ "/shared_prefs/parametros.xml";
		archivo = new File(RutaArchivo_origen);

		RutaDirDestino = MdShared.RutaBD(true, miContex) + "CopiasParam" + "/";
		RutaArchivo_destino = RutaDirDestino + "parametros";
		Arch_destino = new File(RutaArchivo_destino);
		Direc_destino = new File(RutaDirDestino);

		// si no existe fichero los creamos: directorio y fichero
		if (Arch_destino.exists()) {
			Arch_destino.delete();
		} else if (!Direc_destino.exists()) {
			Direc_destino.mkdirs();
		}

		// act stays true only if both streams open, and only then does the copy run.
		boolean act = true;
		try {
			fis = new FileInputStream(RutaArchivo_origen);
		} catch (FileNotFoundException e1) {
			Toast.makeText(miContex, "Fichero origen no encontrado",
					Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
			act = false;
		}

		// Realizamos la copia del archivo del paquete al SDSD
		try {
			fos = new FileOutputStream(RutaArchivo_destino);
		} catch (FileNotFoundException e) {
			Toast.makeText(miContex, "directorio destino no encontrado",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			act = false;
		}

		if (act) {

			try {
				// Copies in 1024-byte chunks until read returns -1 at end of file.
				byte[] buffer = new byte[1024];
				int len = 0;
				try {
					while ((len = fis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
				} catch (IOException e) {
					Toast.makeText(miContex, "Error copiando",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} finally {
				// Each stream is closed in its own try, so a failure closing the input still lets
				// the output be closed.
				try {
					fis.close();
				} catch (IOException e) {
					Toast.makeText(miContex, "error al cerrar",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					Toast.makeText(miContex, "error al cerrar",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}
		} else {
			// Only one stream may have opened. Close whichever did.
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
