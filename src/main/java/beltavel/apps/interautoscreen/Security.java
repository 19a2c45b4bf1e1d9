/*
 * Builds identifiers from android.os.Build fields and passes them, with a stored code, to Pain for
 * checking. okgo1 ties these together by combining gentrans, generateDeviceId and the "actcode"
 * preference in a single valida_clave_ok call.
 */
package beltavel.apps.interautoscreen;

import android.content.SharedPreferences;

import com.pain.utils.Pain;

public class Security {
	SharedPreferences pref;
	
	public boolean valida_clave_ok(String tran, String udiden, String dato)
	{
		Pain pain = new Pain();
		
		return pain.claveValida(tran, udiden, dato);
	}
	
	public String generateDeviceId()
    {
        String auxuuid = "INTERA_" + android.os.Build.MODEL + android.os.Build.SERIAL;
        return auxuuid;
    }
	
	public String gentrans()
	{
        String idtran = "INTERA_" + android.os.Build.BOARD; 
        return idtran;
	}	

	public String encripta_dato_email(String dato)
	{
		Pain pain = new Pain();
		return pain.encripta_dato(dato);
	}
	
	public boolean okgo1(SharedPreferences ppref)
    {		
		// A missing "actcode" preference is passed as an empty string, not null.
		boolean okgo = valida_clave_ok(gentrans(), generateDeviceId(),
				ppref.getString("actcode", ""));
    		  		
        return okgo;
    }    
	
}
