/*
 * Touches on the Lienzo view build one Path that holds every stroke, and the buttons act on that
 * shared Path. Clear resets it, Accept refuses while it is empty and otherwise renders the view
 * into a bitmap wrapped in BitmapSerializable, and Cancel ignores it.
 */
package velvonex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ecopaynet.ecoa10.BitmapSerializable;

/**
 * The cardholder signs on the screen for the transaction the terminal asks it for
 * (TRANSACTION_INFORMATION: amount and card). Accepting returns RESULT_OK with the signature as
 * SIGNATURE_BITMAP; cancelling returns RESULT_CANCELED, and the terminal then cancels the payment.
 */
public class SignatureActivity extends Activity {

	private Lienzo oLienzo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_firma);
		setTitle("Firma del titular");

		// The extra may be absent, and then the information line stays blank instead of showing
		// "null".
		Object oInformacion = getIntent().getSerializableExtra("TRANSACTION_INFORMATION");
		((TextView) findViewById(R.id.tvInformacion)).setText(oInformacion == null ? "" : oInformacion.toString());
		oLienzo = new Lienzo(this);
		((FrameLayout) findViewById(R.id.lyFirma)).addView(oLienzo);

		((Button) findViewById(R.id.btnBorrar)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				oLienzo.Borra();
			}
		});
		((Button) findViewById(R.id.btnAceptar)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The path is empty until the first touch and again after Borra, so this blocks
				// returning a blank signature.
				if (oLienzo.oTrazos.isEmpty()) {
					Toast.makeText(SignatureActivity.this, "Firme en el recuadro", Toast.LENGTH_LONG).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("SIGNATURE_BITMAP", new BitmapSerializable(oLienzo.Imagen()));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		((Button) findViewById(R.id.btnCancelar)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/** The box the finger draws the signature in. */
	static class Lienzo extends View {
		final Path oTrazos = new Path();
		private final Paint oPincel = new Paint(Paint.ANTI_ALIAS_FLAG);

		Lienzo(Context context) {
			super(context);
			oPincel.setColor(Color.BLACK);
			oPincel.setStyle(Paint.Style.STROKE);
			oPincel.setStrokeWidth(4);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// DOWN starts a new subpath with moveTo, so separate strokes are not joined by a line,
			// and MOVE and UP extend it. Other actions add nothing but still redraw.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				oTrazos.moveTo(event.getX(), event.getY());
			else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP)
				oTrazos.lineTo(event.getX(), event.getY());
			invalidate();
			// Returning true claims the gesture, so the later MOVE and UP events keep arriving
			// here.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Painting white first gives the saved bitmap a white background, because draw in
			// Imagen runs this onDraw on an initially transparent ARGB_8888 bitmap.
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(oTrazos, oPincel);
		}

		void Borra() {
			oTrazos.reset();
			invalidate();
		}

		Bitmap Imagen() {
			// createBitmap rejects a zero width or height, which the view has before layout, so
			// each side is at least 1.
			Bitmap oFirma = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
			draw(new Canvas(oFirma));
			return oFirma;
		}
	}
}
