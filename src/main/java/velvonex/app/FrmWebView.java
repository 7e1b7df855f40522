package velvonex.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * The back office's web notes page of a client, at the address the client sheet builds (extra
 * Direccion). Links open inside the page; Back goes back through them before closing.
 */
public class FrmWebView extends Activity {

	private WebView wvNotas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_webview);

		wvNotas = (WebView) findViewById(R.id.webView);
		wvNotas.getSettings().setJavaScriptEnabled(true);
		wvNotas.setWebViewClient(new WebViewClient());

		((Button) findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		wvNotas.loadUrl(getIntent().getExtras().getString("Direccion"));
	}

	@Override
	public void onBackPressed() {
		if (wvNotas.canGoBack())
			wvNotas.goBack();
		else
			super.onBackPressed();
	}
}
