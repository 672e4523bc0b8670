package com.velbevex.servicetracking;

import com.velbevex.servicetracking.rest.ApiClient;
import com.velbevex.servicetracking.rest.ApiInterface;

/**
 * Verilerin depolanacağı yer
 */
public class Repository {
    //region variables
    private static Repository mInstance = null;
    private ApiInterface apiService;
    //endregion

    //region constructors
    /**
     * instance çağırıldığında bir  oluşturur
     */
    public static Repository instance() {
        if(mInstance==null){
            mInstance = new Repository();
        }

        return mInstance;
    }

    /**
     * Bu singleton bir class olduğundan dolayı dışardan erişimi engellemek için private cons.
     */
    private Repository() {
    }
    //endregion

    //region Properties
    public ApiInterface getApiService(){
        return apiService;
    }
    //endregion

    //region methods
    public void setApiBaseUrl(String baseUrl){
        if(!baseUrl.startsWith("http")){
            baseUrl = "http://"+baseUrl;
        }
        ApiClient.updateBaseUrl(baseUrl);
        apiService = ApiClient.getClient();
    }
    //endregion

}
