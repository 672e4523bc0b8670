/*
 * Drives login. The constructor resets the shared ApiData state and records the context. Login
 * checks credentials and permissions, creates the per-user ApiCache and a VelbevexClient, and
 * registers this object as the client's observer. The client's first notification detaches the
 * observer. A login response then either moves ApiData.appStatus from APP_INITING to APP_RUNNING
 * and calls onSuccess, or closes the client, returns to APP_STARTED and calls onError with a
 * localized message. Status lives in static ApiData fields, so all instances share it.
 */
package com.velbevex.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.ObserverData;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.AppStatus;
import com.velbevex.api.model.ApplicationFail;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * Main class of API
 */
public class ApiMain implements Observer {
	
	private Context mContext = null;
	
	private String[] mRequiredPermissions = null;
	private LoginListener mListener = null;
	
    private Hashtable<ApplicationFail, String> appCauses = null;

    /**
     * Constructor for Api Main
     * 
     * @param context
     *            Actual context
     */
    public ApiMain(Context context) {
        // Disposing first closes any client left from an earlier instance and clears stored
        // alarms. mContext must be assigned before createCauses, which reads its strings through
        // it.
        ApiData.dispose();
        this.mContext = context;
        ApiData.applicationContext = context.getApplicationContext();
        ApiData.appStatus = AppStatus.APP_STARTED;
        createCauses();
        createRequiredPermissions();
    }

    /**
     * Method for user authentication
     * 
     */
    private void Login(ApiDefaults defaults, LoginListener listener) throws Exception {
    	
		// The cache is created before the status check, so it is replaced on every call. ApiCache
		// needs ApiData.applicationContext, which the constructor sets.
		ApiCache.instance = new ApiCache(defaults.getUsername());

		// Checking and storing of defaults and listener happen only in APP_STARTED or
		// APP_RECONNECTING. In other states nothing is checked or stored here, and the public
		// Login still goes on to create a new client.
		if (ApiData.appStatus == AppStatus.APP_STARTED || ApiData.appStatus == AppStatus.APP_RECONNECTING) {
    		// Login needs either the user name with both PINs or the user name with a session id.
    		// It is rejected only when both sets are incomplete.
    		if (defaults.isSessionIdEmpty() && defaults.isUserInfoEmpty()) {
    			throw new Exception("Please provide UserInfo OR SessionId");
    		}
    		
    		if (hasRequiredPermissions()) {
    			ApiData.defaults = defaults;
                mListener = listener;
            } else {
    			throw new Exception(getRequiredPermissionsError());
            }
    	}
    }
    
    public void Login(ApiDefaults defaults, LoginListener listener, ArrayList<String> nodes) throws Exception {

    	// The checks run first, so an exception there stops before any client is created.
    	Login(defaults, listener);
    	
    	if (nodes == null || nodes.size() == 0) {
			authenticate(defaults);
		} else {
			authenticateWithNodes(defaults, nodes);
		}
    }

	@Override
	protected void finalize() throws Throwable {
		// Detaches from the shared client when this object is collected, so the client no longer
		// notifies it.
		if (ApiData.velbevexClient != null) {
			ApiData.velbevexClient.deleteObserver(this);
		}
		super.finalize();
	}
	
	private boolean hasRequiredPermissions() {
		for (String permission : mRequiredPermissions) {
	    	// Returns on the first denied permission.
	    	if (mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
	    		return false;
	    	}
    	}
    	return true;
	}
	
	private String getRequiredPermissionsError() {
		StringBuilder sb = new StringBuilder();
		sb.append("Please provide ");
		for (String permission : mRequiredPermissions) {
			sb.append(permission);
			sb.append(", ");
    	}
		// Removes the trailing ", ", so for permissions A and B the message reads "Please provide
		// A, B permission".
		sb.delete(sb.length() - 2, sb.length());
		sb.append(" permission");
		return sb.toString();
	}
	
	private void createRequiredPermissions() {
		mRequiredPermissions = new String[] {
				Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
	}
    
    private void createCauses() {
		// Maps each fail code to a localized message read from resources at construction.
		// Connection failure and unknown server error share one message. A code not in the table
		// gives a null message in onError.
		appCauses = new Hashtable<ApplicationFail, String>() {
			private static final long serialVersionUID = 651602800948374194L;

			{
				put(ApplicationFail.APP_FAIL_CONN_FAILED,
						mContext.getString(R.string.BILINMEYEN_SUNUCU_HATASI));
				put(ApplicationFail.APP_FAIL_USER_INVALID,
						mContext.getString(R.string.KULLANICI_ADI_VEYA_SIFRE_HATALI));
				put(ApplicationFail.APP_FAIL_MULTIPLE_SESSIONS_ONE_ACCOUNT,
						mContext.getString(R.string.HESABINIZLA_BIRDEN_FAZLA_OTURUM_ACILDI));
				put(ApplicationFail.APP_FAIL_NO_AUTH_FOR_ACCOUNT,
						mContext.getString(R.string.YETKI_HATASI));
				put(ApplicationFail.APP_FAIL_UNKNOWN_SERVER_ERROR,
						mContext.getString(R.string.BILINMEYEN_SUNUCU_HATASI));
				put(ApplicationFail.APP_FAIL_EXPIRED,
						mContext.getString(R.string.KULLANIM_SURESI_BITMISTIR));
				put(ApplicationFail.APP_FAIL_NO_AUTH_FOR_DEMO,
						mContext.getString(R.string.DEMO_KULLANIM_HAKKI_YOKTUR));
			}
		};
    }

    private void authenticate(ApiDefaults defaults) throws Exception {
		ApiData.appStatus = AppStatus.APP_INITING;
		GroupFactory.initSystemDefinedGroups(mContext);
		ApiData.velbevexClient = new VelbevexClient(defaults, mContext
				.getApplicationContext());
		ApiData.velbevexClient.addObserver(this);
    }
    
    private void authenticateWithNodes(ApiDefaults defaults, ArrayList<String> nodes) throws Exception {
    	ApiData.appStatus = AppStatus.APP_INITING;
		GroupFactory.initSystemDefinedGroups(mContext);
		ApiData.velbevexClient = new VelbevexClient(defaults, mContext
				.getApplicationContext());
		ApiData.velbevexClient.addObserver(this);
    }

    private void initialized(){
    	// Only a login in APP_INITING can succeed, so success notices in any other state are
    	// ignored.
    	if (ApiData.appStatus != AppStatus.APP_INITING) {
            return;
        }
    	ApiData.appStatus = AppStatus.APP_RUNNING;
    	if(mListener != null){
    		mListener.onSuccess();
		}
    }
    
    private void failed(ApplicationFail appFail){
    	// If the status is already APP_STARTED there is nothing to undo. Otherwise the client is
    	// closed and the status reset to APP_STARTED, which lets a later Login pass its checks
    	// again.
    	if (ApiData.appStatus == AppStatus.APP_STARTED) {
            return;
        }
    	ApiData.velbevexClient.close();
    	ApiData.appStatus = AppStatus.APP_STARTED;
    	if(mListener != null){
    		// errorCode is the fail constant's ordinal, so its value follows the enum's
    		// declaration order.
    		mListener.onError(appFail.ordinal(), appCauses.get(appFail));
		}
    }

    @Override
    public void update(Observable observable, Object data) {
        // The observer is removed on the first notification of any type, so only that one is
        // handled, even when it is not a login response.
        ApiData.velbevexClient.deleteObserver(this);
	
    	if (data instanceof ObserverData) {
			ObserverData observerData = (ObserverData) data;
			if (observerData.getType() == ObserverData.LOGIN_RESPONSE) {
				enforceLoginResponse(observerData);
			}
		}
    }

	private void enforceLoginResponse(ObserverData observerData) {
    	// A login response carries an Object array: the Integer result code first and, on failure,
    	// the ApplicationFail second. Codes other than success and failure are ignored.
    	Object[] response = (Object[]) observerData.getData();
        int responseCode = (Integer) response[0];
		switch (responseCode) {
			case ObserverData.LOGIN_SUCCESS:
				initialized();
				break;
		
			case ObserverData.LOGIN_FAILED:
				failed((ApplicationFail) response[1]);
				break;
			default:
				break;
		}
	}

}
