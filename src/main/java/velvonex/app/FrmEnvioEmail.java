/*
 * Shows the photo whose path arrives as "Imagen" and sends it by mail. onCreate reads the path
 * once, previews the decoded file and fills the subject with its name. Enviar builds a single
 * ACTION_SEND intent from the three fields and that path. The screen closes only once the chooser
 * has started.
 */
package velvonex.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends the photo just taken in FrmCamara ({Imagen}, the file's path) by e-mail: the address,
 * subject and text typed here go to the mail app the user picks, with the photo attached through
 * the app's FileProvider.
 */
public class FrmEnvioEmail extends Activity {

	/**
	 * File path read once in onCreate; it serves both the preview and the attachment.
	 */
	private String pcImagen;
	private EditText etEmail, etAsunto, etTexto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_envioemail);
		setTitle("Enviar Email");

		pcImagen = getIntent().getExtras().getString("Imagen");

		etEmail = (EditText) findViewById(R.id.etEmail);
		etAsunto = (EditText) findViewById(R.id.etAsunto);
		etTexto = (EditText) findViewById(R.id.etTexto);
		// The subject defaults to the bare file name, so a path ending in "foto1.jpg" gives the
		// subject "foto1.jpg"; the user may overwrite it.
		etAsunto.setText(new File(pcImagen).getName());
		((ImageView) findViewById(R.id.imageView1)).setImageBitmap(BitmapFactory.decodeFile(pcImagen));

		findViewById(R.id.btnEnviar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Enviar();
			}
		});
		findViewById(R.id.btnSalir).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void Enviar() {
		Intent i = new Intent(Intent.ACTION_SEND);
		// Without this read grant the chosen mail app could not open the content URI it receives
		// as the attachment.
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.setType("image/jpeg");
		// A blank address leaves EXTRA_EMAIL out, so the user types the recipient in the mail app;
		// when present it must be an array.
		if (!etEmail.getText().toString().trim().equals(""))
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { etEmail.getText().toString().trim() });
		i.putExtra(Intent.EXTRA_SUBJECT, etAsunto.getText().toString());
		i.putExtra(Intent.EXTRA_TEXT, etTexto.getText().toString());
		// FileProvider throws IllegalArgumentException when the file lies outside the paths
		// declared for this authority.
		Uri uriFile = FileProvider.getUriForFile(this, "velvonex.app.provider", new File(pcImagen));
		i.putExtra(Intent.EXTRA_STREAM, uriFile);
		try {
			// finish runs only if the chooser starts; otherwise the toast shows and the typed text
			// stays on screen.
			startActivity(Intent.createChooser(i, "Seleccione gestor email ..."));
			finish();
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "No hay ningun gestor email instalado.", Toast.LENGTH_LONG).show();
		}
	}
}
