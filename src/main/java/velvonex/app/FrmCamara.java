/*
 * Lets the user take a photo of a client or an article with the device camera, tag it with an
 * incident reason chosen from a spinner, and save it as a JPEG whose file name encodes the code,
 * the intent extras, the shared-preference parameters and the reason. onCreate reads the extras
 * and preferences, opens the database to load the general record and the reasons list, and wires
 * the buttons. The camera button creates a temporary file and launches the capture intent.
 * onActivityResult then recompresses that file in setImagen, optionally stamping free text on it,
 * and for clients copies it to a second folder. The OK button renames the file to settle the
 * reason code, announces it to the media scanner and finishes. mCurrentPhotoPath is the state that
 * links these steps, and it survives activity recreation through the saved-state bundle.
 */
package velvonex.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velvonex.adapters.IncilinAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.Agente;
import velvonex.beans.Combo;
import velvonex.beans.General;
import velvonex.zoom.AlbumStorageDirFactory;
import velvonex.zoom.BaseAlbumDirFactory;
import velvonex.zoom.FroyoAlbumDirFactory;

public class FrmCamara extends Activity {
	// CAMARA
	private static final int ACTION_TAKE_PHOTO_B = 1;

	/**
	 * Keys under which the shown bitmap and whether one exists are stored in the saved-instance
	 * bundle.
	 */
	private static final String BITMAP_STORAGE_KEY = "viewbitmap";
	private static final String IMAGEVIEW_VISIBILITY_STORAGE_KEY = "imageviewvisibility";
	private ImageView mImageView;
	private Bitmap mImageBitmap;

	/**
	 * File-name prefixes, chosen by lVerCliente when the capture file is created.
	 */
	private static final String JPEG_FILE_PREFIX_CLI = "NEWCLI";
	private static final String JPEG_FILE_PREFIX_ART = "NEWART";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	/**
	 * Chosen in onCreate by SDK level, and used by both album-directory getters to resolve folders
	 * under external storage.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	/**
	 * Absolute path of the photo in progress. The camera button clears it, setUpFoto sets it
	 * before the camera app starts, setImagen and handleBigCameraPhoto read it, and the OK button
	 * rewrites it after renaming.
	 */
	private String mCurrentPhotoPath;
	private static final String CURRENT_DIRECTORY = "currentdirectory";

	private General oGeneral;
	private GestorGeneral gestorGEN;
	private GestorAgente gestorAGE;
	private Agente oAgente;
	private Combo oCombo;
	private IncilinAdapter adapInc;
	/**
	 * Set from the "EsCliente" extra. It picks the file prefix and the album, and decides whether
	 * a copy is made in the client folder.
	 */
	private boolean lVerCliente = true;

	Button btnEmail;

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private EditText etTexto;
	Spinner spInci;
	/**
	 * Spinner items; cargaSPMotivos always puts the "000" / "Sin motivo" entry first, ahead of the
	 * database rows.
	 */
	private final ArrayList<Combo> arrInci = new ArrayList<Combo>();
	/**
	 * True when the selected reason's third column is "S". It shows the text field, and it makes
	 * setImagen stamp that text on the photo and write it to EXIF.
	 */
	private boolean plSemi;
	private TextView tvCaracteres;

	/**
	 * Three-digit reason code; "000" means no reason and skips the database lookup for the
	 * semi-open flag.
	 */
	private String pcInci = "000";
	private String pcInciNom = "";
	/**
	 * Set from the "obje" extra. When true, the spinner holds only reason 999 and is locked.
	 */
	private boolean plObjeti = false;
	private String pcEmpresa;
	private String pcDelegacion;
	private String pcEmisor;
	private String pcLicencia;
	private String pcCodigo;
	/**
	 * From the "DE" extra, written into the file name as three digits, e.g. 7 becomes "007".
	 */
	private int piDE;
	/**
	 * Taken from the general record only when the database opens and that record exists; otherwise
	 * it stays 0 and appears as "000" in the file name.
	 */
	private int piAge;
	/**
	 * Longest side in pixels for photos under the DES or GRE licences; the preference default is
	 * 3000.
	 */
	private int piImgMax;
	Button picBtn;

	/**
	 * Request code used for the CAMERA permission request and checked again in
	 * onRequestPermissionsResult.
	 */
	private final int REQUEST_PERMISSION_PHONE_STATE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_camara);
		try {
			// Recupera los argumentos del Intent
			Bundle extras = getIntent().getExtras();

			// A missing extras bundle or any later failure jumps to the outer catch, which shows a
			// short toast and leaves the rest of the setup undone.
			lVerCliente = extras.getBoolean("EsCliente");
			pcCodigo = extras.getString("Codigo");
			piDE = extras.getInt("DE");
			plObjeti = extras.getBoolean("obje");

			// Parameters are read first because createImageFile and setImagen depend on the
			// licence, company, branch and issuer values.
			leeParametros();

			if (AbrirBD()) {
				CargaGestores();
				if (CargaGenerales()) {
					piAge = oGeneral.getAge();
				}
			}

			showPhoneStatePermission();

			// IMAGEN
			mImageView = (ImageView) findViewById(R.id.imageView1);
			mImageBitmap = null;

			// BOTÓN CAMARA
			picBtn = (Button) findViewById(R.id.btnIntend);
			// The listener is attached only when some activity can handle ACTION_IMAGE_CAPTURE;
			// otherwise the button is relabelled and made unclickable.
			setBtnListenerOrDisable(picBtn, mTakePicOnClickListener,
					MediaStore.ACTION_IMAGE_CAPTURE);

			tvCaracteres = (TextView) findViewById(R.id.tvCaracteres);
			etTexto = (EditText) findViewById(R.id.editText1);
			// The text field and its counter stay hidden until a semi-open reason is selected.
			etTexto.setText("");
			etTexto.setVisibility(View.GONE);
			tvCaracteres.setVisibility(View.GONE);

			// Calcula número caracteres
			etTexto.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					// Only shows the count, e.g. typing "Hola" displays "4 de 40 caracteres"; the
					// limit is not enforced here.
					int piCar = s.toString().length();
					tvCaracteres.setText(Integer.toString(piCar)
							+ " de 40 caracteres");
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

			// Esconde el teclado al salir
			etTexto.setOnFocusChangeListener(new OnFocusChangeListener() {

				// The soft keyboard follows focus: hidden when the field loses it, shown when it
				// gains it.
				public void onFocusChange(View viewIn, boolean hasFocus) {
					if (!hasFocus) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								etTexto.getWindowToken(), 0);
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(etTexto,
								InputMethodManager.SHOW_IMPLICIT);
					}
				}

			});

			btnEmail = (Button) findViewById(R.id.btnEmail);

			btnEmail.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					EnviarEmail();
				}
			});

			// Hidden until onActivityResult receives a successful capture, so email is offered
			// only for an existing photo.
			btnEmail.setVisibility(View.GONE);

			// BOTÓN OK
			Button btnOK = (Button) findViewById(R.id.btnOK);

			btnOK.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// OBTENEMOS EL ÍTEM SELECCIONADO

					oCombo = (Combo) spInci.getSelectedItem();

					if (oCombo == null) {
						pcInci = "000";
						pcInciNom = "";
					} else {
						pcInci = oCombo.getCod();
						pcInciNom = oCombo.getNom();
					}

					// RENOMBRAMOS LA FOTO
					if (mCurrentPhotoPath != null) {
						// The file name was built with "_MOTI_" plus the reason at capture time.
						// Example: with reason 005, "MOTI_005" becomes "MOTI005". If the reason
						// changed since capture, the search string is not found and the path is
						// left unchanged.
						String cCadena1 = "MOTI_" + pcInci;
						String cCadena2 = "MOTI" + pcInci;
						String photoFile2 = mCurrentPhotoPath.replace(cCadena1,
								cCadena2);
						File imgFile = new File(mCurrentPhotoPath);
						if (imgFile.renameTo(new File(photoFile2))) {
							// Client photos also have a copy in the IMGCLI folder, made by
							// handleBigCameraPhoto, and it is renamed the same way; the result of
							// that rename is ignored.
							if (lVerCliente) {
								// Si es histórica la de Clientes, se renombra
								// también el Original.
								String imgCli = mCurrentPhotoPath.replace(
										"IMGCLIHIST", "IMGCLI");
								File imgFileCli = new File(imgCli);
								imgCli = imgCli.replace(cCadena1, cCadena2);
								imgFileCli.renameTo(new File(imgCli));
							}

							// The path is updated before the scan so the media scanner sees the
							// final name.
							mCurrentPhotoPath = photoFile2;
							galleryAddPic();
						}
					}
					// Finishes whether or not a photo was taken or renamed.
					Salida();
				}
			});

			// BOTÓN ABANDONAR
			final Button btnEXITc = (Button) findViewById(R.id.btnSalir);

			btnEXITc.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Salida();
				}
			});

			// DIRECTORIO DEL ÁLBUM
			if (Build.VERSION.SDK_INT >= 8) {
				mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
			} else {
				mAlbumStorageDirFactory = new BaseAlbumDirFactory();
			}

			// INCIDENCIAS
			spInci = (Spinner) findViewById(R.id.spInci);

			// Needs both spInci and the open database; on failure it leaves the list as loaded so
			// far.
			cargaSPMotivos();

			spInci.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// OBTENEMOS EL ÍTEM SELECCIONADO

					oCombo = (Combo) spInci.getSelectedItem();

					if (oCombo == null) {
						pcInci = "000";
						pcInciNom = "";
					} else {
						pcInci = oCombo.getCod();
						pcInciNom = oCombo.getNom();
					}

					// Averigua si la Incidencia es semiabierta.
					if (pcInci == null)
						plSemi = false;
					else {
						// "000" is the placeholder entry, so it is never looked up in the
						// database.
						if (pcInci.trim().equals("000"))
							plSemi = false;
						else
							plSemi = InciSemi(pcInci);
					}

					// Inhabilita el EditText cuando Incidencia no es semiabierta
					if (plSemi) {
						etTexto.setVisibility(View.VISIBLE);
						tvCaracteres.setVisibility(View.VISIBLE);
						etTexto.requestFocus();
					} else {
						etTexto.setText("");
						etTexto.setVisibility(View.GONE);
						tvCaracteres.setVisibility(View.GONE);
						spInci.requestFocus();
					}

				}

				public void onNothingSelected(AdapterView<?> arg0) {
					spInci.requestFocus();
				}
			});

		} catch (Exception e) {
			Toast.makeText(this, "14", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// The path and plSemi are kept so that, if the activity is recreated while the camera
			// app is in front, onActivityResult can still find and process the file.
			outState.putParcelable(BITMAP_STORAGE_KEY, mImageBitmap);
			outState.putBoolean(IMAGEVIEW_VISIBILITY_STORAGE_KEY,
					(mImageBitmap != null));
			outState.putBoolean("plSemi", plSemi);
			outState.putString(CURRENT_DIRECTORY, mCurrentPhotoPath);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
			mImageBitmap = savedInstanceState
					.getParcelable(BITMAP_STORAGE_KEY);
			// The image view is made visible even when the restored bitmap is null.
			mImageView.setImageBitmap(mImageBitmap);
			mImageView.setVisibility(View.VISIBLE);
			plSemi = savedInstanceState.getBoolean("plSemi", false);
			mCurrentPhotoPath = savedInstanceState.getString(CURRENT_DIRECTORY);
		} catch (Exception e) {
			Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result for this request code is processed; a cancelled capture leaves
		// the created file untouched.
		if (requestCode == ACTION_TAKE_PHOTO_B && resultCode == RESULT_OK) {
			try {
				handleBigCameraPhoto();
				btnEmail.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
			}
		}
	}
    /**
     * When CAMERA is not granted, both branches of the rationale check call requestPermission
     * directly; the answer arrives in onRequestPermissionsResult.
     */
    private void showPhoneStatePermission() {
		try {
			int permissionCheck = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CAMERA)) {
					requestPermission(Manifest.permission.CAMERA,
							REQUEST_PERMISSION_PHONE_STATE);
				} else {
					requestPermission(Manifest.permission.CAMERA,
							REQUEST_PERMISSION_PHONE_STATE);
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// The camera button is enabled or disabled according to the first grant result; an empty
		// result array counts as denied.
		if (requestCode == REQUEST_PERMISSION_PHONE_STATE) {
			try {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "Permission Granted!",
							Toast.LENGTH_SHORT).show();
					picBtn.setEnabled(true);
				} else
				{
					picBtn.setEnabled(false);
					 Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT)
					 .show();
				}
			} catch (Exception e) {
				Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows a dialog whose OK button issues the same permission request.
	 */
	private void showExplanation(String title, String message,
			final String permission, final int permissionRequestCode) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title).setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int id) {
							requestPermission(permission, permissionRequestCode);
						}
					});
			builder.create().show();
		} catch (Exception e) {
			Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
		}
	}

	private void requestPermission(String permissionName, int permissionRequestCode) {
		try {
		ActivityCompat.requestPermissions(this, new String[] { permissionName },
				permissionRequestCode);
		} catch (Exception e) {
			Toast.makeText(this, "18", Toast.LENGTH_SHORT).show();
		}
	}
	// ENVIO EMAIL

	private void EnviarEmail() {
		try {
			// Passes the current path as "Imagen"; before OK is pressed this is still the
			// capture-time file name.
			Intent i = new Intent(this, FrmEnvioEmail.class);
			i.putExtra("Imagen", mCurrentPhotoPath);
			startActivity(i);
		} catch (Exception e) {
			Toast.makeText(this, "17", Toast.LENGTH_SHORT).show();
		}
	}

	// CAMARA

	private String getAlbumName(boolean limg_cli) {
		// Clients use the historic client album and articles use the article album.
		// handleBigCameraPhoto finds the client copy by replacing "IMGCLIHIST" with "IMGCLI" in
		// the path, which depends on these folder paths.
		try {
			String cPath;
			if (limg_cli) {
				cPath = getString(R.string.album_cli_hist);
			} else {
				cPath = getString(R.string.album_art);
			}
			return cPath;
		} catch (Exception e) {
			Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/**
	 * mkdirs returns false both on failure and when the folder already exists, so exists() tells
	 * them apart. With storage not mounted, null is returned, and File.createTempFile then uses
	 * the system temporary directory.
	 */
	private File getAlbumDir() {
		File storageDir = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {

				storageDir = mAlbumStorageDirFactory
						.getAlbumStorageDir(getAlbumName(lVerCliente));

				if (storageDir != null) {
					if (!storageDir.mkdirs()) {
						if (!storageDir.exists()) {
							Log.d("Camara", "No se pudo crear la carpeta "
									+ storageDir.getName());
							return null;
						}
					}

				}

			} else {
				Log.v(getString(R.string.app_name),
						"External storage is not mounted READ/WRITE.");
			}
			return storageDir;
		} catch (Exception e) {
			Toast.makeText(this, "2", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/**
	 * Same checks as getAlbumDir for the plain client album; createImageFile calls it only so that
	 * the folder exists before the copy is written.
	 */
	private File getAlbumDirCli() {
		File storageDir = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				storageDir = mAlbumStorageDirFactory
						.getAlbumStorageDir(getString(R.string.album_cli));

				if (storageDir != null) {
					if (!storageDir.mkdirs()) {
						if (!storageDir.exists()) {
							Log.d("Camara", "No se pudo crear la carpeta "
									+ storageDir.getName());
							return null;
						}
					}
				}
			} else {
				Log.v(getString(R.string.app_name),
						"External storage is not mounted READ/WRITE.");
			}
			return storageDir;
		} catch (Exception e) {
			Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/**
	 * Example name: "NEWCLI" + code "C12" + "007" + company + branch + licence + yyyyMMdd_HHmmss +
	 * "_MOTI_000_AG_003_EM_" + issuer + "_". createTempFile then appends a unique number and
	 * ".jpg", and also creates the empty file. A null pcCodigo throws, which is caught here and
	 * returns null.
	 */
	private File createImageFile() throws IOException {
		File image = null;
		try {
			// Create an image file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
					Locale.getDefault()).format(new Date());
			String imageFileName;

			if (lVerCliente) {
				imageFileName = JPEG_FILE_PREFIX_CLI;
				// Crea también la carpeta de imágenes de clientes
				getAlbumDirCli();
			} else {
				imageFileName = JPEG_FILE_PREFIX_ART;
			}

			imageFileName += pcCodigo.trim()
					+ String.format(Locale.getDefault(), "%03d", piDE)
					+ pcEmpresa + pcDelegacion + pcLicencia + timeStamp
					+ "_MOTI_" + pcInci + "_AG_"
					+ String.format(Locale.getDefault(), "%03d", piAge)
					+ "_EM_" + pcEmisor + "_";

			image = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
					getAlbumDir());
		} catch (Exception e) {
			Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
			return null;
		}
		return image;
	}

	/**
	 * If createImageFile returns null, getAbsolutePath throws, this shows a toast and returns
	 * null, and mCurrentPhotoPath keeps its earlier value.
	 */
	private File setUpFoto() throws IOException {
		File f = null;
		try {
			f = createImageFile();
			mCurrentPhotoPath = f.getAbsolutePath();
		} catch (Exception e) {
			Toast.makeText(this, "4", Toast.LENGTH_SHORT).show();
		}
		return f;
	}

	/**
	 * Re-reads the captured file at reduced resolution, overwrites it as a smaller JPEG, and shows
	 * the result.
	 */
	private void setImagen() {
		try {
			// Calidad de compresión JPEG
			int calidad = 80;

			Resources mResources = getApplicationContext().getResources();
			DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
			float pixelsX = getApplicationContext().getResources()
					.getDisplayMetrics().density;

			/* Tamaño de la pantalla en dp */
			int targetW = (int) (mDisplayMetrics.widthPixels / mDisplayMetrics.density);
			int targetH = (int) (mDisplayMetrics.heightPixels / mDisplayMetrics.density);

			// Aquí se obtiene el ancho y alto de la imagen real
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// The first decode reads only the dimensions, without allocating pixels.
			bmOptions.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;

			// Encontrar cual de los dos factores es mayor
			int scaleFactor = 4;

			// DES and GRE keep full resolution at quality 30, then resize to piImgMax below.
			// Otherwise, a 4000x3000 photo on a 360x640 dp screen gives max(11, 4) = 11, which is
			// at least 2 and is kept because it is not below 5. A 1600x1200 photo gives max(4, 1)
			// = 4. Anything under 800 on both sides is decoded at full size.
			if (pcLicencia.trim().equals("DES")
					|| pcLicencia.trim().equals("GRE")) {
				calidad = 30;
				scaleFactor = 1;
			} else {
				if (photoW >= 800 || photoH >= 800) {
					if (targetW > 0 || targetH > 0) {
						scaleFactor = Math.max(
								photoW / targetW,
								photoH / targetH);
						if (scaleFactor < 2) {
							scaleFactor = 4;
						}
					} else {
						scaleFactor = 1;
					}
					if (photoW > 3000 || photoH > 3000) {
						if (scaleFactor < 5)
							scaleFactor = 8;
					}
				} else scaleFactor = 1;
			}
			/* Set bitmap options to scale the image decode target */
			bmOptions.inJustDecodeBounds = false;
			// BitmapFactory rounds inSampleSize down to a power of two, so 11 decodes at 1/8 and 4
			// at 1/4 of each side.
			bmOptions.inSampleSize = scaleFactor;
			bmOptions.inPurgeable = true;

			// Decodificar el archivo a un mapa del tamaño destino
			Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath,
					bmOptions);

			// Guardar la imagen en disco
			String photoText;

			if (plSemi) {
				photoText = etTexto.getText().toString();

				if (pcLicencia.trim().equals("DES")
						|| pcLicencia.trim().equals("GRE")) {
					bitmap = redimensionarMaximo(bitmap, piImgMax);
				} else {
					// Copies the decoded bitmap onto a new bitmap of the same size so the text can
					// be drawn on it with a Canvas.
					Bitmap bm;
					Config bitmapConfig = bitmap.getConfig();
					// set default bitmap config if none
					if (bitmapConfig == null) {
						bitmapConfig = Bitmap.Config.ARGB_8888;
					}
					// resource bitmaps are imutable,
					// so we need to convert it to mutable one
					bm = Bitmap.createBitmap(bitmap.getWidth(),
							bitmap.getHeight(), bitmapConfig);

					Canvas canvas = new Canvas(bm);
					canvas.drawBitmap(bitmap, 0, 0, null);

					// new antialised Paint
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					// text color
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					// text size in pixels
					if (pixelsX < 1) {
						paint.setTextSize((int) (pixelsX * 30));
					} else if (pixelsX < 2) {
						paint.setTextSize(15);
					} else if (pixelsX < 3) {
						paint.setTextSize(20);
					} else {
						paint.setTextSize(30);
					}
					// text shadow
					paint.setShadowLayer(10f, 10f, 10f, Color.BLACK);

					paint.setTextAlign(Align.LEFT);

					Rect bounds = new Rect();
					String text = photoText;
					paint.getTextBounds(text, 0, text.length(), bounds);
					// The text is centred horizontally, with its baseline one text-height above
					// the bottom edge.
					canvas.drawText(text,
							(bm.getWidth() - bounds.width()) / 2,
							(bm.getHeight() - bounds.height()) / 1, paint);

					bitmap = bm;
				}
				// Overwrites the captured file. Bitmap.compress writes no EXIF, so the reason name
				// in Make and the typed text in Model are the only tags set afterwards.
				File f = new File(mCurrentPhotoPath);
				try {
					bitmap.compress(CompressFormat.JPEG, calidad,
							new FileOutputStream(f));

					ExifInterface exif = null;

					try {
						exif = new ExifInterface(mCurrentPhotoPath);
					} catch (IOException e) {
						e.printStackTrace();
					}

					exif.setAttribute(ExifInterface.TAG_MAKE, pcInciNom.trim());

					if (!photoText.trim().equals(""))
						exif.setAttribute(ExifInterface.TAG_MODEL,
								photoText.trim());

					try {
						exif.saveAttributes();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// Without semi-open text, only DES and GRE are resized and get the reason name in
				// EXIF Make; other licences are just recompressed at 80.
				if (pcLicencia.trim().equals("DES")
						|| pcLicencia.trim().equals("GRE")) {
					bitmap = redimensionarMaximo(bitmap, piImgMax);
				}
				File f = new File(mCurrentPhotoPath);
				try {
					if (pcLicencia.trim().equals("DES")
							|| pcLicencia.trim().equals("GRE")) {
						bitmap.compress(CompressFormat.JPEG, 30,
								new FileOutputStream(f));
					} else {
						bitmap.compress(CompressFormat.JPEG, 80,
								new FileOutputStream(f));
					}

					if (pcLicencia.trim().equals("DES")
							|| pcLicencia.trim().equals("GRE")) {
						ExifInterface exif = null;

						try {
							exif = new ExifInterface(mCurrentPhotoPath);
						} catch (IOException e) {
							e.printStackTrace();
						}

						exif.setAttribute(ExifInterface.TAG_MAKE,
								pcInciNom.trim());

						try {
							exif.saveAttributes();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			// The bitmap shown is the one written to disk, and it is also what onSaveInstanceState
			// keeps.
			mImageBitmap = bitmap;
			mImageView.setImageBitmap(mImageBitmap);
			mImageView.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			Toast.makeText(this, "5", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Scales so the longer side equals max and keeps the aspect ratio with integer maths; e.g.
	 * 3000x2000 with max 1200 becomes 1200x800. Images already within max keep their size. On an
	 * exception it shows a toast and returns null.
	 */
	public Bitmap redimensionarMaximo(Bitmap mBitmap, int max) {
		Bitmap mBitmapOut = null;
		try {

			int widthTemp = mBitmap.getWidth();
			int heightTemp = mBitmap.getHeight();
			int nowSize = 0;

			// determinar la nueva escala
			if ((widthTemp > max || heightTemp > max)) {
				if (widthTemp > heightTemp) {
					nowSize = (heightTemp * max / widthTemp);
					widthTemp = max;
					heightTemp = nowSize;

				} else {
					nowSize = (widthTemp * max / heightTemp);
					heightTemp = max;
					widthTemp = nowSize;

				}
			}
			mBitmapOut = Bitmap
					.createScaledBitmap(mBitmap, widthTemp, heightTemp, false);

		} catch (Exception e) {
			Toast.makeText(this, "6", Toast.LENGTH_SHORT).show();
		}
		return mBitmapOut;
	}

	/**
	 * Compares width first, then height, against newMax. Each branch builds a Matrix and passes it
	 * with the full source rectangle to Bitmap.createBitmap; any exception shows a toast and
	 * returns null.
	 */
	public Bitmap redimensionarImagenMaximo(Bitmap mBitmap, float newMax) {

		try {
			// Redimensionamos
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();

			if (width > newMax) {

				float scaleWidth = ((float) newMax) / width;
				// CREAMOS LA MATRIZ PARA LA MANIPULACIÓN
				Matrix matrix = new Matrix();
				// REDIMENSIONAMOS LA IMAGEN
				matrix.postScale(scaleWidth, height);
				// Volvemos a crear la imagen con los nuevos valores
				Bitmap resizedBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
						width, height, matrix, false);

				return resizedBitmap;
			} else {
				if (height > newMax) {

					float scaleHeigth = ((float) newMax) / height;
					// CREAMOS LA MATRIZ PARA LA MANIPULACIÓN
					Matrix matrix = new Matrix();
					// REDIMENSIONAMOS LA IMAGEN
					matrix.postScale(width, scaleHeigth);
					// Volvemos a crear la imagen con los nuevos valores
					Bitmap resizedBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
							width, height, matrix, false);

					return resizedBitmap;
				} else {
					Matrix matrix = new Matrix();
					matrix.postScale(width, height);
					// Volvemos a crear la imagen con los nuevos valores
					Bitmap resizedBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
							width, height, matrix, false);
					return resizedBitmap;
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "7", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	private void galleryAddPic() {
		try {
			Intent mediaScanIntent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			// Up to SDK 19 a file Uri is broadcast. Later versions use a FileProvider content Uri
			// with read and write grants, because file Uris shared outside the app are rejected on
			// newer Android.
			if (Build.VERSION.SDK_INT <= 19) {
				File f = new File(mCurrentPhotoPath);
				Uri contentUri = Uri.fromFile(f);
				mediaScanIntent.setData(contentUri);
				this.sendBroadcast(mediaScanIntent);
			} else {
				mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				mediaScanIntent.setData(FileProvider.getUriForFile(this,
						"velvonex.app.provider", new File(mCurrentPhotoPath)));
				this.sendBroadcast(mediaScanIntent);
			}
		} catch (Exception e) {
			Toast.makeText(this, "8", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Giving EXTRA_OUTPUT makes the camera app write the full-size image into the prepared file
	 * instead of returning only a thumbnail.
	 */
	private void dispatchTakePictureIntent(int actionCode) {
		try {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			File f = null; // Se crea el archivo

			switch (actionCode) {
			case ACTION_TAKE_PHOTO_B:
				if (Build.VERSION.SDK_INT <= 19) {
					f = setUpFoto();
					// A null file from setUpFoto throws here; the outer catch then shows a toast
					// and the camera is not started.
					mCurrentPhotoPath = f.getAbsolutePath(); // Recoge la ruta al archivo
					// Le da el formato Uri a la imagen para poder visualizarla
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));
				} else {
					try {
						f = setUpFoto();
						mCurrentPhotoPath = f.getAbsolutePath(); // Recoge la ruta al archivo
						// Le da el formato Uri a la imagen para poder visualizarla
						takePictureIntent
								.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider
										.getUriForFile(this, "velvonex.app.provider", f));
					} catch (IOException e) {
						e.printStackTrace();
						mCurrentPhotoPath = null;
					}
				}
				break;

			default:
				break;
			} // switch
			// Other action codes start the camera without an output file.
			startActivityForResult(takePictureIntent, actionCode);
		} catch (Exception e) {
			Toast.makeText(this, "9", Toast.LENGTH_SHORT).show();
		}
	}

	private void handleBigCameraPhoto() {
		try {
			if (mCurrentPhotoPath != null) {
				// setImagen runs first so that the client copy below receives the recompressed,
				// stamped version.
				setImagen();

				if (lVerCliente) {
					File archivoHist = new File(mCurrentPhotoPath);
					String photoFileCli = mCurrentPhotoPath.replace(
							"IMGCLIHIST", "IMGCLI");
					File archivoCli = new File(photoFileCli);

					try {
						copiarFicheroCli(archivoHist, archivoCli);
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "10", Toast.LENGTH_SHORT).show();
		}
	}

	View.OnClickListener mTakePicOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				// Cleared so that a failed file setup cannot reuse the previous photo's path.
				mCurrentPhotoPath = null; 
				dispatchTakePictureIntent(ACTION_TAKE_PHOTO_B);

			} catch (Exception e) {
				Toast.makeText(v.getContext(), "11", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Byte copy through a 1 KB buffer that creates or overwrites the destination; read returns -1
	 * at end of file, which ends the loop.
	 */
	public void copiarFicheroCli(File mensajeFileIn, File mensajeFileOut)
			throws IOException {
		try {
			InputStream in = new FileInputStream(mensajeFileIn);
			OutputStream out = new FileOutputStream(mensajeFileOut);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			Toast.makeText(this, "11", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The writable database is shared by the managers and by the reason queries. On failure the
	 * exception message is shown, db stays null, and false is returned.
	 */
	public boolean AbrirBD() {
		try {
			// Abrimos la base de datos
			myBDAdapter = new GestorBD(this.getApplicationContext());

			// Habilita la posibilidad de escritura en la BD
			db = myBDAdapter.getWritableDatabase();

			return true;

		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		return false;
	}

	/**
	 * Missing preferences default to empty strings, so those segments simply disappear from the
	 * file name.
	 */
	private void leeParametros() {
		SharedPreferences parametros = getSharedPreferences("parametros",
				Context.MODE_PRIVATE);
		pcEmisor = parametros.getString("emisor", "");
		pcLicencia = parametros.getString("licencia", "");
		pcEmpresa = parametros.getString("empresa", "");
		pcDelegacion = parametros.getString("delegacion", "");
		piImgMax = parametros.getInt("imgmax", 3000);
	}

	/**
	 * Finishes without setting a result for the caller.
	 */
	protected void Salida() {
		finish();
	}

	/**
	 * True when at least one activity resolves the action with MATCH_DEFAULT_ONLY; any error
	 * counts as unavailable.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		try {
			final PackageManager packageManager = context.getPackageManager();
			final Intent intent = new Intent(action);
			List<ResolveInfo> resolveInfo = packageManager
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);

			return resolveInfo.size() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	private void setBtnListenerOrDisable(Button btn, OnClickListener onClickListener, String intentName) {
		try {
			if (isIntentAvailable(this, intentName)) {
				btn.setOnClickListener(onClickListener);
			} else {
				// The button text is prefixed with the "noSePuede" string and the button stops
				// responding to clicks.
				btn.setText(getText(R.string.noSePuede).toString() + " "
						+ btn.getText());
				btn.setClickable(false);
			}
		} catch (Exception e) {
			Toast.makeText(this, "12", Toast.LENGTH_SHORT).show();
		}
	}

	private void cargaSPMotivos() {

		String coMotivos = "";
		int piNum;
		String pcNom;

		try {
			if (plObjeti) {
				// In objective mode only reason 999 is loaded; otherwise only codes below 951 are
				// loaded.
				coMotivos = "SELECT * FROM MOTIVOS WHERE fiMotCod = 999 ORDER BY fiMotCod";
			} else {
				coMotivos = "SELECT * FROM MOTIVOS WHERE fiMotCod < 951 ORDER BY fiMotCod";
			}

			oCombo = new Combo("000", "Sin motivo");

			arrInci.add(oCombo);

			Cursor cMotivos = db.rawQuery(coMotivos, null);

			if (cMotivos.moveToFirst()) {
				do {
					piNum = cMotivos.getInt(0);
					pcNom = cMotivos.getString(1);

					// Column 0 is the numeric code and column 1 the name; the code is padded to
					// three digits, e.g. 5 becomes "005".
					oCombo = new Combo(
							String.format(Locale.getDefault(), "%03d", piNum),
							pcNom);

					arrInci.add(oCombo);

				} while (cMotivos.moveToNext());
			}

			cMotivos.close();

			adapInc = new IncilinAdapter(this, arrInci);

			spInci.setAdapter(adapInc);
			spInci.setSelection(0);
			// Selects the 999 entry, keeping the last match if there are several, and locks the
			// spinner so the reason cannot change.
			if (plObjeti) {
				for (int i = 0; i < adapInc.getCount(); i++) {
					if (adapInc.getCodigo(i).toString().trim().equals("999")) {
						spInci.setSelection(i);
					}
				}
				spInci.setEnabled(false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true when any row for the code has "S", after trimming, in column 2. It has no catch
	 * of its own, so a database error reaches the caller.
	 */
	private boolean InciSemi(String pcInci) {

		String coMotivos = "";
		boolean bRet = false;

		coMotivos = "SELECT * FROM MOTIVOS WHERE fiMotCod = ?";

		Cursor cMotivos = db.rawQuery(coMotivos, new String[] { pcInci });

		if (cMotivos.moveToFirst()) {
			do {
				if (cMotivos.getString(2).trim().equals("S"))
					bRet = true;
			} while (cMotivos.moveToNext());
		}

		cMotivos.close();

		return bRet;
	}

	private boolean CargaGestores() {
		try {
			// Both managers work on the same open database handle.
			gestorGEN = new GestorGeneral(db);
			gestorAGE = new GestorAgente(db);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private boolean CargaGenerales() {
		try {
			oGeneral = gestorGEN.leeGeneral();
			// True only when a general record was read; onCreate takes the agent number from it
			// only in that case.
			if (oGeneral != null)
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
}
