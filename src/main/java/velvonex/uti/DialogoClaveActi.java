/*
 * Shows a titleless dialog that asks for a key and reports through ClaveListener whether the user
 * accepted or cancelled. The caller sets picolor and ogeneral before the dialog is first shown,
 * because onCreate reads picolor. onCreate wires the buttons, hides Aceptar and computes a key
 * from today's date. Each keystroke then compares the typed text with the expected key and shows
 * Aceptar only on a match.
 */
package velvonex.uti;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvonex.app.R;
import velvonex.beans.General;

public class DialogoClaveActi extends Dialog implements
        View.OnClickListener {

    public Activity c;

    /**
     * Any value other than 1 gives both bars the red gradient background.
     */
    public int picolor = 0;
    /**
     * When set, its getcVar2() value overrides the date key. It is read on every keystroke, not
     * only once in onCreate.
     */
    public General ogeneral;

    public ClaveListener myListener;
    private Button btnOk, btnCancelar;
    private EditText etCla;
    private String pcPASS;

    public interface ClaveListener {
        void finDialogoKK(boolean aceptado);
    }

    public DialogoClaveActi(Activity a, ClaveListener myclick) {
        super(a);
        this.c = a;
        myListener = myclick;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogo_clave);

        LinearLayout linearLayout2;
        LinearLayout linearLayout3;
        linearLayout2=findViewById(R.id.linearLayout2);
        linearLayout3=findViewById(R.id.Lybarra);

        // This is read in onCreate, so picolor must be assigned before the first show(); later
        // changes have no effect.
        if (picolor != 1) {
            linearLayout2.setBackground(c.getResources().getDrawable(R.drawable.degradado_rojo));
            linearLayout3.setBackground(c.getResources().getDrawable(R.drawable.degradado_rojo));

       }


        btnOk = (Button) findViewById(R.id.btnaceptar);
        btnOk.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
                 myListener.finDialogoKK(true);
                 //cerramos el dialogo
                 dismiss();
             }

         });
        btnCancelar = (Button) findViewById(R.id.btncancelar);
        btnCancelar.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                myListener.finDialogoKK(false);
                //cerramos el dialogo
                dismiss();
            }
        });

        this.etCla=(EditText) findViewById(R.id.etClave);
        etCla.addTextChangedListener(new TextWatcher(){
            public void  afterTextChanged (Editable s){

            }
            public void  beforeTextChanged (CharSequence s, int start, int count, int after){

            }
            public void   onTextChanged  (CharSequence s, int start, int before, int count){
                // el boton aceptar solo se muestra si la clave introducida es valida
                String pcClavIngresada=etCla.getText().toString();
                String lcpass;
                // The expected key falls back to the date key when there is no General, when its
                // getcVar2() is null, and when it is blank. Otherwise it is cut to its first five
                // characters.
                if (ogeneral==null){


                    lcpass=pcPASS;
                } else {

                    lcpass=ogeneral.getcVar2();

                    if (lcpass==null){ lcpass=pcPASS;}
                    if(lcpass.length()>5){ lcpass=lcpass.substring(0,5); }
                    if(lcpass.trim().equals("")) { lcpass=pcPASS; }

                }
                // Only the typed text is trimmed, so an expected key with surrounding spaces can
                // never match.
                if (pcClavIngresada.trim().equals(lcpass)){

                    btnOk.setVisibility(View.VISIBLE);
                } else {
                    btnOk.setVisibility(View.GONE);

                }


            }

       });
        // Aceptar starts hidden, so the only way to accept is to type a matching key.
        btnOk.setVisibility(View.GONE);
        // pcPASS must be set before any typing, since onTextChanged falls back to it.
        ClaveFecha();

        etCla.requestFocus();
    }
    // clave derivada de digitos de la fecha actual
    private void ClaveFecha(){
        String fecha=new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // With the dd/MM/yyyy layout, the five characters are the day's units digit, the day's
        // tens digit, the month's tens digit, the year's third digit and the month's units digit.
        this.pcPASS=fecha.substring(1,2)+fecha.substring(0,1)+fecha.substring(3,4)+fecha.substring(8,9)+fecha.substring(4,5);
    }
    @Override
    public void onClick(View v) {
    }



}
