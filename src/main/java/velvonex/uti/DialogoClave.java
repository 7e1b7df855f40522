/*
 * Guards an action behind a short key. The OK button stays hidden until the typed text matches the
 * expected key; OK then reports true and Cancel reports false through onSubmitListener, and each
 * button dismisses the dialog. The expected key is the first five characters of
 * ogeneral.getcVar2() when that value is set and not blank; otherwise it is a five-character code
 * built from the current date by ClaveFecha().
 */
package velvonex.uti;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvonex.app.R;
import velvonex.beans.General;

public class DialogoClave extends DialogFragment {

    private Button btnOk;
    private Button btnCancelar;
    public General ogeneral;
    private EditText etCla;

    public onSubmitListener mListener;
    /**
     * Date-derived fallback key, set once by ClaveFecha() when the dialog is created.
     */
    private String pcPASS;

    public Dialog customDialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialogo_clave);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        btnOk = (Button) dialog.findViewById(R.id.btnaceptar);
        btnCancelar = (Button) dialog.findViewById(R.id.btncancelar);

        etCla = (EditText) dialog.findViewById(R.id.etClave);
        etCla.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recomputes the expected key on every change, so it reflects ogeneral as it is at
            // each keystroke. Null is tested before length() is called, and truncation happens
            // before the blank test: "ABCDEFG" gives "ABCDE", while "   " falls back to pcPASS.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String cWtxt = etCla.getText().toString();
                String cWPass = "";
                if (ogeneral == null) {
                    cWPass = pcPASS;
                } else {
                    cWPass = ogeneral.getcVar2();
                    if (cWPass == null) {
                        cWPass = pcPASS;
                    }
                    if (cWPass.length() > 5) {
                        cWPass = cWPass.substring(0, 5);
                    }
                    if (cWPass.trim().equals("")) {
                        cWPass = pcPASS;
                    }
                }
                // Only the typed text is trimmed, so spaces the user types around a correct key
                // still match.
                if (cWtxt.trim().equals(cWPass)) {
                    btnOk.setVisibility(View.VISIBLE);
                } else {
                    btnOk.setVisibility(View.GONE);
                }

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mListener.setOnFINSubmitListener(true);
                dismiss();
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mListener.setOnFINSubmitListener(false);
                dismiss();
            }
        });

        // Starts hidden, so OK cannot be pressed before a matching key is typed.
        btnOk.setVisibility(View.GONE);

        this.ClaveFecha();
        etCla.requestFocus();

        return dialog;
    }

    /**
     * Builds the key from the device date formatted as dd/MM/yyyy by taking characters 1, 0, 3, 8
     * and 4: day units, day tens, month tens, third year digit, month units. The fixed positions
     * depend on that zero-padded pattern giving ten characters.
     */
    private void ClaveFecha() {
        String cFecha = "";
        String cFecSis = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        String cT1 = cFecSis.substring(1, 2);
        String cT2 = cFecSis.substring(0, 1);
        String cT3 = cFecSis.substring(3, 4);
        String cT4 = cFecSis.substring(8, 9);
        String cT5 = cFecSis.substring(4, 5);

        cFecha = cT1 + cT2 + cT3 + cT4 + cT5;

        this.pcPASS = cFecha;
    }

    public interface onSubmitListener {
        void setOnFINSubmitListener(boolean cLogica);
    }
}
