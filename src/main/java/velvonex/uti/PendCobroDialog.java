package velvonex.uti;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import velvonex.app.R;
import velvonex.beans.MdShared;

/**
 * Collection of one pending due date of a document (FrmPendCobro). The caller fills the public
 * fields before show(): the document, what is pending (pdPen) and what this session already
 * collected of it (pdCob, pdEfe cash), and the payment breakdown kept for the line. The user
 * sets the amount collected and its cash part; the answer goes to myOnClickListener.finDialogo:
 * "YES" with the amounts, with cPagare "RecogePagare" when the non-cash part is to be taken as
 * pagarés, or "NO" when cancelled (always answered, so the caller can open the next line).
 */
public class PendCobroDialog extends Dialog {

    public int piInd, piEje, piCen, piTer, piApunte, piDeCli;
    public String pcDocu, pcSer, pcFec, pcFev, pcPagare, pcFecVto, pcPagareNUM, pcPagareVto;
    public String pcCliente, pcShLicencia, cAgeVAR;
    public float pdNum, pdPen, pdCob, pdEfe, pdTotDoc, dGenMaxEfe;
    public float pdAppsMovil, pdTarjeta, pdTalon, pdPagare, pdTransferencia, pdPicos, pdOtros;
    public boolean plUsuPagares;

    private final myOnClickListener mListener;
    private EditText etCobrado, etEfectivo;

    public PendCobroDialog(Context context, myOnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogo_pencobro);

        // Lo que vence en total: lo pendiente mas lo ya cobrado en esta sesion.
        float dVence = MdShared.Redondea(pdPen + pdCob, 2);
        ((TextView) findViewById(R.id.tvDocumento)).setText(pcDocu + " " + pcSer + "/" + String.format(Locale.getDefault(), "%.0f", pdNum));
        ((TextView) findViewById(R.id.tvFechas)).setText(pcFec + " - " + pcFev);
        ((TextView) findViewById(R.id.tvTotal)).setText("Total: " + MdShared.fFormataVer(pdTotDoc, 2));
        ((TextView) findViewById(R.id.tvPendiente)).setText("Pendiente: " + MdShared.fFormataVer(dVence, 2));

        etCobrado = findViewById(R.id.etCobrado);
        etEfectivo = findViewById(R.id.etEfectivo);
        // Sin cobro previo se propone cobrarlo todo en efectivo.
        etCobrado.setText(String.format(Locale.getDefault(), "%.2f", pdCob != 0 ? pdCob : dVence));
        etEfectivo.setText(String.format(Locale.getDefault(), "%.2f", pdCob != 0 ? pdEfe : dVence));

        Button btnPagare = findViewById(R.id.btnPagare);
        btnPagare.setVisibility(plUsuPagares ? View.VISIBLE : View.GONE);
        btnPagare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Acepta("RecogePagare", pcFecVto);
            }
        });
        findViewById(R.id.btnAceptar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Acepta(pcPagare, pcFecVto);
            }
        });
        findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                Responde("NO", pdCob, pdEfe, pcPagare, pcFecVto);
            }
        });
    }

    /**
     * Checks the amounts (signs follow the document, negative for a credit) and answers "YES":
     * the collected amount can't exceed what falls due, nor the cash the collected amount or
     * the general cash limit (dGenMaxEfe, none when 0).
     */
    private void Acepta(String cPagare, String cFecPagare) {
        float dVence = MdShared.Redondea(pdPen + pdCob, 2);
        float dCobrado = MdShared.Redondea(MdShared.StringToFloat(etCobrado.getText().toString()), 2);
        float dEfectivo = MdShared.Redondea(MdShared.StringToFloat(etEfectivo.getText().toString()), 2);

        if (Math.abs(dCobrado) > Math.abs(dVence) || dCobrado * dVence < 0) {
            Toast.makeText(getContext(), "Importe superior al pendiente", Toast.LENGTH_LONG).show();
        } else if (Math.abs(dEfectivo) > Math.abs(dCobrado) || dEfectivo * dCobrado < 0) {
            Toast.makeText(getContext(), "Efectivo superior al cobrado", Toast.LENGTH_LONG).show();
        } else if (dGenMaxEfe > 0 && Math.abs(dEfectivo) > dGenMaxEfe) {
            Toast.makeText(getContext(), "Efectivo superior al maximo (" + MdShared.fFormataVer(dGenMaxEfe, 2) + ")", Toast.LENGTH_LONG).show();
        } else {
            // Taken in pagarés, what is collected beyond the cash is the line's pagaré part (the
            // amount FrmPendCobro opens FrmVPPagare with), not the one the line had before.
            if ("RecogePagare".equals(cPagare))
                pdPagare = MdShared.Redondea(dCobrado - dEfectivo, 2);
            Responde("YES", dCobrado, dEfectivo, cPagare, cFecPagare);
            dismiss();
        }
    }

    private void Responde(String cResultado, float dCobrado, float dEfectivo, String cPagare, String cFecPagare) {
        mListener.finDialogo(piInd, cResultado, dCobrado, dEfectivo, cPagare, cFecPagare,
                pdAppsMovil, pdTarjeta, pdTalon, pdPagare, pdTransferencia, pdPicos, pdOtros,
                pcPagareNUM, pcPagareVto);
    }

    public interface myOnClickListener {
        void finDialogo(int SiFin, String cResultado, float dCobrado, float dEfectivo, String cPagare,
                        String cFecPagare, float dAppsMovil, float dTarjeta, float dTalon, float dPagare,
                        float dTransferencia, float dPicos, float dOtros, String cPagareNUM, String cPagareVto);
    }
}
