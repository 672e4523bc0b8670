package com.velbevex.servicetracking.ProgramCache;

import android.content.Context;

import com.velbevex.api.util.DateFormat;
import com.velbevex.servicetracking.dto.AnnouncementsDetailDTO;
import com.velbevex.servicetracking.dto.PassengerInfoDetailDTO;
import com.velbevex.servicetracking.dto.RouteDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Biz bu cache sınıfı içerisinde API'den gelen response content larını saklayacağız
 */
public class UserData {
    //region build variables
    public static boolean isPublicUser = false;
    //endregion

    //region variables
    public static String mSessionId= null;
    public static String userGroupLogo = "";
    /**
     * Kullanıcının erişebildiği rotaların listesi
     */
    public static ArrayList<RouteDTO> mAvaibleRouteList = null;
    /**
     * Kullanıcının seçmiş olduğu rotayı tutar
     */
    public static RouteDTO mSelectedRoute = null;

    public static List<AnnouncementsDetailDTO> mAnnouncementResultList;
    public static DateFormat shortDateFormat = new DateFormat("HH:mm:ss");
    public static DateFormat fullDateFormat= new DateFormat("dd.MM.yyyy HH:mm:ss");
    public static PassengerInfoDetailDTO mLoadInfoResult;
    public static String loadId;
    public static String vehicleNode;
    public static Context applicationContext = null;
    //endregion

    //region properties
    public static String[] getRouteTitles(){
        String[] routeTitles = new String[mAvaibleRouteList.size()];
        for (int i = 0;i<mAvaibleRouteList.size();i++)
            routeTitles[i] = mAvaibleRouteList.get(i).getName();

        return routeTitles;
    }
    //endregion
}
