/*
 * Collects contact details and an optional PIN, checks them, and after a confirmation dialog
 * emails a request carrying two device identifiers obtained from Security. On confirm, Createfile
 * writes the same data to a text file in external storage and records it in outFile. MysendMail
 * then runs with the subject, body, preferences and that file, and the caller waits for its
 * result. MysendMail reads its mail settings from shared preferences and sends a two-part message:
 * the body text plus the file. Success shows a toast and closes the screen; any failure shows a
 * toast and keeps the form open.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class LicRequest extends Activity {
	
	String TAG = "LICREQ";
	TextView textView2;
	TextView textView3;
	TextView textView4;
	TextView textView5;
	EditText editText1;
	EditText editText2;
	EditText editText3;
	EditText editText4;
	/**
	 * Set by Createfile and passed to MysendMail as the attachment, so it only names the right
	 * file after Createfile has run.
	 */
	File outFile;
	SharedPreferences pref;
	Security ls=new Security();
	/**
	 * deviceuid and encryptakey are both filled from Security in onCreate. OnClickBtnSend refuses
	 * to run while either is empty, and both go into the mail body and the attachment.
	 */
	String deviceuid;
	String encryptakey;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licrequest);

        editText1=(EditText) findViewById(R.id.editText1);
        editText2=(EditText) findViewById(R.id.editText2);
        editText3=(EditText) findViewById(R.id.editText3);
        editText4=(EditText) findViewById(R.id.editText4);

        
        textView2=(TextView) findViewById(R.id.textView2);
        textView3=(TextView) findViewById(R.id.textView3);
        textView4=(TextView) findViewById(R.id.textView4);
        textView5=(TextView) findViewById(R.id.textView5);

        // Prefixes the layout's label texts with asterisk markers, once per onCreate.
        textView2.setText("* "+textView2.getText().toString());
        textView3.setText("* "+textView3.getText().toString());
        textView4.setText("* "+textView4.getText().toString());
        textView5.setText("** "+textView5.getText().toString());
        
        deviceuid=ls.gentrans();
        encryptakey=ls.encripta_dato_email(ls.generateDeviceId());
        editText4.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }
    
    public void OnClickBtnCancel (View v)
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
    	finish();
    }
    
    public void OnClickBtnSend (View v)
    {
    	// Without both identifiers the request cannot be built, so the whole form is skipped and
    	// only a toast appears.
    	if (!deviceuid.equals("") && !encryptakey.equals("")){
	    	boolean gonogo=true;
	    	// fieldm holds the message of the first failed check. Checks run in order (name, email
	    	// present, email format, phone, PIN), and the first failure stops the rest.
	    	String fieldm="";
	    	
	        // MysendMail reads the mail settings from this preferences file.
	        pref = getSharedPreferences("beltavel.apps.interautoscreen_preferences", Context.MODE_PRIVATE);
	
	        // matches() needs the whole entry to fit: letters, digits, '_', '.' or '-' before and
	        // after the '@', then a dot and at least two letters. For example, an entry ending in
	        // ".c" fails.
	        Pattern pattern1=Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
	        Matcher matcher1=pattern1.matcher(editText2.getText().toString());
	
	        // PIN form: digits, one or more hyphens, exactly six digits, hyphens, exactly nine
	        // digits, hyphens, then digits. For example, "12-123456-123456789-3" matches, and so
	        // does "-123456-123456789-", since the outer digit runs may be empty.
	        Pattern pattern2 = Pattern.compile("^[0-9]*+[-]+[0-9]{6}+[-]+[0-9]{9}+[-]+[0-9]*$");	
	        Matcher matcher2 = pattern2.matcher(editText4.getText().toString());
	    	
	        // FIELDS VALIDATION
	    	if (editText1.getText().toString().trim().length()==0) 
	        {
	    		gonogo=false; fieldm=getResources().getText(R.string.missingname).toString();
	        } else if (editText2.getText().toString().trim().length()==0) {
	        	gonogo=false; fieldm=getResources().getText(R.string.missingmail).toString();
	        } else if (!matcher1.matches()) {
	    		gonogo=false; fieldm=getResources().getText(R.string.wrongemail).toString();
	        } else if (editText3.getText().toString().trim().length()==0) {
	        	gonogo=false; fieldm=getResources().getText(R.string.missingtel).toString();
	        } else if (editText4.getText().toString().trim().length()!=0 && !matcher2.matches()) {
	        	gonogo=false; fieldm=getResources().getText(R.string.wrongpin).toString();
	    	}
	    	
	    	if (gonogo){
	
	    		// Nothing is sent until the user confirms; the cancel button just closes the
	    		// dialog.
	    		new AlertDialog.Builder(LicRequest.this)
	    	    .setIcon(android.R.drawable.ic_dialog_alert)
	    	    .setTitle(R.string.licrequestm)
	    	    .setMessage(R.string.reallysendreq)
	    	    .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() 
	    	    {
	    	        public void onClick(DialogInterface dialog, int which) 
	    	        {
	    	        	boolean procres=true;
	    	
	    
	    				String msubject;
	    				// The subject carries the PIN when one was typed, otherwise the contact
	    				// name.
	    				if (editText4.getText().toString().equals("")) {
	    					msubject="SOLICITUD PAIN LIC POSLITE: "+editText1.getText();
	    				} else {
	    					msubject="SOLICITUD PAIN LIC POSLITE: PIN="+editText4.getText();
	    				}
	    				// The body is a set of key=value lines ending in CRLF, using the raw field
	    				// text.
	    				String emailbody="SOLICITUD PAIN LIC PARA APLICACION INTERAUTO\r\n";					
	    				emailbody += "solicitud=LIC POSLITE\r\n";
	    				emailbody += "tipo_solicitud=8\r\n";
	    				emailbody += "version_datos=2\r\n";
	    				emailbody += "tipo_paquete=4\r\n";
	    				
	    				emailbody += "nombre_contacto="+editText1.getText()+"\r\n";
	    				emailbody += "email_contacto="+editText2.getText()+"\r\n";
	    				emailbody += "tel_contacto="+editText3.getText()+"\r\n";
	    				emailbody += "lic_poslite=Si"+"\r\n";
	    				emailbody += "id_poslite="+deviceuid+"\r\n";
	    				emailbody += "idtrans_poslite="+encryptakey+"\r\n";
	    				emailbody += "pin_poslite="+editText4.getText()+"\r\n";

	    				// The attachment is Datos.txt at the root of external storage; if it
	    				// cannot be written, the send is skipped.
	    				String sdpath=Environment.getExternalStorageDirectory().getPath()+"/";
	    				
	    				if (!Createfile(sdpath+"Datos.txt")){
	    					procres=false;
	    					Toast.makeText(getApplicationContext(),getResources().getText(R.string.attachmentnotcreated).toString(), Toast.LENGTH_SHORT).show();   				
	    				}

	    				if (procres){
	    					Toast.makeText(getApplicationContext(),getResources().getText(R.string.sendingmail).toString(), Toast.LENGTH_SHORT).show();
	    					try {
	    						// get() holds the dialog's click handler, which runs on the main
	    						// thread, until doInBackground returns. Any exception raised while
	    						// waiting counts as failure.
	    						procres=new MysendMail().execute(msubject,emailbody,pref,outFile).get();
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    						procres=false;
	    						Toast.makeText(getApplicationContext(),getResources().getText(R.string.notabletosendmail).toString(), Toast.LENGTH_SHORT).show();
	    	    			}
	    				}
	    				
	    	    		// On success the keyboard is hidden before the screen closes; on failure
	    	    		// the form stays open so the user can try again.
	    	    		if (procres)
	    	    		{
	    		            
	    					Toast.makeText(getApplicationContext(), R.string.mailsent, Toast.LENGTH_LONG).show();
	    			        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    			        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
	    					finish();
	    		            
	    		            
	    	    		}
	    	    		else
	    	    		{
	    	    			Toast.makeText(getApplicationContext(), R.string.notabletosendmail, Toast.LENGTH_LONG).show();
	    	    		}
	    				
	    	        }
	    	
	    	    })   			
	    	    .setNegativeButton(R.string.cancel, null)
	    	    .show();
	    	} else {
	    		Toast.makeText(getApplicationContext(), fieldm, Toast.LENGTH_SHORT).show();
	    	}
    	} else {
    		Toast.makeText(getApplicationContext(), R.string.notudidortid, Toast.LENGTH_LONG).show();
    	}
    	
    	
    	
    }
	

	/**
	 * Writes the request fields as key=value lines to outFileName and returns true only if both
	 * write and close succeed. On IOException it logs and returns false. outFile is assigned
	 * before the file is opened, so it names the path even when writing fails.
	 */
	private Boolean Createfile(String outFileName) {
		Log.d(TAG, "Creando Adjunto");
		Boolean returnCode = false;
		try {
			outFile = new File(outFileName);
			// A FileWriter opened without the append flag replaces any existing content of the
			// file.
			FileWriter fileWriter = new FileWriter(outFile);
			BufferedWriter out = new BufferedWriter(fileWriter);
			
			String textValues="solicitud=LIC POSLITE";
			textValues += "\rtipo_solicitud=8";
			textValues += "\rversion_datos=2";
			textValues += "\rtipo_paquete=4";
			
			// Field values are trimmed here, whereas the mail body uses the untrimmed text.
			textValues += "\rnombre_contacto="+editText1.getText().toString().trim();
			textValues += "\r\nemail_contacto="+editText2.getText().toString().trim();
			textValues += "\r\ntel_contacto="+editText3.getText().toString().trim();
			textValues += "\r\nlic_poslite=Si";
			textValues += "\r\nid_poslite="+deviceuid.trim();
			textValues += "\r\nidtrans_poslite="+encryptakey.trim();
			textValues += "\r\npin_poslite="+editText4.getText().toString().trim();
			
			out.write(textValues);
			out.close();
			returnCode = true;
		} catch (IOException e) {
			returnCode = false;
			Log.d(TAG, "IOException: " + e.getMessage());
		}
		
		Log.d(TAG, "Saliendo de crear adjunto");
		return returnCode;

	}
	
    //AsyncTask <clase1,clase2,clase3>
    //clase1 -> doInBackground()
    //clase2 -> llamada con Notify a onProgressUpdate()
    //clase3 -> lo que retorna al llamar al Execute
    private static class MysendMail extends AsyncTask <Object, Void, Boolean> {

		/**
		 * Parameters arrive by position as subject, body, preferences and attachment file, and are
		 * cast back. As a static nested class, the task cannot reach the activity's fields, so
		 * everything it needs comes through execute. It returns false when building or sending the
		 * message throws.
		 */
		@Override
		protected Boolean doInBackground(Object... pars) {
			String TAG1 = "LICREQ";
			Log.d(TAG1, "Entrando a envio de correo");
			boolean result=true;
			
			String subject =(String) pars[0];
			String body = (String) pars[1];
			SharedPreferences pref=(SharedPreferences) pars[2];
			File attachment=(File) pars[3];
        	String from;
        	String frompwd;
        	String to;
        	String host;
        	String port;
        	String tlsv;
        	String authen;
            
            // Each setting falls back to a built-in default when the preference is missing. The
            // two booleans become the "true"/"false" strings the mail properties take.
            host=pref.getString("acthost", "smtp.gmail.com");
            port=pref.getString("actport", "587");
            authen=pref.getBoolean("actauthen", true)?"true":"false";
            tlsv=pref.getBoolean("acttls", true)?"true":"false";
            from = pref.getString("actfrom", "licsender@mail.example"); 
            frompwd = pref.getString("actemailpsw", "YOUR_SMTP_PASSWORD");
            to = pref.getString("actdestemail", "licrequests@mail.example");
            
            Properties props = System.getProperties();
            props.setProperty("mail.transport.protocol", "smtp");
            props.setProperty("mail.smtp.host", host);
            props.setProperty("mail.smtp.user", from);
            props.setProperty("mail.smtp.password", frompwd);
            props.setProperty("mail.smtp.port", port);
            props.setProperty("mail.smtp.auth", authen);
            props.setProperty("mail.smtp.starttls.enable", tlsv);
            
            // Gives the session the stored sender name and password for when the server asks for
            // credentials.
            GMailAuthenticator gmauth =new GMailAuthenticator(from,frompwd);
            
            Log.d(TAG1, "Iniciando sesion de autenthicacion");
            Session session =Session.getDefaultInstance(props,gmauth);
            Log.d(TAG1, "Sesion authenticada");
            
            try {
            	
                MimeMessage message = new MimeMessage(session);
                message.setSender(new InternetAddress(from));
                message.setSubject(subject);
                
                // The message has two parts: the body as plain text, then the attachment, named
                // after the file.
                MimeBodyPart mbp1=new MimeBodyPart();
                mbp1.setText(body);
                MimeBodyPart mbp2 = new MimeBodyPart();
                FileDataSource fds=new FileDataSource(attachment);
                mbp2.setDataHandler(new DataHandler (fds));
                mbp2.setFileName(fds.getName());
                
                Multipart mp=new MimeMultipart();
                mp.addBodyPart(mbp1);
                mp.addBodyPart(mbp2);
                
               message.setContent(mp);
               
               // A comma after the first character means a list, parsed into several recipients;
               // for example, "x,y" gives two. Otherwise the string, including one starting with a
               // comma, is used as a single address.
               if (to.indexOf(',') > 0)
                    message.setRecipients(Message.RecipientType.TO,InternetAddress.parse(to));
               else
                    message.setRecipient(Message.RecipientType.TO,new InternetAddress(to));

                Log.d(TAG1, "Enviando correo");
                Transport.send(message);
                
            } catch (Exception e) {
            	result=false;
            	Log.d(TAG1, "Error enviando correo:"+e);
            
            }
            if (result) {
            	Log.d(TAG1, "Correo Enviado");
            }
            
            return result;
            
		}       
        /**
         * Returns the username and password given at construction whenever JavaMail asks for
         * authentication.
         */
        class GMailAuthenticator  extends Authenticator {
        	String user;
        	String pw;
        	
        	public GMailAuthenticator(String username,String password)	{
        		super();
        		this.user=username;
        		this.pw=password;
        	}
        	
        	@Override
        	public PasswordAuthentication getPasswordAuthentication() {
        		return new PasswordAuthentication(user,pw);
        	}
        }

    }
	
}
