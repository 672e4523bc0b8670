package com.velbevex.servicetracking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zennonix.exception.APIException;
import com.zennonix.location.Position;
import com.zennonix.map.Icon;
import com.zennonix.map.ItemizedOverlay;
import com.zennonix.map.MapLayer;
import com.zennonix.map.MapView;
import com.zennonix.map.OverlayItem;
import com.zennonix.map.RotationTilt;
import com.velbevex.api.ApiCache;
import com.velbevex.api.ApiData;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.map.VelbevexMap;
import com.velbevex.api.map.VelbevexMapLayer;
import com.velbevex.api.map.listener.BaseMapListener;
import com.velbevex.api.map.listener.CurrentLocationListener;
import com.velbevex.api.model.Device;
import com.velbevex.servicetracking.ProgramCache.UserData;
import com.velbevex.servicetracking.ProgramCache.UserPreference;
import com.velbevex.servicetracking.dialog.MapLayerChangedListener;
import com.velbevex.servicetracking.dto.PassengerInfoDTO;
import com.velbevex.servicetracking.dto.PointDTO;
import com.velbevex.servicetracking.dto.RouteDTO;
import com.velbevex.servicetracking.rest.ApiClient;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen for the passenger's vehicle. It evaluates the route time windows in UserData, draws
 * the selected route's points, follows the vehicle node, and schedules a reload when the active
 * window ends. The TextView fields are static, so they point at the views of the most recently
 * created instance.
 */
public class MapActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        NavigationView.OnNavigationItemSelectedListener, BaseMapListener, MapLayerChangedListener,
        CurrentLocationListener {

    /**
     * Haritayı çekeceğiniz MapView
     */
    private VelbevexMap mVelbevexMap = null;

    /**
     * Harita linkleri
     */
    protected static List<MapLayer> mapLayers;
    /**
     * Araç plakası
     */
    private static TextView txtVehiclePlate;
    /**
     * Sofor isim
     */
    private static TextView txtDriverName;
    /**
     * Arac hız
     */
    private static TextView txtVehicleSpeed;
    /**
     * Arac konumu son veri alis tarihi
     */
    private static TextView txtLastGpsDateTime;
    /**
     * Arac konumu
     */
    private static TextView txtVehicleAddress;
    /**
     * Bottom slide up animation
     */
    private Animation animSlideUp = null;
    /**
     * Bottom slide down animation
     */
    private Animation animSlideDown = null;

    /**
     * Intent extra key read on the login screen. The literal "Error" in checkDevice carries the
     * same value.
     */
    protected static final String ERROR = "Error";
    /**
     * Aracın bağlı olduğu aygıt
     */
    private Device device;
    /**
     * Harita üzerine çizilen overlay
     */
    private static final String NAME_DEVICE_OVERLAY = "Devices";
    /**
     * Başarılı olma durumu
     */
    public static final int STATUS_CODE_SUCCESS = 0;
    /**
     * Beklenmeyen hata durumu
     */
    public static final int STATUS_CODE_UNEXPTECTEDERROR = 1;
    /**
     * Şu anki zaman aralığında yolcu için güzergah bilgisi yok hatası
     */
    public static final int STATUS_CODE_OUTOFTIMERANGE = 2;
    /**
     * Hiç güzergah olmaması durumu
     */
    public static final int STATUS_CODE_NOROUTEINFO = 3;
    /**
     * Zaman aralığı olmadan güzergah gelmesi durumu
     */
    public static final int STATUS_CODE_NOTIMEINTERVAL = 4;
    /**
     * Şu anki durum
     */
    private int mStatus;
    /**
     * Timer
     */
    private Timer mTimer;
    /**
     * Son seçilen rotanın sırası
     */
    private int mLastSelectedRoutePosition = 0;
    /**
     * Harita linklerinden trafik linki
     */
    protected static final int TRAFFIC_LAYER = 6;
    /**
     * Kümeleme arkaplan rengi
     */
    protected static final int CLUSTER_BGCOLOR = Color.GRAY;

    /**
     * Bound by ButterKnife.bind in onCreate. It stays null until then, and findControls reads it,
     * so binding must come first.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.trafficIcon)
    ImageView mTrafficIcon;

    private static final String ACTION_BAR_BACKGROUND = "#172D41";

    /**
     * Velbevex harita linkinin sırası
     */
    public static final int VELBEVEX_MAP_LAYER = 0;

    /**
     * Google map linkinin sırası
     */
    public static final int GOOGLE_MAP_LAYER = 4;

    /**
     * Google sattelite linkinin sırası
     */
    public static final int GOOGLE_SATTELITE_LAYER = 1;
    private static int currentSelectedMapLayer;

    /**
     * Activiteyi oluşturuyor
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar overlay feature must be requested before setContentView, because Android
        // rejects feature requests once content is set.
        super.onCreate(savedInstanceState);
        // action bar overlay özelliği isteniyor
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // xml yükleniyor
        setContentView(R.layout.activity_map);

        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // drawer layout ve xml yükleniyor
        DrawerLayout drawer =
                findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawer,
                        mToolbar, R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // controle methodu
        findControls();
        // harita conrtolleri ayarlar
        setMapControls();
        // animasyon controlleri ayarlar
        createAnimators();
        // rota konroller
        calculateTimeIntervalAndSetRouteStatus();
        // gönderilen verilere göre mapdeki aracı gösterme methodu
        setDeviceStatus(mStatus);
        //aracın verileri devicedan sağlanıyor
        if (UserData.vehicleNode != null) {
            // vehicleNode is set only once an available route is found, so with no route the
            // vehicle info is never read.
            checkDevice();
        }
    }

    @Override
    protected void onDestroy() {
        // No reload runs for a screen that is gone.
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * UI controlleri tanımlanıyor ve diğer controller methodları çalıştırılıyor
     */
    private void findControls() {
        mVelbevexMap = findViewById(R.id.map);
        txtDriverName = findViewById(R.id.driverName);
        txtVehicleAddress = findViewById(R.id.txtVehicleAddress);
        txtVehiclePlate = findViewById(R.id.vehiclePlate);
        txtVehicleSpeed = findViewById(R.id.vehicleSpeed);
        txtLastGpsDateTime = findViewById(R.id.vehicleLastGpsDateTime);
        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        TextView txtDrawerUsername = header.findViewById(R.id.drawerUsername);
        txtDrawerUsername.setText(UserPreference.instance.getUserName());// navigation drawer giriş yapan kullancı adını gösterme kısmı
        mTrafficIcon.setOnClickListener(mOnTrafficButtonClicked);
        mTimer = new Timer();
        if (checkTraffic()) {// trafik açık mı kontrolü
            // trafik varsa trafik simge rengi değişiyor
            setTrafficIconTint(R.color.trafficIconGreenTint);

        } else {// trafik yoksa simge rengi değişiyor
            setTrafficIconTint(R.color.trafficIconWhiteTint);
        }
    }

    public void setTrafficIconTint(int color) {
        // MULTIPLY multiplies the icon's pixels by the resource colour, tinting it green (traffic
        // on) or white (off).
        mTrafficIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Aracın device içinde node'u varsa alıyor
     */
    private void checkDevice() {
        // A null device while load info exists means the server has no such vehicle. The user is
        // forgotten and sent back to login with a message.
        device = GroupFactory.getAllDevicesGroup().getDevice(UserData.vehicleNode);
        if (device == null && UserData.mLoadInfoResult != null) {
            // aracın devicenode'u yoksa uyarı çıkarma methodu çalışıyor
            UserPreference.forgetUser();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("Error","Bağlandığınız sunucuda aracınız bulunmamaktadır. Lütfen servis firmanizla iletişime geçiniz.");
            startActivity(intent);
            finish();
        } else {
            // kullanıcı arayüz gösterme kısmı
            txtVehicleSpeed.setText(getString(R.string.vehicleSpeed) + " : " + device.getSpeed() + " " + getString(R.string.km_h) + " | ");
            txtLastGpsDateTime.setText(getString(R.string.lastGpsDateTime) + " : " + convertDateToString(device.getLastGpsDate()));
            txtVehicleAddress.setText(device.getAddress());
        }

    }

    /**
     * Trafiğin açık olup olmadığını control method
     */
    private boolean checkTraffic() {
        // Index 6 of ApiData.mapLayers is the traffic layer. Traffic counts as on exactly when the
        // cached layer list contains that entry.
        return ApiCache.instance.getMapLayers().contains(ApiData.mapLayers.get(TRAFFIC_LAYER));
    }

    /**
     * Şu anki zaman aralığında güzergah olmamsı uyarısı
     */
    private void warningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.uyari));
        builder.setMessage(getString(R.string.uyari_zaman_araligi))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Mapde güzergah ekleme methodu
     *
     * @throws APIException
     */
    private void addPin() throws APIException {// güzergah noktalarını harita üzerine çizen method
        RotationTilt rotate = new RotationTilt(RotationTilt.RotateReference.MAP, RotationTilt.TiltReference.SCREEN);
        Bitmap iconDeparture = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_departure_point, new BitmapFactory.Options());
        //drawable lar için bitmap çağırma methodu
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_point, new BitmapFactory.Options());
        //drawable lar için bitmap çağırma methodu
        Bitmap iconArrival = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_arrival_point, new BitmapFactory.Options());
        // bitmaplerden harita ikonları oluşturuyoruz
        Icon departureIcon = new Icon(iconDeparture);
        Icon pointIcon = new Icon(icon);
        Icon arrivalIcon = new Icon(iconArrival);
        // Every pin below goes into the overlay named "Devices".
        ItemizedOverlay overlays = mVelbevexMap.getMapView().getOverlaysByName(NAME_DEVICE_OVERLAY);
        //haritadan pin ekleyeceğimiz overlay adıyla çağırıyoruz
        for (int i = 0; i < UserData.mSelectedRoute.getPoints().size(); i++) {//güzergahın noktaları kadar dönüyor

            Position devPos = new Position(UserData.mSelectedRoute.getPoints().get(i).getLatitude(), UserData.mSelectedRoute.getPoints().get(i).getLongitude());
            OverlayItem out = null;
            if (hasPoint()) {
                // When load info has a point, the passenger's own stop gets the departure icon and
                // every other stop gets the plain icon. Ids are compared as int values, not as
                // boxed objects.
                if (UserData.mSelectedRoute.getPoints().get(i).getPointId().intValue() == UserData.mLoadInfoResult.getPoint().getId().intValue()) {
                    out = new OverlayItem(devPos, departureIcon, UserData.mSelectedRoute.getPoints().get(i).getName(), rotate);
                    overlays.addOverlayItem(out);
                } else {
                    out = new OverlayItem(devPos, pointIcon, String.valueOf(UserData.mSelectedRoute.getPoints().get(i).getName()), rotate);
                    overlays.addOverlayItem(out);
                }
            } else {
                out = new OverlayItem(devPos, pointIcon, String.valueOf(UserData.mSelectedRoute.getPoints().get(i).getName()), rotate);
                overlays.addOverlayItem(out);
            }

        }
        if (UserData.mLoadInfoResult.getOrganization() != null) {
            Position devPos2 = new Position(UserData.mLoadInfoResult.getOrganization().getPoint().getLatitude(), UserData.mLoadInfoResult.getOrganization().getPoint().getLongitude());
            // Organization pin: the arrival icon when the route goes to the organization, the
            // departure icon otherwise.
            OverlayItem out2 = new OverlayItem(devPos2, !UserData.mSelectedRoute.isIsToOrganization() ? departureIcon : arrivalIcon, UserData.mLoadInfoResult.getOrganization().getName(), rotate);
            overlays.addOverlayItem(out2);
        }
    }

    /**
     * True when the load info carries a passenger point.
     */
    private boolean hasPoint() {
        return UserData.mLoadInfoResult.getPoint() != null;
    }

    /**
     * Mapde çizilen güzergahları clear etme kısmı
     */
    private void clearMap() {
        mVelbevexMap.hideAllDevices();
    }

    /**
     * Listede olan linkleri çekme methodu
     */
    private List<VelbevexMapLayer> getLayers() {
        List<VelbevexMapLayer> layerList = new Vector<>();

        for (int i = 0; i < ApiCache.instance.getMapLayers().size(); i++) {
            // Every cached layer is cast to VelbevexMapLayer. Any other MapLayer type in the cache
            // throws ClassCastException here.
            layerList.add((VelbevexMapLayer) ApiCache.instance.getMapLayers().get(i));
        }

        return layerList;
    }

    /**
     * Trafiğin linkini açma kapama kısmı
     */
    private boolean setTrafficLayer(List<MapLayer> mapLayers) {
        // Toggles the traffic entry in place. The return value is the new state: true means
        // traffic is now on.
        if (mapLayers.contains(ApiData.mapLayers.get(TRAFFIC_LAYER))) {
            mapLayers.remove(ApiData.mapLayers.get(TRAFFIC_LAYER));
            return false;
        } else {
            mapLayers.add(ApiData.mapLayers.get(TRAFFIC_LAYER));
            return true;
        }
    }

    /**
     * Harita butonlarını ayarlama kodlar
     */
    private void setMapControls() {
        mVelbevexMap.setListener(this);
        try {
            mVelbevexMap.enableZoomControls(true);
            mVelbevexMap.hideAllDevices();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Bottom taskbar için animation loader
     */
    private void createAnimators() {
        animSlideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        animSlideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
    }

    /**
     * Bottom taskbarı gösterme
     */
    public void showAnimated() {
        // The view is made visible first so the slide animation has something to draw.
        findViewById(R.id.infoBar).setVisibility(View.VISIBLE);
        findViewById(R.id.infoBar).startAnimation(animSlideDown);
        setInfoBarText();//bottombar text changer method
    }

    /**
     * Bottom taskbarı gizleme
     */
    public void hideAnimated() {
        findViewById(R.id.infoBar).startAnimation(animSlideUp);
        findViewById(R.id.infoBar).setVisibility(View.INVISIBLE);
    }

    /**
     * Güzzergah zaman aralığı kontrolü
     *
     * @param isChangeButtonSelect Güzergah değiştirildi mi,değiştirilmedi mi
     * @param selectedRoute        Seçilen güzergah
     */
    private void calculateTimeInterval(boolean isChangeButtonSelect, RouteDTO selectedRoute) { // güzergahın başlangıç ve bitiş noktaları control methodu
        Date endDate = null;
        Date currentDate = null;
        Date startDate = null;
        // Uses the default time zone. Only the time of day is parsed, so the current time and the
        // route bounds all fall on the same base day and compare directly.
        SimpleDateFormat df = new SimpleDateFormat("HHmmss");
        try {
            // Only a slice of the server's date-time string is parsed, so the check against route
            // windows ignores the calendar date.
            currentDate = df.parse(UserData.mLoadInfoResult.getCurrentDateTime().substring(8, 14));
            //currentDateTime stringinin 8. ile 14. karakterleri arası (HHmmss) saat olarak çözülüyor
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        long currentDateTime = currentDate.getTime();
        //currentDateTime sunucudan gelen şu anki zaman
        if (selectedRoute.getTraceableEndTime() != null && selectedRoute.getTraceableStartTime() != null) {
            try {
                startDate = df.parse(selectedRoute.getTraceableStartTime().substring(8, 14));
                endDate = df.parse(selectedRoute.getTraceableEndTime().substring(8, 14));
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            long startTime = startDate.getTime();
            long endTime = endDate.getTime();
            //end time>currentDateTime >start time arasındaysa günzergah mevcut
            if (endTime > currentDateTime && currentDateTime > startTime) {
                mStatus = STATUS_CODE_SUCCESS;
                // On a route change the route is already in mAvaibleRouteList. Adding it again
                // would duplicate it and shift the positions used by the route menu.
                if (!isChangeButtonSelect) {
                    //güzergah değişikliği değilse uygun güzergah listeye ekleniyor
                    UserData.mAvaibleRouteList.add(selectedRoute);

                }
                // The reload fires when the window closes. Example: end 18:00:00, now 17:30:00
                // gives diff = 1,800,000 ms, so getLoadInfo runs 30 minutes later.
                long diff = endTime - currentDateTime;
                if (diff < 0) {
                    setTimerTimeAndTask(Long.MAX_VALUE);
                } else {
                    setTimerTimeAndTask(diff);
                }
            } else {
                // Every path writes mStatus, so a route in range is shown again after a route out of
                // range was picked.
                mStatus = STATUS_CODE_OUTOFTIMERANGE;
            }
        } else {
            mStatus = STATUS_CODE_OUTOFTIMERANGE;
            FirebaseCrashlytics.getInstance().recordException(new Throwable("TracableEndTime or TracalbeStartTime null"));
        }
    }

    /**
     * Güzergah olup olmama kontrol
     */
    private void calculateTimeIntervalAndSetRouteStatus() {
        // An empty route list gives NOROUTEINFO, which setDeviceStatus has no case for, so the map
        // stays untouched.
        if (UserData.mLoadInfoResult.getRoutes().size() == 0) {
            mStatus = STATUS_CODE_NOROUTEINFO;
        } //Route sayısı 0 değilse
        else {
            // Each route is checked on its own. Any route out of range sets OUTOFTIMERANGE, but
            // one available route switches the status to SUCCESS below. Each in-range route also
            // schedules its own reload on mTimer.
            for (int i = 0; i < UserData.mLoadInfoResult.getRoutes().size(); i++) {
                calculateTimeInterval(false, UserData.mLoadInfoResult.getRoutes().get(i));
            }
            if (UserData.mAvaibleRouteList.size() > 0) {
                mStatus = STATUS_CODE_SUCCESS;
                // The first available route becomes the selected one. Its vehicle node drives
                // checkDevice, the map focus and the speed updates.
                UserData.mSelectedRoute = UserData.mAvaibleRouteList.get(0);
                UserData.vehicleNode = UserData.mSelectedRoute.getVehicleDeviceNode();
            }
        }
    }

    /**
     * Timer ayar ve bitiminde çalışacak methodu tanımlama
     */
    private void setTimerTimeAndTask(long end) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                getLoadInfo();
            }
        };
        // The tasks of all routes share mTimer, so cancelTimer stops every one of them. The task
        // runs on the Timer's background thread.
        mTimer.schedule(timerTask, end);
    }

    /**
     * Timerı İptal eder
     */
    private void cancelTimer() {
        // A Timer cannot be rescheduled once cancelled, so a new one takes its place.
        mTimer.cancel();
        mTimer = new Timer();
    }

    /**
     * Bottom taskbarın çalışma propertiesleri
     */
    private void setInfoBarTextProp() {
        txtDriverName.setTextSize(15f);
        txtVehiclePlate.setTextSize(15f);
        txtVehicleSpeed.setTextSize(15f);
        txtLastGpsDateTime.setTextSize(15f);
    }

    /**
     * Botton taskbara değerleri setler
     */
    private void setInfoBarText() {
        setInfoBarTextProp();
        if (UserData.mSelectedRoute.getDriverName() != null) {
            txtDriverName.setText(UserData.mSelectedRoute.getDriverName());
        } else {
            txtDriverName.setText("");
        }
        if (UserData.mSelectedRoute.getVehicleLicensePlate() != null) {
            txtVehiclePlate.setText("(" + UserData.mSelectedRoute.getVehicleLicensePlate() + ")");
        } else {
            txtVehiclePlate.setText("");
        }
        setSpeedText(device);

    }

    /**
     * Only SUCCESS and OUTOFTIMERANGE change the map. Every other code leaves it as it is.
     */
    private void setDeviceStatus(int mStatus) {// uygun bir güzergah varsa haritada gösterir
        switch (mStatus) {
            case STATUS_CODE_SUCCESS:
                if (UserData.vehicleNode != null) {
                    try {
                        addPin();
                        mVelbevexMap.showDevice(UserData.vehicleNode);
                        mVelbevexMap.setDeviceSelected(UserData.vehicleNode);
                        mVelbevexMap.focusDevice(UserData.vehicleNode);
                    } catch (APIException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
                break;

            case STATUS_CODE_OUTOFTIMERANGE:
                mVelbevexMap.hideAllDevices();
                hideAnimated();
                showAlert(getString(R.string.warning), getString(R.string.uyari_zaman_araligi));
                break;
        }
    }

    /**
     * Uyarı verme kısmı
     */
    private void showAlert(String title, String msg) {
        // Posting to the UI thread lets this be called from the Timer thread or a network
        // callback.
        runOnUiThread(() ->
                new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                        .show()
        );
    }

    /**
     * layerIndex is whichever index the map dialog passes: 0, 4 or 1.
     */
    private void setMapLayers(int layerIndex) {
        mapLayers = ApiCache.instance.getMapLayers();
        // The traffic setting survives a base map change. The list is rebuilt with at most two
        // entries: traffic first, then the chosen base layer.
        if (mapLayers.contains(ApiData.mapLayers.get(TRAFFIC_LAYER))) {
            mapLayers.clear();
            mapLayers.add(ApiData.mapLayers.get(TRAFFIC_LAYER));
            mapLayers.add(ApiData.mapLayers.get(layerIndex));
            setTrafficIconTint(R.color.trafficIconGreenTint);

        } else {
            mapLayers.clear();
            mapLayers.add(ApiData.mapLayers.get(layerIndex));
            setTrafficIconTint(R.color.trafficIconWhiteTint);
        }
        // Must be written back before onMapLayerChanged, because getLayers reads from ApiCache,
        // not from the local list.
        ApiCache.instance.setMapLayers(mapLayers);
        onMapLayerChanged(getLayers());
    }

    /**
     * Toast Method
     *
     * @param resId string resource
     */
    private void toast(int resId) {
        Toast.makeText(getBaseContext(), getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * Aktif Güzergahları çekme kısmı
     */
    private void getLoadInfo() {
        Repository.instance().getApiService().getPassenger(UserPreference.getSessionId(), UserData.loadId).enqueue(new Callback<PassengerInfoDTO>() {
            @Override
            public void onResponse(Call<PassengerInfoDTO> call, Response<PassengerInfoDTO> response) {
                if (ApiClient.checkServerError(response)) {
                    // The stored load info is replaced only when the reply has at least one route,
                    // so an empty reply keeps the previous routes and only shows a warning.
                    if (response.body().getStatus() == 0) {
                        if (response.body().getResult().getRoutes().size() > 0) {
                            UserData.mLoadInfoResult = response.body().getResult();
                            // The routes and pins of the last check are dropped, so they are
                            // neither listed twice nor kept when their window has closed.
                            UserData.mAvaibleRouteList = new ArrayList<>();
                            clearMap();
                            cancelTimer();
                            calculateTimeIntervalAndSetRouteStatus();
                            setDeviceStatus(mStatus);
                        } else {
                            showAlert(getString(R.string.warning), getString(R.string.noRouteInfo));
                            FirebaseCrashlytics.getInstance().recordException(new Throwable("getLoadsInfo(Map) No Route Found Error"));
                        }
                    } else {
                        toast(R.string.unexpected_error);
                        FirebaseCrashlytics.getInstance().recordException(new Throwable("getLoadsInfo(Map) Status Error, Status:" + response.body().getStatus()));
                    }

                } else {
                    toast(R.string.unexpected_error);
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("getLoadsInfo(Map) ErrorCode: " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<PassengerInfoDTO> call, Throwable t) {
                toast(R.string.unexpected_error);
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Tarihi metne çevirir
     *
     * @param time çevrilecek tarih
     */
    private String convertDateToString(Date time) {
        // Output looks like day/month/year hours:minutes:seconds in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return format.format(time);
    }

    /**
     * Nesneyi hız değişikliğini güncelleme
     *
     * @param device Aracın device nesnesi
     */
    private void setSpeedText(Device device) {
        if (device != null) {
            // Posted to the UI thread so device updates can come from any thread.
            runOnUiThread(() -> {
                txtVehicleSpeed.setText(getString(R.string.vehicleSpeed) + " : " + device.getSpeed() + " " + getString(R.string.km_h) + " | ");
                txtLastGpsDateTime.setText(getString(R.string.lastGpsDateTime) + " : " + convertDateToString(device.getLastGpsDate()));
                txtVehicleAddress.setText(device.getAddress());
            });
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Map Listener">
    @Override
    public void onZoomEnd(MapView p_MapView, int p_ZoomLevel) {
    }

    public void onLocationRequested() {
    }

    public void onLocationResponse() {
    }

    @Override
    public void onLocationServicesStatusChanged(boolean isEnabled) {
    }

    @Override
    public void onMapError(int errorCode, String errorMessage) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(ERROR,errorMessage);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDeviceUpdated(Device device) {
        //burada harita üzerinde seçili aracın konum bilgisinin güncellenmesini sağlıyoruz
        // Checked on the UI thread, where a route pick changes the vehicle, so that a packet of the
        // old vehicle still on its way does not put its values back in the bar.
        runOnUiThread(() -> {
            if (device.node.equals(UserData.vehicleNode)) {
                setSpeedText(device);
            }
        });
    }

    @Override
    public void onRouteRequested() {
    }

    @Override
    public void onRouteRequestFinished(int routeRequestResult, Exception exception) {
    }

    @Override
    public void onMapObjectSelected(boolean selected, Object object) {
        //nesne seçildiyse bilgi çubuğunu göster, seçim kalktıysa gizle
        if (selected) {
            showAnimated();
        } else {
            hideAnimated();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ListItem Click Listener">
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Options Menu">
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.routeList) {
            new MaterialDialog.Builder(this)
                    .title(R.string.select_route)
                    .items(UserData.getRouteTitles())
                    .widgetColorRes(R.color.greenColor)
                    .itemsCallbackSingleChoice(mLastSelectedRoutePosition, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            onRouteChanged(which);
                            // which is used as an index into mAvaibleRouteList, so the titles from
                            // getRouteTitles must follow the same order. The position is kept so
                            // the dialog reopens with that item checked.
                            mLastSelectedRoutePosition = which;
                            return true;
                        }
                    }).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Map ListItem Click Listener">
    @Override
    public void onMapLayerChanged(List<VelbevexMapLayer> layers) {
        //seçilen map layer linkleri haritaya uygulanıyor
        if (mVelbevexMap != null) {
            mVelbevexMap.selectMapLayers(layers);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Back Button Click Listener">
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Drawer Menu">
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // birden fazla uygun güzergah varsa güzergah seçme menüsü gösteriliyor
        if (UserData.mAvaibleRouteList.size() > 1)
            getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Menu'deki bir item'a tıklandı
     *
     * @param item tıklanan item
     * @return her zaman true
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_about:
                String versionName = null;
                try {
                    versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                showAlert(getString(R.string.app_name) + " " + versionName, getString(R.string.all_right_reserved));
                break;

            case R.id.menu_map_selection:
                openMapSettingsDialog();
                break;


            case R.id.menu_change_password:
                startActivity(new Intent(this, PasswordChangeActivity.class));
                break;

            case R.id.menu_exit:
                // The stored user is forgotten before the screen closes, so the next start begins
                // without a logged-in user.
                UserPreference.forgetUser();
                finish();
                break;

            case R.id.menu_suggestions:
                startActivity(new Intent(this, ContactActivity.class));
                break;

            case R.id.announcements:
                startActivity(new Intent(this, AnnouncementActivity.class));
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Order matters. The old pins are hidden and the pending reload cancelled before the new route
     * is selected. calculateTimeInterval is called with true so the route is not added to the list
     * again, and it schedules a reload for the new window.
     */
    private void onRouteChanged(int pos) {
        clearMap();
        cancelTimer();
        UserData.mSelectedRoute = UserData.mAvaibleRouteList.get(pos);
        UserData.vehicleNode = UserData.mSelectedRoute.getVehicleDeviceNode();
        checkDevice();
        calculateTimeInterval(true, UserData.mAvaibleRouteList.get(pos));
        setDeviceStatus(mStatus);
    }

    /**
     * Harita seçim dialogunu açar
     */
    private void openMapSettingsDialog() {
        String[] layers = new String[]{
                getString(R.string.menu_map_velbevex),
                getString(R.string.menu_map_google_map),
                getString(R.string.menu_map_google_sattelite)
        };

        // The stored value is a dialog position (0 to 2), not a layer index, and it preselects the
        // same row next time.
        int defaultSelectedOptionIndex = ApiCache.instance.getLastSelectedMapLayer();

        MaterialDialog.ListCallbackSingleChoice clickListener = new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // dialog sırası harita linki sırasına çevriliyor
                switch (which) {
                    // Dialog rows map to layer indexes 0→0 (Velbevex), 1→4 (Google map), 2→1
                    // (Google satellite).
                    case 0:
                        setMapLayers(VELBEVEX_MAP_LAYER);
                        break;
                    case 1:
                        setMapLayers(GOOGLE_MAP_LAYER);
                        break;
                    case 2:
                        setMapLayers(GOOGLE_SATTELITE_LAYER);
                        break;
                }
                ApiCache.instance.setLastSelectedMapLayer(which);
                return true;
            }
        };

        // Tek seçimlik dialog açılıyor
        new MaterialDialog.Builder(this)
                .title(R.string.menu_map)
                .items(layers)
                .widgetColorRes(R.color.greenColor)
                .itemsCallbackSingleChoice(defaultSelectedOptionIndex, clickListener)
                .show();

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Traffic Listener">
    private View.OnClickListener mOnTrafficButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same order as setMapLayers: toggle, store in ApiCache, apply from the cache, then
            // tint the icon with the new state.
            mapLayers = ApiCache.instance.getMapLayers();
            boolean checked = setTrafficLayer(mapLayers);// trafik açık mı değil mi
            ApiCache.instance.setMapLayers(mapLayers);
            //açık ise simge yeşil, değil ise beyaz yapılıyor
            onMapLayerChanged(getLayers());
            setTrafficIconTint(checked ? R.color.trafficIconGreenTint : R.color.trafficIconWhiteTint);

        }
    };
    // </editor-fold>
}
