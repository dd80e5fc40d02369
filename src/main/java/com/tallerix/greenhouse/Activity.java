/*
 * Runs a step-by-step flow of screens in one container, switched through a navigation drawer, the
 * toolbar menu and two floating next/back buttons. The current step is kept in selectedMenu, whose
 * constants 0 to 6 give the order the buttons walk. Each runFragment… method replaces the
 * container content and usually records the step, and attached fragments call runFragment and
 * setTitle back to adjust the buttons and toolbar. Location and weather values come from
 * MyLocationService through the inner receiver, are cached in fields, and are shown once the
 * location step is selected. Public fields hold the room values read by the result steps, with
 * plan and square at -1 until set.
 */
package com.tallerix.greenhouse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tallerix.myflat.FragmentBuilding;
import com.tallerix.myflat.FragmentConnect;
import com.tallerix.myflat.FragmentLayoutFlat;
import com.tallerix.myflat.FragmentLocation;
import com.tallerix.myflat.FragmentMap;
import com.tallerix.myflat.FragmentReference;
import com.tallerix.myflat.FragmentResult;
import com.tallerix.myflat.FragmentResultGraf;
import com.tallerix.myflat.NavigationDrawerCallbacks;
import com.tallerix.myflat.NavigationDrawerFragment;

/**
 * Serves as the drawer's callback target and as the click listener for both floating buttons, so
 * all navigation lands in this class.
 */
public class Activity extends ActionBarActivity implements
        NavigationDrawerCallbacks, View.OnClickListener {

    private static final String TAG = "myLogs";

    private TextView mTitle;
    private NavigationDrawerFragment mNavigationDrawerFragment;

    private FragmentManager fragmentManager;
    private FragmentLayoutFlat fragmentLayoutFlat;

    /**
     * Built once in onCreate and reused by every startService call, including the last branch of
     * onClickSetting.
     */
    private Intent intent;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it updates the cached fields only
     * while the activity exists.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    private Animation animation_but;
    private FloatingActionButton fabNext;
    private FloatingActionButton fabLast;
    private RelativeLayout activityParent;
    /**
     * Created once in onCreate and reused on every visit, so the series, rooms and area it holds
     * persist across step changes and feed runFragmentLayoutFlat.
     */
    private FragmentBuilding fragmentBuilding;

    /**
     * Values cached from the last broadcast; the ones without an initial value stay null until a
     * broadcast arrives, and all are reused to rebuild the location screen without a new lookup.
     */
    private String Country, Region, City = "", WindSpeed = "", WindDirection,
            AtmospherePressure, AtmosphereHumidity, AstronomySunrise,
            AstronomySunset, imageWeatherCurrent;
    private double MyLat;
    private double MyLong;
    private int CurrentTempC;
    private int[] forecastTempLowC, forecastTempHighC;
    private String[] date;
    private String[] imageWeatherForecast;

    /**
     * Whether each floating button is currently shown; its appear animation plays only when the
     * flag goes from false to true, so revisiting a step does not replay it.
     */
    private boolean startButNext = false, startButLast = false;
    // запускается есил фрагмент открыт
    private boolean startFragment = false;
    // если данные 1 раз получены
    private boolean haveData = false;


    //Выбранный пункт меню. Устанавливается в базовое значение на reference
    private int selectedMenu = reference;

    /**
     * Step numbers in flow order: the buttons move by plus or minus one and the drawer positions
     * use the same values, so reordering them changes both.
     */
    private static final int reference = 0;
    private static final int myLocation = 1;
    private static final int myBuilding = 2;
    private static final int myflat = 3;
    private static final int myresult = 4;
    private static final int myresultdata = 5;
    private static final int myMap = 6;

    /** Этот счётчик нужен для того чтобы не просто выходить из приложения,
     * а для того чтобы если пришли с фрагмента с дополнительной информацией
     * в обычный фрагмент продолжить выполнение, а не просто уйти из приложения*/
    public int ifHaveBackStack = 0;

    // Данные помещения
    public int plan = -1;
    /**
     * Defaults passed to the graph result; plan stays -1 until a layout is chosen, and
     * runFragmentGrafResult refuses to open while it is.
     */
    public int temp = 15;
    /**
     * Seven values handed as a whole to FragmentResult together with square; square stays -1 until
     * set, which blocks runFragmentResult.
     */
    public float[] Q = new float[7];
    public float square = -1;
    public float roofHeight = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "swit2222ch");
        // The screens are not restored when the activity is rebuilt (a rotation, or a return after
        // the system ended the app): their onAttach calls runFragment and setTitle, which need the
        // views found below, so the app starts afresh.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        Typeface Cond = Typeface.createFromAsset(getAssets(),
                "fonts/MyriadProCond.otf");

        activityParent = (RelativeLayout) findViewById(R.id.activityParent);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(Cond);
        mToolbar.setAlpha(0.5f);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title lives in toolbar_title (see setTitle); the default one would repeat the app label.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        /**
         * NavigationDrawerFragment
         */
        //получить экземпляр NavigationDrawerFragment (аналог findViewByID for fragments)
        mNavigationDrawerFragment = ((NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_drawer));
        //настройка боковой панели
        // set up the drawer
        mNavigationDrawerFragment.setup(R.id.fragment_drawer,
                (DrawerLayout) findViewById(R.id.drawer), mToolbar);

        // Nothing starts here; the service is started on demand by runFragmentLocation,
        // onWindowFocusChanged and onClickSetting.
        intent = new Intent(this, MyLocationService.class);
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Paired with unregisterReceiver in onDestroy; broadcasts matching this filter reach
        // MyBroadcastReceiver.
        registerReceiver(myBroadcastReceiver, intentFilter);

        // загружаем анимацию для вращения
        animation_but = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_but);
        // Кнопка
        fabNext = (FloatingActionButton) findViewById(R.id.fabButtonNext);
        fabNext.setOnClickListener(this);
        fabNext.setDrawableIcon(getResources().getDrawable(R.drawable.but_next));
        fabNext.setBackgroundColor(getResources().getColor(R.color.textDialog));

        // 2 кнопка
        fabLast = (FloatingActionButton) findViewById(R.id.fabButtonLast);
        fabLast.setOnClickListener(this);
        fabLast.setDrawableIcon(getResources().getDrawable(R.drawable.but_last));
        fabLast.setBackgroundColor(getResources().getColor(R.color.textDialog));


        // Built here rather than per visit, so the building data survives when the user moves to
        // other steps and comes back.
        fragmentBuilding = FragmentBuilding.newInstance(myBuilding);

        // Открываем  слайдер меню
        mNavigationDrawerFragment.openDrawer();
    }

    /**
     * Moves one step forward or back from selectedMenu by calling the matching runFragment method;
     * numbers with no match, such as 7 after the map or -1 before the reference, do nothing.
     */
    @Override
    public void onClick(View view) {
        // Обработка нажатий кнопок
        switch (view.getId()) {
            case R.id.fabButtonNext:
                // запускаем fragmentTransaction
                // selectedMenu is set by the runFragment method itself, and only when its screen
                // opens, so a screen that refuses (no plan yet) leaves the place as it was.
                int next = selectedMenu + 1;
                // Every runFragment method uses this field, so it must be set before any of them
                // runs.
                fragmentManager = getSupportFragmentManager();
                // Example: on the building step (2), next is 3, so only the layout step is tried;
                // with no series found it shows a toast and the step stays 2.
                if (next == myLocation)
                    runFragmentLocation();
                if (next == myBuilding)
                    runFragmentBuilding();
                if (next == myflat)
                    runFragmentLayoutFlat(false);
                if (next == myresult)
                    runFragmentGrafResult();
                if (next == myresultdata)
                    runFragmentResult();
                if(next == myMap)
                    runFragmentMap();
                break;
            case R.id.fabButtonLast:
                // запускаем fragmentTransaction
                int last = selectedMenu - 1;
                fragmentManager = getSupportFragmentManager();
                // There is no map branch: from the map (6), last is 5, the data result, and last
                // can never reach 6.
                if (last == reference)
                    runFragmentReference();
                if (last == myLocation)
                    runFragmentLocation();
                if (last == myBuilding)
                    runFragmentBuilding();
                if (last == myflat)
                    runFragmentLayoutFlat(false);
                if (last == myresult)
                    runFragmentGrafResult();
                if (last == myresultdata)
                    runFragmentResult();
                break;
        }
    }

    // Запуск сервиса
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back, for example when the settings pages opened by onClickSetting close; on
        // the location step the lookup is retried, and on the map step the connectivity checks run
        // again so the map appears once GPS and network are on.
        if (hasFocus) {
            // startFragment is false here after the receiver has shown a connection message,
            // because that path resets it while selectedMenu stays at the location step.
            if ((selectedMenu == myLocation) && !startFragment && !haveData) {
                startService(intent);
            } else if (selectedMenu == myMap) {
                runFragmentMap();
            }
        }
    }

    // меню
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);

    }

    // Обработчик нажатий кнопок меню
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true for the two items handled here and leaves all other items to the
        // superclass.
        boolean flag = true;
        switch (id) {
            case R.id.reference:
                // запускаем fragmentTransaction
                runFragmentReference();
                break;
            case R.id.exit:
                // обработчик выхода
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    // Переключатель фрачментов сработает если нажать на элемент списка, чтобы перейти на фрагмент
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Must be set before the switch, since each runFragment method reads this field.
        fragmentManager = getSupportFragmentManager();
        Log.d(TAG, "switch");
        // Drawer positions are the same numbers as the step constants; positions outside 0 to 6
        // fall through with no change.
        switch (position) {
            case reference:
                // запускаем fragmentTransaction
                runFragmentReference();
                break;
            case myLocation:
                // запускаем fragmentTransaction
                runFragmentLocation();
                break;
            case myBuilding:
                runFragmentBuilding();
                break;
            case myflat:
                runFragmentLayoutFlat(false);
                break;
            case myresult:
                runFragmentGrafResult();
                break;
            case myresultdata:
                runFragmentResult();
                break;
            case myMap:
                // запускаем fragmentTransaction
                runFragmentMap();
                break;
        }
    }

    /**
     * Т.к. при каждом переключении фрагментов код почти всегда одинаковый, отдельно его записал (чтобы не повторяться)
     */
    public void runFragmentReference() {
        selectedMenu = reference;
        fragmentManager.beginTransaction().replace(R.id.container, FragmentReference.newInstance()).commit();
        // Resetting the flag lets the next visit to the location step build its screen again;
        // every other step does the same.
        startFragment = false;
    }
    public void runFragmentLocation() {
        // The background is set even when the step is already open and nothing else happens.
        setBackground(R.drawable.backgraund_location);
        // startFragment is true while the location step is open, so selecting it again does
        // nothing until another step resets the flag.
        if (!startFragment) {
            // Before the first complete broadcast, a waiting screen is shown and the service
            // started; the receiver later swaps in the real screen.
            if (!haveData) {
                fragmentManager.beginTransaction()
                        .replace(R.id.container, FragmentConnect.newInstance(0.0001f, "Поиск местоположения")).commit();
                startService(intent);
            } else {
                // With data cached, the screen is built from the fields without asking the service
                // again.
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, FragmentLocation.newInstance(Country, Region, City, MyLat, MyLong,
                                WindSpeed, WindDirection, AtmospherePressure, AtmosphereHumidity, AstronomySunrise,
                                AstronomySunset, imageWeatherCurrent, CurrentTempC, forecastTempLowC, forecastTempHighC,
                                date, imageWeatherForecast)).commit();
            }
            // Set after commit, but the transaction runs later, so the fragment still sees this
            // value when it calls runFragment on attach.
            selectedMenu = myLocation;
            // После запуска 1 фрагмента меняем состояние кнопок
            startFragment = true;
        }
    }
    public void runFragmentBuilding() {
        setBackground(R.drawable.background_building);
        selectedMenu = myBuilding;
        // The same fragmentBuilding instance is placed each time, keeping what was entered on it.
        fragmentManager.beginTransaction().replace(R.id.container, fragmentBuilding).commit();
        startFragment = false;
    }
    public void runFragmentLayoutFlat(boolean NotMyFlat) {
        // Passing true skips the empty-series check; the drawer and buttons pass false, so with no
        // series found they only show a toast and selectedMenu stays unchanged.
        if ((fragmentBuilding.listSeries.size() == 0) && !NotMyFlat) {
            Toast toast = Toast
                    .makeText(
                            getApplicationContext(),
                            "Планировок, удовлетворяющих условиям поиска нет. Создайте свою квартиру при помощи редактора.",
                            Toast.LENGTH_LONG);
            toast.show();
        } else {
            selectedMenu = myflat;
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container,
                            FragmentLayoutFlat.newInstance(NotMyFlat, fragmentBuilding.listSeries, fragmentBuilding.rooms,
                                    fragmentBuilding.AllArea)).commit();
            startFragment = false;
        }
    }
    public void runFragmentGrafResult() {
        // A plan of -1 means no layout was chosen; then only a toast is shown and the step stays
        // where it was.
        if (plan != -1) {
            selectedMenu = myresult;
            fragmentManager.beginTransaction()
                    .replace(R.id.container, FragmentResultGraf.newInstance(plan, temp, roofHeight)).commit();
            startFragment = false;
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Что бы показать результаты необходимо указать планировку.", Toast.LENGTH_LONG);
            toast.show();
        }
    }
    public void runFragmentResult() {
        // Compared against -1 as a float; any other value, including 0, lets the data screen open.
        if (square != -1) {
            selectedMenu = myresultdata;
            fragmentManager.beginTransaction()
                    .replace(R.id.container, FragmentResult.newInstance(Q, square)).commit();
            startFragment = false;
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Что бы показать результаты необходимо указать планировку.", Toast.LENGTH_LONG);
            toast.show();
        }
    }
    public void runFragmentMap() {
        // Recorded before the checks, so a connection message still counts as the map step and
        // onWindowFocusChanged retries this method when focus returns.
        selectedMenu = myMap;
        // GPS is tested before the network, and with both off one message names both, so exactly
        // one of the four screens is shown.
        if (!isOnlineGps() && !isOnlineNetwork()) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, FragmentConnect.newInstance(1, "Для определения вашего местоположения, пожалуйста, включите Интернет и GPS"))
                    .commit();
            startFragment = false;
        } else if (!isOnlineGps()) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, FragmentConnect.newInstance(1, "Для определения вашего местоположения, пожалуйста, включите GPS"))
                    .commit();
            startFragment = false;
        } else if (!isOnlineNetwork()) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, FragmentConnect.newInstance(1, "Для определения вашего местоположения, пожалуйста, включите Интернет "))
                    .commit();
            startFragment = false;
        } else  {
            fragmentManager.beginTransaction().replace(R.id.container, FragmentMap.newInstance()).commit();
            startFragment = false;
        }
    }

    /** Создание и отображение попап окна. !!!! Не используется!!!
     */
    private void displayPopupWindow(View anchorView) {
        PopupWindow popup = new PopupWindow(getApplicationContext());
        View layout = getLayoutInflater().inflate(R.layout.popup_window, null);
        popup.setContentView(layout);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchorView);

    }

    /**  Кнопка вперёд
     * Анимация кнопки вперёд, к следующему фрагменту
     */
    public void butNext(boolean start) {
        // Showing does nothing while the button is already shown, so the animation plays once per
        // appearance; hiding always applies and clears the flag, so the next show animates.
        if (!startButNext && start) {
            fabNext.setAlpha(0.7f);
            fabNext.startAnimation(animation_but);
            // 56 dp goes through convertDpToPixel; on a 480 dpi screen that is 56 * 3 = 168 px on
            // each side.
            fabNext.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) convertDpToPixel(56,
                            getApplicationContext()), (int) convertDpToPixel(
                    56, getApplicationContext())));
            startButNext = true;
        }
        if (!start) {
            // Nearly transparent and zero-sized, so the button takes no room while staying in the
            // layout.
            fabNext.setAlpha(0.001f);
            fabNext.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            startButNext = false;
        }
    }

    /**
     * Asks for confirmation; only the positive button finishes the activity, and the negative one
     * leaves it running.
     */
    private void Exit() {
        new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .backgroundColor(getResources().getColor(R.color.text))
                .positiveColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .neutralColorRes(R.color.white)
                .title("Желаете выйти?")
                .positiveText("Да")
                .negativeText("Отмена")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        finish();
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {}
                }).show();
    }



    /** При нажатии на системную кнопку
     */
    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise, while ifHaveBackStack is positive, the
        // counter drops and default back handling runs; at zero the exit dialog is shown instead
        // of leaving at once.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else if (ifHaveBackStack > 0) {
            ifHaveBackStack--;
            // The default handling pops the fragment back stack when it has entries and otherwise
            // finishes the activity, so the counter has to follow the entries actually pushed.
            super.onBackPressed();
        } else {
            Exit();
        }
    }

    /** При закрытии
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // удаляем обработчик главной активити
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /** Обработчик нажатий в других фрагментах
     */
    public void onClickSetting(View view) {
        // Handles the settings button inside other screens: it opens the system settings for
        // whatever is off, both pages when both are off, or starts the lookup when everything is
        // on and none is running, and then shows the waiting screen.
        switch (view.getId()) {
            case R.id.butSetting:
                if (!isOnlineGps() && !isOnlineNetwork()) {
                    // This local intent hides the service intent field only inside its branch; the
                    // last branch uses the field to start MyLocationService.
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    // Both pages start one after the other, so the Wi-Fi page opens on top and the
                    // location page shows after it is closed.
                    intent = new Intent(
                            Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } else if (!isOnlineGps()) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else if (!isOnlineNetwork()) {
                    Intent intent = new Intent(
                            Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } else if (!startFragment) {
                    startService(intent);
                    // Marks the location step as open, so runFragmentLocation and
                    // onWindowFocusChanged do not start the service a second time.
                    startFragment = true;
                }
                // Runs after every branch and shows the searching screen; it relies on
                // fragmentManager having been set by an earlier navigation.
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container,
                                FragmentConnect.newInstance(0.0001f,
                                        "Поиск местоположения")).commit();
                break;
        }
    }

    // Методы проверки вайфая и гпс
    public boolean isOnlineGps() {
        LocationManager locService = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is switched on, not whether a position fix exists.
        return locService.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    public boolean isOnlineNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return nInfo != null && nInfo.isConnected();
    }

    /**
     * Эта функция выполняет перевод DP в пиксели
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale from dp to pixels; at 240 dpi, 56 dp gives 56 * 1.5 = 84
        // px.
        return dp * (metrics.densityDpi / 160f);
    }

    /** Фон активити, установка фона активити стандартным методом не получается
     * т.к. сколько не пытайся, на других фрагментах он не меняется.
     */
    public void setBackground(int id) {
        // Set on the root layout, so it shows behind whatever fragment fills the container.
        activityParent.setBackgroundResource(id);
    }

    /** Установить название в тулбар через getSupportActionBar().setTitle не получилось.
     */
    public void setTitle(String title) {
        // Writes to the custom toolbar text view, because the action bar's own title is turned off
        // in onCreate.
        mTitle.setText(title);
    }

    /** Проверка всегших просмотров фрагментов и на основе этих данных запуск кнопок
     */
    public void runFragment() {
        // Fragments call this once attached, and it reads selectedMenu, so the method that opened
        // the step must have set it. On the reference step only Next shows, on steps 1 to 5 both
        // buttons show, and on the map only Back shows; a button animates only if its flag was
        // false.
        if (selectedMenu == reference) {
            fabLast.setAlpha(0.001f);
            fabLast.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            startButLast = false;

            if (!startButNext) {
                fabNext.startAnimation(animation_but);
                fabNext.setAlpha(0.7f);
                fabNext.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) convertDpToPixel(56, getApplicationContext()),
                        (int) convertDpToPixel(56, getApplicationContext())));
                startButNext = true;
            }

        }

        // если один из фрагментов просмотрен, то должно появиться 2 кнопки.
        if (selectedMenu == myLocation || selectedMenu == myBuilding || selectedMenu == myflat
                || selectedMenu == myresult || selectedMenu == myresultdata) {
            if (!startButNext) {
                fabNext.startAnimation(animation_but);
                fabNext.setAlpha(0.7f);
                fabNext.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) convertDpToPixel(56, getApplicationContext()),
                        (int) convertDpToPixel(56, getApplicationContext())));
                startButNext = true;
            }
            if (!startButLast) {
                // если 2 фрагмент уже появился, дальше 2 кнопки не двигаются, а
                // только контент фрагмента
                fabLast.startAnimation(animation_but);
                fabLast.setAlpha(0.7f);
                fabLast.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) convertDpToPixel(56, getApplicationContext()),
                        (int) convertDpToPixel(56, getApplicationContext())));
                startButLast = true;
            }
        }
        // Next is hidden on the map because no step follows it.
        if (selectedMenu == myMap) {
            fabNext.setAlpha(0.001f);
            fabNext.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            startButNext = false;

            if (!startButLast) {
                fabLast.startAnimation(animation_but);
                fabLast.setAlpha(0.7f);
                fabLast.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) convertDpToPixel(56, getApplicationContext()),
                        (int) convertDpToPixel(56, getApplicationContext())));
                startButLast = true;
            }
        }
    }

    /**
     * Ресивер. Обработчик сообщений с данными о местоположении и погоде
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Copies every extra into the cached fields whatever step is shown; a missing double
            // or int falls back to 0.
            Log.d(TAG, "MyBroadcastReceiver");
            // забираем данные
            try {
                Country = intent.getStringExtra("CountryName");
                Region = intent.getStringExtra("RegionName");
                City = intent.getStringExtra("CityName");
                MyLat = intent.getDoubleExtra("MyLat", 0);
                MyLong = intent.getDoubleExtra("MyLong", 0);
                WindSpeed = intent.getStringExtra("WindSpeed");
                WindDirection = intent.getStringExtra("WindDirection");
                AtmospherePressure = intent
                        .getStringExtra("AtmospherePressure");
                AtmosphereHumidity = intent
                        .getStringExtra("AtmosphereHumidity");
                AstronomySunrise = intent.getStringExtra("AstronomySunrise");
                AstronomySunset = intent.getStringExtra("AstronomySunset");
                imageWeatherCurrent = intent
                        .getStringExtra("imageWeatherCurrent");
                CurrentTempC = intent.getIntExtra("CurrentTempC", 0);
                forecastTempLowC = intent.getIntArrayExtra("forecastTempLowC");
                forecastTempHighC = intent
                        .getIntArrayExtra("forecastTempHighC");
                date = intent.getStringArrayExtra("date");
                imageWeatherForecast = intent
                        .getStringArrayExtra("imageWeatherForecast");

                // Fields are always cached whatever screen is shown, but the content is replaced
                // only while the location screen is selected.
                if (selectedMenu == myLocation) {
                    // Connectivity is checked again here, so a broadcast that arrives after GPS or
                    // network went off shows the matching message and resets startFragment,
                    // letting onWindowFocusChanged retry later.
                    if (!isOnlineGps() && !isOnlineNetwork()) {
                        fragmentManager.beginTransaction()
                                .replace(R.id.container,
                                        FragmentConnect.newInstance(1, "Для определения вашего местоположения, пожалуйста, включите Интернет и GPS"))
                                .commit();
                        startFragment = false;
                    } else if (!isOnlineGps()) {
                        fragmentManager.beginTransaction()
                                .replace(R.id.container,
                                        FragmentConnect.newInstance(1, "Для определения вашего местоположения, пожалуйста, включите GPS"))
                                .commit();
                        startFragment = false;
                    } else if (!isOnlineNetwork()) {
                        fragmentManager.beginTransaction()
                                .replace(R.id.container,
                                        FragmentConnect.newInstance(1, "Для определения вашего местоположения, пожалуйста, включите Интернет "))
                                .commit();
                        startFragment = false;
                    } else if (Country.equals("")) {
                        fragmentManager.beginTransaction()
                                .replace(R.id.container,
                                        FragmentConnect.newInstance(1, "Проверте соединение"))
                                .commit();
                        startFragment = false;
                    } else {
                        // Only this branch sets haveData; from then on runFragmentLocation reuses
                        // the cache and focus changes no longer restart the service.
                        haveData = true;
                        fragmentManager
                                .beginTransaction()
                                .replace(R.id.container,
                                        FragmentLocation.newInstance(Country, Region,
                                                City, MyLat, MyLong, WindSpeed,
                                                WindDirection, AtmospherePressure,
                                                AtmosphereHumidity, AstronomySunrise,
                                                AstronomySunset, imageWeatherCurrent,
                                                CurrentTempC, forecastTempLowC,
                                                forecastTempHighC, date,
                                                imageWeatherForecast)).commit();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
