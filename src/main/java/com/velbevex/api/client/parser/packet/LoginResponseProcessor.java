/*
 * Handles a login response packet whose field 1 is a status. OK is accepted silently. NOK becomes
 * a login-failed ObserverData that is pushed to the client's listeners, with the failure reason
 * taken from the optional field 2. Any other status is ignored, and isValid only requires the two
 * fields that process always reads.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.ObserverData;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.model.ApplicationFail;

public class LoginResponseProcessor extends PacketProcessor
{ 	
	public LoginResponseProcessor(VelbevexClient velbevexClient)
	{
		super(velbevexClient);
	}

	@Override
	public void process(String[] packet) throws Exception 
	{
		if (packet[1].equals("OK"))
		{
			// nothing to do (the login was successful)
		}
		else if (packet[1].equals("NOK"))
		{
			// The code field is optional. If there is no field 2, an empty string is passed on,
			// which matches no known code and so reports an unknown server error.
			mClient.notifyListeners(getNokResponse(packet.length > 2 ? packet[2] : ""));
		}
	}

	@Override
	public boolean isValid(String[] packet) 
	{
		if (packet.length >= 2){
			return true;
		}
		return false;
	}
	
	
	private ObserverData getNokResponse(String errorCode)
	{
		if (errorCode.equals("2"))
		{
			return new ObserverData(ObserverData.LOGIN_RESPONSE, ObserverData.LOGIN_FAILED, ApplicationFail.APP_FAIL_USER_INVALID);
		}
		else if (errorCode.equals("5"))
		{
			return new ObserverData(ObserverData.LOGIN_RESPONSE, ObserverData.LOGIN_FAILED, ApplicationFail.APP_FAIL_EXPIRED);
		}
		else if (errorCode.equals("6"))
		{
			return new ObserverData(ObserverData.LOGIN_RESPONSE, ObserverData.LOGIN_FAILED, ApplicationFail.APP_FAIL_NO_AUTH_FOR_DEMO);
		}
		else
		{
			return new ObserverData(ObserverData.LOGIN_RESPONSE, ObserverData.LOGIN_FAILED, ApplicationFail.APP_FAIL_UNKNOWN_SERVER_ERROR);
		}
	}
}
