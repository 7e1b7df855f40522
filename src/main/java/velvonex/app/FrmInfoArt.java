package velvonex.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.ArtTecAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.ArtTec;
import velvonex.beans.MdShared;

/**
 * An article's information (extras ARTICULOS, Presentacion): description, family and subfamily,
 * units, the prices of the six tariffs, its barcodes, its default image (which opens the gallery)
 * and its technical documents (ARTTEC), which open with the device's viewers or FrmVideoPlayer.
 * A kit (type 6) opens its components in FrmKittDes. An article that does not exist closes the
 * screen with a message.
 */
public class FrmInfoArt extends Activity {

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private String pcArticulo, pcDescripcion;
	private int piPrese, piDeciPre, piDeciCan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_infoart);

		Bundle extras = getIntent().getExtras();
		pcArticulo = MdShared.LPAD(extras.getString("ARTICULOS"), 15);
		piPrese = extras.getInt("Presentacion");

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			Cursor c = db.rawQuery("SELECT fiGenDeciCan, fiGenDeciPre FROM GENERAL WHERE fiGenCod = 1", null);
			if (c.moveToFirst()) {
				piDeciCan = c.getInt(0);
				piDeciPre = c.getInt(1);
			}
			c.close();
			if (!CargaArticulo()) {
				Toast.makeText(this, "El artículo " + pcArticulo.trim() + "/" + piPrese + " no existe", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			CargaCodBarras();
			CargaTecnicos();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private boolean CargaArticulo() {
		Cursor c = db.rawQuery("SELECT A.fcArtDes, IFNULL(A.fcArtRes, ''), IFNULL(A.fcArtTipArt, ''), A.fdArtMult, A.fdArtUndCom, "
				+ "A.fdArtUndLog, IFNULL(F.fcFamNom, ''), IFNULL(S.fcSFNom, ''), A.fdArtTar1, A.fdArtTar2, A.fdArtTar3, "
				+ "A.fdArtTar4, A.fdArtTar5, A.fdArtTar6, IFNULL(I.fcArtImgFich, '') FROM ARTICULOS A "
				+ "LEFT OUTER JOIN FAMILIAS F ON F.fiFamCod = A.fiArtFam "
				+ "LEFT OUTER JOIN SUBFAMILIAS S ON S.fiSFamCod = A.fiArtFam AND S.fiSSubfCod = A.fiArtSubf "
				+ "LEFT OUTER JOIN ARTIMG I ON I.fcArtImgCod = A.fcArtCodigo AND I.fiArtImgPrese = A.fiArtPrese AND I.fcArtImgPredet = '1' "
				+ "WHERE A.fcArtCodigo = ? AND A.fiArtPrese = ?", new String[]{pcArticulo, String.valueOf(piPrese)});
		if (!c.moveToFirst()) {
			c.close();
			return false;
		}
		pcDescripcion = c.getString(0);
		((TextView) findViewById(R.id.tvDescripcion)).setText(pcDescripcion.trim() + "\n" + c.getString(1).trim());
		((TextView) findViewById(R.id.tvCodigo)).setText(pcArticulo.trim() + " / " + String.format(Locale.getDefault(), "%03d", piPrese));
		((TextView) findViewById(R.id.tvFamilia)).setText(c.getString(6).trim() + " / " + c.getString(7).trim());
		((TextView) findViewById(R.id.tvUnidades)).setText("Múltiplo " + MdShared.fFormataVer(c.getFloat(3), piDeciCan)
				+ "   Und.Com " + MdShared.fFormataVer(c.getFloat(4), piDeciCan)
				+ "   Und.Log " + MdShared.fFormataVer(c.getFloat(5), piDeciCan));
		StringBuilder cPrecios = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			cPrecios.append("Tarifa ").append(i + 1).append(": ").append(MdShared.fFormataVer(c.getFloat(8 + i), piDeciPre)).append(i % 2 == 0 ? "   " : "\n");
		}
		((TextView) findViewById(R.id.tvPrecios)).setText(cPrecios.toString().trim());

		// Only a kit (type 6) has components
		Button btnKitt = (Button) findViewById(R.id.btnKitt);
		btnKitt.setVisibility(c.getString(2).trim().equals("6") ? View.VISIBLE : View.GONE);
		btnKitt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(FrmInfoArt.this, FrmKittDes.class);
				i.putExtra("Articulo", pcArticulo);
				i.putExtra("Press", piPrese);
				i.putExtra("Des", pcDescripcion);
				startActivity(i);
			}
		});

		ImageButton imagen = (ImageButton) findViewById(R.id.imagen);
		File fImagen = new File(MdShared.FormaPathIMG(FrmStart.lshSdIMG, this) + c.getString(14).trim());
		if (!c.getString(14).trim().equals("") && fImagen.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			imagen.setImageBitmap(BitmapFactory.decodeFile(fImagen.getAbsolutePath(), options));
		} else {
			imagen.setImageResource(R.drawable.no);
		}
		imagen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(FrmInfoArt.this, FrmGaleria.class);
				i.putExtra("ARTICULOS", pcArticulo);
				i.putExtra("Presentacion", piPrese);
				startActivity(i);
			}
		});
		c.close();
		return true;
	}

	private void CargaCodBarras() {
		StringBuilder cEAN = new StringBuilder();
		Cursor c = db.rawQuery("SELECT fcBarrCod FROM CODBARR WHERE TRIM(fcBarrArt) = ? AND fiBarrPrese = ?",
				new String[]{pcArticulo.trim(), String.valueOf(piPrese)});
		while (c.moveToNext()) cEAN.append(cEAN.length() == 0 ? "EAN " : ", ").append(c.getString(0).trim());
		c.close();
		((TextView) findViewById(R.id.tvEAN)).setText(cEAN.toString());
	}

	private void CargaTecnicos() {
		ArrayList<ArtTec> lista = new ArrayList<ArtTec>();
		Cursor c = db.rawQuery("SELECT rowid, fcArtImtCod, fiArtImtPrese, fcArtImtDes, fiArtImtFam, fiArtImtSubf, fiArtImtDiv, "
				+ "fcArtImtPredet, fcArtImtFich FROM ARTTEC WHERE fcArtImtCod = ? AND fiArtImtPrese = ?",
				new String[]{pcArticulo, String.valueOf(piPrese)});
		while (c.moveToNext()) {
			lista.add(new ArtTec(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getInt(4), "", c.getInt(5), "",
					c.getInt(6), "", c.getString(7), c.getString(8)));
		}
		c.close();
		((ListView) findViewById(R.id.lvTecnicos)).setAdapter(new ArtTecAdapter(this, lista));
	}

	@Override
	protected void onDestroy() {
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
}
