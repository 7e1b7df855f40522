/*
 * Runs one card-terminal transaction, either a sale or a refund, chosen by the launching Intent's
 * extras, and reports the outcome to the caller through the activity result. onCreate issues the
 * request to EcoA10 with this activity as the Events.Transaction listener, and the library then
 * drives the rest through callbacks. These cover device messages, a signature request answered
 * through SignatureActivity and onActivityResult, and a final complete or error callback. On
 * completion the tickets are rendered, saved to external storage as PDF or PNG depending on API
 * level, the library is terminated and the activity finishes with RESULT_OK. The orientation seen
 * at first launch is saved and requested again after recreation.
 */
package velvonex.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.ecopaynet.ecoa10.BitmapSerializable;
import com.ecopaynet.ecoa10.EcoA10;
import com.ecopaynet.ecoa10.Events;
import com.ecopaynet.ecoa10.TransactionRequestSignatureInformation;
import com.ecopaynet.ecoa10.TransactionResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FrmPagoTarjeta extends Activity implements
        Events.Transaction {
    TextView deviceMessagesTextView;
    LinearLayout lyperforming, lytransComplete, lytransError;
    /**
     * Name of the private preferences file opened in onCreate; the shown code only keeps the
     * handle.
     */
    String sharedPreferencesKey = "com.ecopaynet.ecoa10_gettingstarted_preferences";
    SharedPreferences sharedPreferences;
    //State variables
    int startingOrientation = Configuration.ORIENTATION_UNDEFINED;

    TextView transactionErrorTextView;
    /**
     * Last error delivered by onTransactionError; fillTransactionResultE reads it, and a null
     * value there ends the activity instead of showing text.
     */
    com.ecopaynet.ecoa10.Error transactionError;
    ImageView transactionResultImageView;
    private Button btnCancelar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception while setting up or issuing the transaction lands in the catch below,
        // which cancels and finishes. Examples are a missing TRANSACTION_TYPE reaching the switch,
        // a non-numeric AMOUNT in the BigInteger constructor or an unparsable SALE_DATE.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pantalla_pagotarjeta);

            lyperforming = (LinearLayout) findViewById(R.id.lyperforming);
            lytransComplete = (LinearLayout) findViewById(R.id.lyTransaComplete);
            lytransError = (LinearLayout) findViewById(R.id.lyTransaError);
            btnCancelar = findViewById(R.id.btnCancelar);

            // Retrieving saved configurations
            sharedPreferences = getSharedPreferences(sharedPreferencesKey, MODE_PRIVATE);

            deviceMessagesTextView = (TextView) findViewById(R.id.deviceMessagesTextView);

            // A null bundle means a first launch, so the transaction is issued only here; a
            // recreated instance does not start a second sale or refund.
            if (savedInstanceState == null) {
                //this is not restarting, it is a new activity
                startingOrientation = getResources().getConfiguration().orientation;

                Intent i = getIntent();

                String mTransactionType = i.getStringExtra("TRANSACTION_TYPE");
                boolean mTransactionIssued;

                switch (mTransactionType) {
                    case "SALE":
                        // AMOUNT arrives as a decimal string and is parsed exactly into a
                        // BigInteger. A false return means the request was not started, so the
                        // caller gets RESULT_CANCELED after the dialog is queued.
                        mTransactionIssued = EcoA10.sale(new BigInteger(i.getStringExtra("AMOUNT")), this);
                        if (!mTransactionIssued) {
                            Aviso("Unable to perform sale", "Incorrect parameters");
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }

                        break;

                    case "REFUND":
                        BigInteger refundAmount = new BigInteger(i.getStringExtra("AMOUNT"));
                        String refundAuthCode = i.getStringExtra("AUTHORIZATION_CODE");
                        String refundOperationId = i.getStringExtra("OPERATION_NUMBER");

                        // SALE_DATE must be eight digits, day then month then year; a fixed US
                        // locale keeps parsing independent of the device locale.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.US);
                        Date saleDate = dateFormat.parse(i.getStringExtra("SALE_DATE"));

                        // Argument order is amount, operation number, authorization code, then
                        // sale date.
                        mTransactionIssued = EcoA10.refund(refundAmount, refundOperationId, refundAuthCode, saleDate, this);

                        if (!mTransactionIssued) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FrmPagoTarjeta.this);
                            builder.setTitle("Unable to perform refund");
                            builder.setMessage("Incorrect parameters");

                            builder.setPositiveButton("OK", null);
                            builder.show();
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                        break;
                    // Any other TRANSACTION_TYPE finishes without calling setResult, so the caller
                    // receives the default RESULT_CANCELED.
                    default:
                        finish();
                        break;
                }

            } else {
                //this is a recreated instance (on rotation or other)
                startingOrientation = savedInstanceState.getInt("STARTING_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                // When the key is absent, the fallback value matches neither portrait nor
                // landscape and reaches the default branch. The activity is locked back only when
                // the current orientation differs from the one recorded at first launch.
                if (startingOrientation != getResources().getConfiguration().orientation) {
                    switch (startingOrientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        default:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            break;
                    }
                }
            }

            btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shuts down the EcoA10 session before reporting RESULT_CANCELED to the
                    // caller.
                    EcoA10.terminate();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });

        } catch (Exception ignored) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // Saved so the else branch of onCreate can restore the launch orientation after
        // recreation.
        saveInstanceState.putInt("STARTING_ORIENTATION", startingOrientation);
    }


    /**
     * Request code that ties SignatureActivity's result back to onActivityResult.
     */
    static final int REQUEST_SIGNATURE = 1;

    /**To handle signature request*/
    @Override
    public void onTransactionRequestSignature(TransactionRequestSignatureInformation information) {
        // The library's signature information is passed on under TRANSACTION_INFORMATION; the
        // answer goes back to EcoA10 from onActivityResult.
        Intent signatureActivityIntent = new Intent(this, SignatureActivity.class);
        signatureActivityIntent.putExtra("TRANSACTION_INFORMATION", information);
        startActivityForResult(signatureActivityIntent, REQUEST_SIGNATURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGNATURE) {
            // A RESULT_OK reply must carry a BitmapSerializable under SIGNATURE_BITMAP. Any other
            // result code, including the user backing out, returns null to the library as no
            // signature.
            if (resultCode == Activity.RESULT_OK) {
                BitmapSerializable signatureSerializable = (BitmapSerializable) data.getSerializableExtra("SIGNATURE_BITMAP");
                Bitmap signatureBitmap = signatureSerializable.getBitmap();
                EcoA10.returnTransactionRequestedSignature(signatureBitmap);
            } else {
                EcoA10.returnTransactionRequestedSignature(null);
            }
        }
    }


    @Override
    public void onTransactionComplete(final TransactionResult transactionResult) {
        // The image view must be looked up before fillTransactionResult runs, since that method
        // draws into this field.
        transactionResultImageView = (ImageView) findViewById(R.id.transactionResultImageView);

        Button closeButton = (Button) findViewById(R.id.closeButton1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoA10.terminate();
                finish();
            }
        });
        fillTransactionResult(transactionResult);
        // From KITKAT on, tickets are saved as PDF and opened in a viewer. The caller also
        // receives extra datostarje, holding card AID, PAN and transaction number concatenated
        // with no separators. Below KITKAT, tickets are saved as PNG and no data Intent is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intX = new Intent();
            intX.putExtra("datostarje", transactionResult.cardAID + transactionResult.cardPAN + transactionResult.transactionNumber);
            saveTicketsPDF(transactionResult);
            EcoA10.terminate();
            setResult(Activity.RESULT_OK, intX);
            finish();
        } else {//API 18, printing PDF is available since 19, generating Bitmap Images
            saveTicketsImage(transactionResult);
            EcoA10.terminate();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**Transaction error*/
    @Override
    public void onTransactionError(com.ecopaynet.ecoa10.Error error) {
        // Unlike completion, no activity result is set here. The activity stays open showing the
        // error until the close button terminates the library and finishes.
        transactionError = error;
        transactionErrorTextView = (TextView) findViewById(R.id.transactionResultTextView);
        Button closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoA10.terminate();
                finish();
            }
        });
        fillTransactionResultE();
    }


    /**To display messages sent by the device*/
    @Override
    public void onTransactionDisplayMessage(final String message) {
        // Posting to the UI thread lets this callback be invoked from a non-UI thread while still
        // updating the TextView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceMessagesTextView.setText((String) message);
            }
        });
    }
    @Override
    public void onTransactionDisplayDCCMessage(final String message) {
        // DCC messages appear in a dialog whose single OK button only closes it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FrmPagoTarjeta.this);
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setPositiveButton("OK", null);
                alertDialogBuilder.create().show();
            }
        });
    }

    //Transaction ticket visualization and printing
    private void fillTransactionResult(TransactionResult transactionResult) {
        try {
            // Only the first generated ticket bitmap is shown. Any exception, including an empty
            // array, is swallowed and leaves the image view unchanged.
            Bitmap[] transactionTicketBitmaps = EcoA10.generateTransactionTicketsBMP(transactionResult);

            Bitmap transactionTicketBitmap = transactionTicketBitmaps[0];

            transactionTicketBitmap = addBorder(transactionTicketBitmap, Color.BLACK, 2);

            transactionResultImageView.setImageBitmap(transactionTicketBitmap);

        } catch (Exception ignored) { }

    }
    /**
     * Creates a bitmap larger by borderSize on every side, fills it entirely with borderColor,
     * then draws the original offset by borderSize, leaving a frame. For example, a 300x500 ticket
     * with borderSize 2 becomes 304x504 with the ticket drawn at (2, 2). The pixel config is taken
     * from the source bitmap.
     */
    private Bitmap addBorder(Bitmap bmp, int borderColor, int borderSize) {
        int imageWidth = bmp.getWidth(), imageHeight = bmp.getHeight();

        Bitmap bmWithBorder = Bitmap.createBitmap((imageWidth + borderSize * 2), (imageHeight + borderSize * 2), bmp.getConfig());
        Canvas canvas = new Canvas(bmWithBorder);
        canvas.drawColor(borderColor);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmWithBorder;
    }

    //Saving the ticket in the form of PDF
    private void saveTicketsPDF(TransactionResult transactionResult) {
        try {
            PdfDocument[] transactionTicketsPdfDocuments = EcoA10.generateTransactionTicketsPDF(transactionResult);

            // Tickets go under EcoA10/Tickets on external storage; mkdirs also creates any missing
            // parent folders.
            String path = android.os.Environment.getExternalStorageDirectory() + "/EcoA10/Tickets";
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            SimpleDateFormat formatoDel = new SimpleDateFormat("yyyyMMddHHmmss");
            Date fecha = new Date();
            // The base name is the current local time to the second, shared by every document of
            // this transaction.
            String cNomFile = formatoDel.format(fecha);
            String fileSector="";
            for (int i = 0; i < transactionTicketsPdfDocuments.length; i++) {
                PdfDocument pdfDocument = transactionTicketsPdfDocuments[i];

                // The first document is saved as the bare timestamp name and every later one gets
                // the _CC suffix.
                String filename = android.os.Environment.getExternalStorageDirectory() + "/EcoA10/Tickets/"+cNomFile+ (i == 0 ? "" : "_CC") + ".pdf";
                fileSector = filename;
                // Append is false, so an existing file with the same name is replaced.
                OutputStream fos = new FileOutputStream(filename, false);
                pdfDocument.writeTo(fos);
                fos.close();
                pdfDocument.close();
            }
            // fileSector ends up holding the name of the last document written, so only that file
            // is opened in the viewer.
            AbrirPDF(fileSector);

        } catch (Exception e) {
            // Failure to generate, write or open any document produces this same dialog, and the
            // remaining documents are skipped.
            Aviso("AVISO", "ERROR GUARDANDO TICKET");
        }
    }

    //Saving the ticket to the SD Card as the PNG
    private void saveTicketsImage(TransactionResult transactionResult) {
        try {
            Bitmap[] transactionTicketBitmaps = EcoA10.generateTransactionTicketsBMP(transactionResult);

            String path = android.os.Environment.getExternalStorageDirectory() + "/EcoA10/Tickets";
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            SimpleDateFormat formatoDel = new SimpleDateFormat("yyyyMMddHHmmss");
            Date fecha = new Date();
            String cNomFile = formatoDel.format(fecha);

            for (int i = 0; i < transactionTicketBitmaps.length; i++) {
                Bitmap bitmap = transactionTicketBitmaps[i];

                String filename = android.os.Environment.getExternalStorageDirectory() + "/EcoA10/Tickets/"+cNomFile+ (i == 0 ? "" : "_CC") + ".png";

                OutputStream fos = new FileOutputStream(filename, false);
                // PNG is lossless, so compress ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            }
        } catch (Exception e) {
            Aviso("AVISO", "ERROR GUARDANDO TICKET");
        }

    }

    // Draws on the screen concatenating strings with the transaction error information
    private void fillTransactionResultE() {
        try {
            // A null error terminates the library and closes the activity rather than showing
            // empty text.
            if (transactionError != null){
                // Code and message each end with CRLF, so the TextView shows them on separate
                // lines.
                String displayTransactionResult = transactionError.getCode()+ "\r\n";
                displayTransactionResult += transactionError.getMessage() + "\r\n";

                transactionErrorTextView.setText(displayTransactionResult);
            }else{
                EcoA10.terminate();
                finish();
            }

        } catch (Exception ignored) {
            Aviso("AVISO", "ERROR DE CONEXION");
        }
    }


    /**
     * Shows a modal dialog that back presses and outside touches cannot dismiss; only the Aceptar
     * button closes it. show returns at once, so callers that call finish right after do not wait
     * for the user.
     */
    public void Aviso(String cTitu, String cMensaje) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(cTitu);
        alertDialogBuilder.setMessage(cMensaje);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    private void AbrirPDF(String cNombrePDF) {
        Intent pdfViewIntent = new Intent(Intent.ACTION_VIEW);
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content URI that
        // FileProvider issues for this file.
        pdfViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pdfViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        File file = new File( cNombrePDF);
        // The authority must match a FileProvider declared for this app whose paths cover the
        // ticket folder. Otherwise getUriForFile throws IllegalArgumentException, which the catch
        // in saveTicketsPDF turns into the error dialog.
        Uri uri = FileProvider.getUriForFile(this, "velvonex.app.provider", file);

        pdfViewIntent.setDataAndType(uri, "application/pdf");
        // With no app able to view PDFs, startActivity throws ActivityNotFoundException, which is
        // also caught in saveTicketsPDF.
        startActivity(pdfViewIntent);
    }
}
