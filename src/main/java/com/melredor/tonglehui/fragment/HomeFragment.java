/*
 * Home screen fragment that shows a business list with a header, a four-column city picker and a
 * search-suggestion overlay, all filled from ApiService requests that run on the IO scheduler and
 * deliver on the main thread. onViewCreated wires the views, starts loadHomeData and subscribes to
 * RxBus events. The city-list response feeds matchCity, which picks cityId and then loads the
 * first business page and the search suggestions for that city. The shared lists, cityId and page
 * are changed by these callbacks, and the matching adapter is notified after each change. A
 * persisted counter decides whether a delayed dialog asks the user to turn on notifications.
 */
package com.melredor.tonglehui.fragment;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.activity.H5Activity;
import com.melredor.tonglehui.activity.SearchResultActivity;
import com.melredor.tonglehui.adapter.BannerTextAdapter;
import com.melredor.tonglehui.adapter.CityAdapter;
import com.melredor.tonglehui.adapter.HomeAdapter;
import com.melredor.tonglehui.base.BaseFragment;
import com.melredor.tonglehui.bean.BannerBean;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.bean.BusinessList;
import com.melredor.tonglehui.bean.CategoriesBean;
import com.melredor.tonglehui.bean.CityBean;
import com.melredor.tonglehui.bean.FavorableBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.view.SuperRecyclerView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * View fields are injected by ButterKnife in onCreateView and are set back to null by unbind in
 * onDestroyView, which is why the network callbacks test srlRefresh and tvNoSearchData for null.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Built in setupViews over banners, favorables, businessList and categories; its load-more
     * flag is set from the size of each business page and read by the bottom callback.
     */
    private HomeAdapter homeAdapter;
    private BannerTextAdapter searchAdapter;
    private CityAdapter cityAdapter;
    private InputMethodManager inputMethodManager;

    Unbinder unbinder;
    @BindView(R.id.rv_home)
    SuperRecyclerView rvHome;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.fl_city)
    FrameLayout flCity;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.tv_no_search_data)
    TextView tvNoSearchData;

    private MainActivity activity;
    /**
     * Mirrors the persisted "notification_times" value; it is read in checkNotificationPrompt and
     * incremented each time the dialog's negative button is pressed.
     */
    private int notificationTimes = 0;
    /**
     * Set true after a first business page arrives and false when that request fails; loadData
     * reads it together with viewCreated.
     */
    private boolean dataLoaded;
    private boolean viewCreated;

    /**
     * These lists are given to the adapters once in setupViews and afterwards are only changed in
     * place with clear and addAll, followed by a notify call on the adapter.
     */
    private List<BannerBean> banners = new ArrayList<>();

    private List<FavorableBean> favorables = new ArrayList<>();
    private List<BusinessList> businessList = new ArrayList<>();
    private List<CityBean> cities = new ArrayList<>();
    /**
     * Declared as ArrayList rather than List so it can be put into a Bundle with putSerializable
     * when the search key opens the result screen.
     */
    private ArrayList<BannerList> bannerLists = new ArrayList<>();
    private List<CategoriesBean> categories = new ArrayList<>();
    /**
     * City code sent with every business and search request; it starts at "1" and is changed by
     * the city picker or by matchCity.
     */
    private String cityId = "1";
    /**
     * Set by matchCity on its first run with usable data, so later city lists or bus events do not
     * re-query; onRefresh clears it so a pull-to-refresh can match again.
     */
    private boolean cityMatched = false;

    /**
     * Updated only when the favorables response arrives; onRefresh ignores pulls that come within
     * 1000 ms of it. Starting at 0 lets the first pull through.
     */
    private long lastRefreshTime;
    /**
     * One-based page index: loadNearbyBusinesses resets it to 1 and loadMoreBusinesses increments
     * it before each request.
     */
    private int page = 1;
    /**
     * A page with fewer items than this is taken as the last page, so load-more is switched off.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Handle of the search request in flight; searchBanners disposes it before starting a new one
     * so a slower reply for an older keyword cannot overwrite a newer result.
     */
    private Disposable searchDisposable;
    /**
     * RxBus subscription made in subscribeCityEvents and disposed in onDestroyView so events stop
     * reaching a fragment whose views are unbound.
     */
    private Disposable cityEventsDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds every @BindView field and the @OnClick handler; the returned Unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews needs the bound views, so it must run after onCreateView; it also starts the
        // first data load and the notification check.
        setupViews();

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Subscribed after setupViews so that a bus event can already use tvAddress and the cities
        // list.
        subscribeCityEvents();
    }

    /**
     * Connects each view to its adapter and listeners, then starts loadHomeData and the
     * notification prompt. The activity is cast to MainActivity here and kept for starting screens
     * and showing toasts.
     */
    private void setupViews() {
        activity = (MainActivity) getActivity();
        rvHome.setLayoutManager(new LinearLayoutManager(activity));
        rvHome.setItemAnimator(new DefaultItemAnimator());
        rvHome.setAdapter(homeAdapter = new HomeAdapter(activity, banners, favorables, businessList, categories));
        // Paging happens only while the adapter shows load-more. For example, a first page of 10
        // items turns it on, so reaching the bottom requests page 2; if page 2 returns 4 items it
        // is turned off and later bottom events do nothing.
        rvHome.setOnBottomCallback(new SuperRecyclerView.OnBottomListener() {
            @Override
            public void onBottom() {
                if (homeAdapter.getShowLoadMore()) {
                    loadMoreBusinesses(cityId);
                }
            }
        });

        // The city picker lays its entries out four per row.
        GridLayoutManager glm = new GridLayoutManager(activity, 4);
        rvCity.setLayoutManager(glm);
        rvCity.setItemAnimator(new DefaultItemAnimator());
        rvCity.setAdapter(cityAdapter = new CityAdapter(activity, cities));

        rvSearch.setLayoutManager(new LinearLayoutManager(activity));
        rvSearch.setItemAnimator(new DefaultItemAnimator());
        rvSearch.setItemAnimator(new DefaultItemAnimator());
        rvSearch.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));//add divider
        rvSearch.setAdapter(searchAdapter = new BannerTextAdapter(activity, bannerLists));


        // Choosing a city updates the address label, closes the picker and points the down arrow
        // back, then assigns both the local cityId and Constants.cityCode for the two names in the
        // switch. A name matching neither case leaves cityId as it was, but the search and
        // business list are still reloaded with that old code.
        cityAdapter.setItemListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View view, int position) {
                String city = cities.get(position).getName();
                tvAddress.setText(city);
                flCity.setVisibility(View.GONE);
                ivAddress.setImageResource(R.drawable.btn_down);


                // The city list holds the two cities the app serves; each maps to its cityId.
                switch (city) {
                    case "北京":
                        cityId = Constants.cityCode = "1";
                        Constants.city = "北京";
                        break;
                    case "上海":
                        cityId = Constants.cityCode = "7";
                        Constants.city = "上海";
                        break;
                }

                // An empty keyword refreshes the suggestions for the new city;
                // loadNearbyBusinesses then replaces the business list with its first page.
                searchBanners(cityId, "");

                loadNearbyBusinesses(cityId);
            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        });

        // Gives the search box focus as soon as the views are set up.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        etSearch.requestFocusFromTouch();
        // Every edit, including each typed or deleted character, sends a new search with the
        // current cityId; searchBanners cancels the previous request, so only the latest keyword's
        // reply updates the overlay.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                Logger.logError(HomeFragment.class, "name=" + name);
                searchBanners(cityId, name);
            }
        });

        // Touching the search box closes the city picker, resets its arrow and opens the search
        // overlay. Returning false leaves the touch to the EditText itself, so the cursor and
        // keyboard still work.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                etSearch.requestFocusFromTouch();
                if (flCity.getVisibility() != View.GONE) {
                    flCity.setVisibility(View.GONE);
                }
                ivAddress.setImageResource(R.drawable.btn_down);
                if (flSearch.getVisibility() != View.VISIBLE) {
                    flSearch.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // The keyboard's search key opens the result screen only while the no-data label is
        // hidden, which searchBanners ensures happens only after a non-empty reply; the current
        // suggestions are passed along under "home_item_data". Both branches return false, so the
        // editor's default handling of the action still runs.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (tvNoSearchData.getVisibility() == View.GONE) {
                        Intent intent = new Intent(activity, SearchResultActivity.class);
                        Bundle args = new Bundle();
                        args.putSerializable("home_item_data", bannerLists);
                        intent.putExtras(args);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    return false;
                }
                return false;
            }

        });
        // Tapping a suggestion opens its detail screen, passing the item's id converted to a
        // string under "business_id".
        searchAdapter.setOnItemListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View view, int position) {
                Intent intent = new Intent(activity, DetailActivity.class);
                Bundle args = new Bundle();
                args.putString("business_id", "" + bannerLists.get(position).getId());
                intent.putExtras(args);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        });

        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c),
                getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
        // Pulls are throttled against the last favorables reply. For example, with lastRefreshTime
        // at 5000 ms, a pull at 5600 ms (600 ≤ 1000) just stops the spinner, while a pull at 6200
        // ms clears cityMatched and reloads everything.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (System.currentTimeMillis() - lastRefreshTime > 1000) {
                    cityMatched = false;
                    loadHomeData();
                } else {
                    srlRefresh.setRefreshing(false);
                }
            }
        });
        // First load when the view is set up; later reloads come from pull-to-refresh.
        loadHomeData();

        // Shows the notification dialog after a delay, depending on the stored counter.
        checkNotificationPrompt();
    }

    @Override
    protected void loadData() {
        if (viewCreated && userVisible && dataLoaded) {
        }
    }

    // load categories, cities, banners and favorables
    private void loadHomeData() {
        // The spinner is turned on here and turned off by whichever of the replies that handle it
        // arrives first: the category or city success callbacks, or any of the error callbacks.
        // The four requests run in parallel, so their order of arrival is not fixed.
        srlRefresh.setRefreshing(true);

        loadCategories();

        // A service instance is created for each load; each request below subscribes with its own
        // anonymous Subject used only as an Observer.
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.getCityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    // Replaces the picker's cities and redraws the grid, then lets matchCity
                    // choose the city and start the business and search queries.
                    public void setCities(@NonNull List<CityBean> bannerTypeList) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);

                        cities.clear();
                        cities.addAll(bannerTypeList);
                        cityAdapter.notifyDataSetChanged();

                        matchCity(cities);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // The untyped item is cast to the list type expected from getCityList and
                        // passed to the named helper; the same pattern is used by every request in
                        // this class.
                        setCities((List<CityBean>) o);
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);

                        // On failure the picker is emptied, so matchCity has no list to work with
                        // until a later successful load.
                        cities.clear();
                        cityAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onComplete() {
                    }
                });

        apiService.getBannerBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    public void setBanners(@NonNull List<BannerBean> bannerBeans) {
                        banners.clear();
                        banners.addAll(bannerBeans);
                        // Only item 0 of the home adapter is redrawn; the banner, favorable and
                        // category replies all notify that same position.
                        homeAdapter.notifyItemChanged(0);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        setBanners((List<BannerBean>) o);
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        apiService.getFavorableBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    public void setFavorables(@NonNull List<FavorableBean> favorableBeans) {
                        favorables.clear();
                        favorables.addAll(favorableBeans);
                        homeAdapter.notifyItemChanged(0);

                        // This is the only place that moves the refresh throttle forward, so
                        // failed favorables requests leave pulls unthrottled.
                        lastRefreshTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        setFavorables((List<FavorableBean>) o);
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs only when the list is non-empty, Constants.city is non-empty and no match has run since
     * the last refresh. cityMatched is set before the loop, so an unmatched name also blocks later
     * attempts until the next pull-to-refresh. For example, if Constants.city equals the name of
     * the entry whose id is 7, cityId and Constants.cityCode become "7" and both queries start for
     * it.
     */
    private void matchCity(List<CityBean> cities) {
        Logger.logError(HomeFragment.class, "city=" + Constants.city);
        if (cities != null && cities.size() > 0 && !Constants.city.isEmpty() && !cityMatched) {
            cityMatched = true;
            for (int i = 0; i < cities.size(); i++)
                if (Constants.city.equals(cities.get(i).getName())) {
                    cityId = Constants.cityCode = "" + cities.get(i).getId();
                    loadNearbyBusinesses(cityId);
                    searchBanners(cityId, "");
                    return;
                }
        }
    }

    /**
     * Loads page 1 of businesses for the city sorted by "distance" with "inc". A coordinate of 0
     * is treated as unknown and sent as an empty string, so latitude 39.9 goes as "39.9" but 0
     * goes as "". Longitude is passed before latitude in the request.
     */
    public void loadNearbyBusinesses(String cityId) {
        page = 1;
        ApiService apiService = ApiClient.createService(ApiService.class);

        String latitude = "";
        if (Constants.latitude != 0) latitude = "" + Constants.latitude;
        String longitude = "";
        if (Constants.longitude != 0) longitude = "" + Constants.longitude;
        Logger.logError(HomeFragment.class, cityId + "::distance:desc:" + latitude + ":" + longitude);
        apiService.businessList(cityId, "", "", "distance", "inc", longitude, latitude, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    public void setNearbyBusinesses(@NonNull List<BusinessList> businesses) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);
                        // The first page replaces the whole list instead of appending to it.
                        businessList.clear();
                        businessList.addAll(businesses);

                        // For example, 10 items (equal to PAGE_SIZE) keep load-more on, while 7
                        // items turn it off.
                        if (businesses.size() < PAGE_SIZE)
                            homeAdapter.setShowLoadMore(false);
                        else {
                            homeAdapter.setShowLoadMore(true);
                        }
                        dataLoaded = true;
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        setNearbyBusinesses((List<BusinessList>) o);
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);
                        // Failure shows a toast and clears dataLoaded so loadData can tell that no
                        // business page has arrived.
                        AppUtils.showToast(activity, "网络故障，请检查网络！");
                        Logger.logError(HomeFragment.class, t.getLocalizedMessage() + ":" + t.getMessage());
                        dataLoaded = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Requests the next page for the same sort and coordinates as loadNearbyBusinesses. page is
     * incremented before the request, so after page 1 the request asks for page 2.
     */
    public void loadMoreBusinesses(String cityId) {
        page++;
        ApiService apiService = ApiClient.createService(ApiService.class);
        String latitude = "";
        if (Constants.latitude != 0) latitude = "" + Constants.latitude;
        String longitude = "";
        if (Constants.longitude != 0) longitude = "" + Constants.longitude;
        Logger.logError(HomeFragment.class, cityId + "::distance:inc:" + latitude + ":" + longitude);
        apiService.businessList(cityId, "", "", "distance", "inc", longitude, latitude, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    public void appendBusinesses(@NonNull List<BusinessList> businesses) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);
                        // Later pages are appended to the list from earlier pages.
                        businessList.addAll(businesses);
                        if (businesses.size() < PAGE_SIZE)
                            homeAdapter.setShowLoadMore(false);
                        else {
                            homeAdapter.setShowLoadMore(true);
                        }
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        appendBusinesses((List<BusinessList>) o);
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);
                        // On failure page stays advanced, and load-more is turned off so no
                        // further page is requested until loadNearbyBusinesses starts over at page
                        // 1.
                        homeAdapter.setShowLoadMore(false);
                        Logger.logError(HomeFragment.class, t.getLocalizedMessage() + ":" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends a search for the city and keyword, first cancelling the previous search. An empty
     * reply or an error clears the suggestions and shows the no-data label; a non-empty reply
     * replaces them and hides it. That label's visibility is what the search key's handler reads
     * to decide whether to open the result screen.
     */
    private void searchBanners(String cityId, String keyWords) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        ApiService apiService = ApiClient.createService(ApiService.class);

        String latitude = "";
        if (Constants.latitude != 0) latitude = "" + Constants.latitude;
        String longitude = "";
        if (Constants.longitude != 0) longitude = "" + Constants.longitude;
        apiService.searchBusiness(cityId, keyWords, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    public void setSearchResults(@NonNull List<BannerList> bannerList) {
                        if (bannerList.size() == 0) {
                            // The null test guards against a reply that arrives after
                            // onDestroyView has unbound the view.
                            if (tvNoSearchData != null && tvNoSearchData.getVisibility() != View.VISIBLE)
                                tvNoSearchData.setVisibility(View.VISIBLE);
                            bannerLists.clear();
                            searchAdapter.notifyDataSetChanged();
                        } else {
                            bannerLists.clear();
                            bannerLists.addAll(bannerList);
                            bannerLists.clear();
                            bannerLists.addAll(bannerList);
                            searchAdapter.notifyDataSetChanged();
                            if (tvNoSearchData != null && tvNoSearchData.getVisibility() != View.GONE)
                                tvNoSearchData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        setSearchResults((List<BannerList>) o);
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Stored so the next searchBanners call can cancel this request if it is
                        // still running.
                        searchDisposable = disposable;
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // An error is shown the same way as an empty result.
                        if (tvNoSearchData != null && tvNoSearchData.getVisibility() != View.VISIBLE)
                            tvNoSearchData.setVisibility(View.VISIBLE);
                        bannerLists.clear();
                        searchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Releases the ButterKnife bindings and the RxBus subscription; network replies that arrive
     * later find the guarded views null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (cityEventsDisposable != null) {
            cityEventsDisposable.dispose();
        }
    }

    /**
     * The map step casts every bus event to HomeItemData. Only type 1 acts: it copies
     * Constants.city into the address label and reruns matchCity with the current cities, which
     * does nothing if a match has already run since the last refresh.
     */
    private void subscribeCityEvents() {
        cityEventsDisposable = RxBus.getInstance().asObservable()
                .map(new Function() {
                    public HomeItemData toHomeItemData(@NonNull Object event) throws Exception {
                        return (HomeItemData) event;
                    }

                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return toHomeItemData(o);
                    }
                })
                .subscribe(new Consumer() {
                    public void handleHomeItem(@NonNull HomeItemData item) throws Exception {
                        if (item.getType() == 1) {
                            if (Constants.city != null && tvAddress != null)
                                tvAddress.setText(Constants.city);

                            matchCity(cities);
                        }
                    }

                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleHomeItem((HomeItemData) o);
                    }
                });
    }

    /**
     * The address bar closes the search overlay and toggles the picker, with the arrow pointing up
     * while it is open. Tapping the picker's background closes the picker, and tapping the search
     * overlay's background closes the overlay.
     */
    @OnClick({R.id.ll_address, R.id.fl_city, R.id.fl_search, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                if (flSearch.getVisibility() != View.GONE) {
                    flSearch.setVisibility(View.GONE);
                }
                if (flCity.getVisibility() != View.VISIBLE) {
                    flCity.setVisibility(View.VISIBLE);
                    ivAddress.setImageResource(R.drawable.btn_up);
                } else {
                    flCity.setVisibility(View.GONE);
                    ivAddress.setImageResource(R.drawable.btn_down);
                }
                break;
            case R.id.fl_city:
                if (flCity.getVisibility() != View.GONE) {
                    flCity.setVisibility(View.GONE);
                }
                ivAddress.setImageResource(R.drawable.btn_down);
                Logger.logError(HomeFragment.class, "fl_city click");
                break;
            case R.id.fl_search:
                if (flSearch.getVisibility() != View.GONE) {
                    flSearch.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Part of loadHomeData; a category reply or error can also end the refresh spinner.
     */
    private void loadCategories() {

        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.getCategoriesBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    public void setCategories(@NonNull List<CategoriesBean> categoriesBeans) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);
                        categories.clear();
                        categories.addAll(categoriesBeans);
                        homeAdapter.notifyItemChanged(0);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        setCategories((List<CategoriesBean>) o);
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (srlRefresh != null && srlRefresh.isRefreshing())
                            srlRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    // 如果没有通知权限，可弹出对话框让用户打开权限。
    String negativeButtonText = "取消";

    /**
     * On SDK 19 and above, reads the OP_POST_NOTIFICATION op number from AppOpsManager by
     * reflection and calls checkOpNoThrow for this app's uid and package; the result is true only
     * when the mode is MODE_ALLOWED. Any reflection failure falls through to false, so the dialog
     * is shown. Below SDK 19 it returns true without checking.
     */
    private boolean isNotificationEnabled(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 19) {
            String CHECK_OP_NO_THROW = "checkOpNoThrow";
            String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the object passed to get is ignored and the op number is
                // returned.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            result = false;
        }
        return result;
    }

    /**
     * Opens the general system Settings screen with ACTION_SETTINGS rather than a
     * notification-specific page.
     */
    private void openNotificationSettings() {
        if (Build.VERSION.SDK_INT >= 1) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * The stored count chooses the prompt: 0 shows the dialog with the first negative-button
     * label, 1 shows it with the second label, and 2 or more shows nothing. For example, a first
     * dismissal stores 1, a second stores 2, and after that the dialog no longer appears. The
     * positive button does not change the count, so the prompt returns on the next load while
     * notifications stay off.
     */
    private void checkNotificationPrompt() {
        notificationTimes = DataCache.getInstance(activity).get("notification_times", 0);
        Logger.logError(HomeFragment.class, "times=" + notificationTimes);
        switch (notificationTimes) {
            case 0:
                negativeButtonText = "取消";

                showNotificationDialog();

                break;

            case 1:
                negativeButtonText = "不再提示";
                showNotificationDialog();
                break;

            case 2:
                negativeButtonText = "不再提示";

                break;
        }
    }

    /**
     * Waits 2000 ms on a Handler bound to the calling thread's looper, then checks the permission
     * when the delay ends rather than when it was scheduled. negativeButtonText is read only at
     * that point, after checkNotificationPrompt has set it.
     */
    private void showNotificationDialog() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isNotificationEnabled(activity)) {
                    new AlertDialog.Builder(activity)
                            .setTitle("您没有开启推动，是否开启？")
                            .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openNotificationSettings();
                                }
                            })
                            .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Each negative-button press adds one to the stored count that
                                    // checkNotificationPrompt reads on the next load.
                                    notificationTimes++;
                                    DataCache.getInstance(activity).put("notification_times", notificationTimes);
                                }
                            })
                            .show();
                }
            }
        }, 2000);

    }

    /**
     * Shows a progress dialog while saveCoupon runs for couponUserId. On success it builds a page
     * address by appending "?userId=" and the user id to couponActivityId, so "X" and "42" give
     * "X?userId=42", and opens it in H5Activity; the RefundBean content is not read.
     */
    private void claimRedPacket(String couponUserId, String couponActivityId) {
        AppUtils.showProgressDialog(activity, "正在领取红包中...");
        ApiClient.createService(ApiService.class).saveCoupon(couponUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    public void openRedPacket(@NonNull RefundBean refundBean) {
                        AppUtils.dismissProgressDialog();
                        String url = couponActivityId + "?userId=" + couponUserId;
                        Intent intent = new Intent(activity, H5Activity.class);
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        openRedPacket((RefundBean) o);
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        Logger.logError(HomeFragment.class, t.getMessage() + ":" + t.getLocalizedMessage());
                        // On failure the progress dialog is closed and a toast is shown, and no
                        // page is opened.
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(activity, "网络异常，请稍后再试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
