/*
 * Builds the home tab: it wires the search, notice, category and "more" taps to other screens and
 * fills a banner, a horizontal recommended-doctor list and a consulting list from three server
 * requests. Each request is sent through mHomeServer with a tag and a SIGN flag. The same flag
 * comes back to onParams to build that request's parameters and to onSuccess to choose how the
 * JSON reply is parsed and which view receives it. A pull-down gesture runs GetDataTask, which
 * sends the same three requests again and then ends the refresh animation. The fragment registers
 * with EventBus in onActivityCreated and unregisters in onDestroy, and events arriving in between
 * only toggle the new-notice star.
 */
package com.telvemex.pro.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telvemex.pro.R;
import com.telvemex.pro.adapter.HomeTmpAdapter;
import com.telvemex.pro.adapter.RecommendAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.banner.SimpleImageBanner;
import com.telvemex.pro.common.dialog.BannerDialog;
import com.telvemex.pro.common.utils.DataProvider;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.common.utils.ViewFindUtils;
import com.telvemex.pro.common.view.MyLayoutManager;
import com.telvemex.pro.common.view.MyListView;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.BannerItem;
import com.telvemex.pro.model.Entity.Consulting;
import com.telvemex.pro.model.Entity.DoctorItem;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.HomeServer;
import com.telvemex.pro.ui.TabFragment;
import com.telvemex.pro.ui.activity.CommitActivity;
import com.telvemex.pro.ui.activity.DoctorDetailActivity;
import com.telvemex.pro.ui.activity.DoctorKindsListActivity;
import com.telvemex.pro.ui.activity.DoctorListActivity;
import com.telvemex.pro.ui.activity.NoticeActivity;
import com.telvemex.pro.ui.activity.SearchActivity;
import com.telvemex.pro.ui.activity.TmpChatActivity;
import com.telvemex.pro.ui.activity.UserGuideActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页界面
 */
public class HomeFragment extends TabFragment implements
        View.OnClickListener
{

    private RelativeLayout rlSearch;
    /**
     * Vertical consulting list, filled by mHomeTmpAdapter. Focus is switched off in
     * onActivityCreated.
     */
    private MyListView TempListView;
    private RecyclerView RecommendListView;
    /**
     * Window decor view of the host activity. The two lists and the banner are looked up through
     * it rather than through findViewById.
     */
    private View decorView;
    private ImageView ivNotice;
    private ImageView ivStar;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private TextView tvMore;

    /**
     * Parameter key under which the logged-in user's id is sent with the consulting request.
     */
    private final String PAT_ID            = "pat_id";


    //请求标签
    private final int SIGN_BANNER = 10;
    /**
     * The flags 10–12 are passed with each request and come back as paramFlag in onParams and as
     * callBackFlag in onSuccess, where they select the branch.
     */
    private final int SIGN_RECOMMEND_DOCTOR = 11;
    private final int SIGN_CONSULTING = 12;

    /**
     * Request tags are the class's simple name followed by a digit, so the banner tag is
     * "HomeFragment0" and the consulting tag is "HomeFragment2".
     */
    private final String REQUEST_TAG_BANNER            = HomeFragment.class.getSimpleName() + 0;
    private final String REQUEST_TAG_RECOMMEND_DOCTOR = HomeFragment.class.getSimpleName() + 1;
    private final String REQUEST_TAG_CONSUTING = HomeFragment.class.getSimpleName() + 2;

    private HomeServer mHomeServer;

    /**
     * These empty lists are handed to the adapters when they are built. onSuccess does not fill
     * them. It builds fresh lists and passes them to the adapters through setData.
     */
    private ArrayList<Consulting>      mConsultingList        = new ArrayList<>();
    private ArrayList<DoctorItem>      mRecommendDoctorList       = new ArrayList<>();

    private HomeTmpAdapter mHomeTmpAdapter;
    private RecommendAdapter  mRecommendAdapter;

    /**
     * Read only in onGroupFragmentVisible's condition.
     */
    private boolean isRefresh = false;

    private SimpleImageBanner mBanner;

    @Override
    protected int getLayoutId()
    {
        // Layout resource that supplies every view id looked up in onActivityCreated.
        return R.layout.activity_main;
    }

    @Override
    protected void onReleaseTabUI()
    {
    }

    @Override
    protected void onTabFragmentClick()
    {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Must be paired with the unregister in onDestroy. While registered, EventMain posts are
        // delivered to onEventMainThread.
        EventBus.getDefault().register(this);
        mPullRefreshScrollView =(PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Each pull creates a new GetDataTask, because an AsyncTask instance can be executed only
        // once.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                new GetDataTask().execute();
            }
        });
        // Only pulling down from the top starts a refresh. Pulling up from the bottom does
        // nothing.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        decorView = getActivity().getWindow().getDecorView();
        tvMore =(TextView)findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        rlSearch = (RelativeLayout)findViewById(R.id.rl_search);
        rlSearch.setOnClickListener(this);
        ivStar = (ImageView)findViewById(R.id.iv_star_msg);
        ivNotice = (ImageView)findViewById(R.id.iv_notice);
        ivNotice.setOnClickListener(this);
        RelativeLayout rlKind_1 = (RelativeLayout)findViewById(R.id.rl_kind_1);
        rlKind_1.setOnClickListener(this);
        RelativeLayout rlKind_2 = (RelativeLayout)findViewById(R.id.rl_kind_2);
        rlKind_2.setOnClickListener(this);
        RelativeLayout rlKind_3 = (RelativeLayout)findViewById(R.id.rl_kind_3);
        rlKind_3.setOnClickListener(this);
        RelativeLayout rlKind_4 = (RelativeLayout)findViewById(R.id.rl_kind_4);
        rlKind_4.setOnClickListener(this);
        RelativeLayout rlKind_5 = (RelativeLayout)findViewById(R.id.rl_kind_5);
        rlKind_5.setOnClickListener(this);


        TempListView =(MyListView) decorView.findViewById(R.id.horizontalListView1);
        TempListView.setFocusable(false);

        RecommendListView = (RecyclerView)decorView.findViewById(R.id.horizontalListView2);
        // Recommended doctors scroll sideways, so the layout manager is switched to horizontal
        // before it is attached.
        MyLayoutManager layoutManager = new MyLayoutManager(getContext());
        layoutManager.setOrientation( LinearLayoutManager.HORIZONTAL);
        RecommendListView.setLayoutManager(layoutManager);
        RecommendListView.setItemAnimator( new DefaultItemAnimator());

        // The three requests are sent before initAdapterData creates the adapters. onSuccess calls
        // setData on those adapters, so they must exist by the time a reply is handled.
        mHomeServer = new HomeServer(this);
        mHomeServer.getBanner(REQUEST_TAG_BANNER, SIGN_BANNER);
        // The banner view is needed only once setBanner runs on a successful banner reply.
        mBanner = ViewFindUtils.find(decorView, R.id.sib_anim);
        mHomeServer.getRecommendDoctor(REQUEST_TAG_RECOMMEND_DOCTOR, SIGN_RECOMMEND_DOCTOR);
        mHomeServer.getConsulting(REQUEST_TAG_CONSUTING, SIGN_CONSULTING);
        initAdapterData();
    }

    /**
     * Binds each list to its adapter, along with the click listener that opens the matching detail
     * screen. It runs once from onActivityCreated.
     */
    public void initAdapterData()
    {
        mRecommendAdapter = new RecommendAdapter(getContext(), mRecommendDoctorList, recommendClicklistener);
        RecommendListView.setAdapter(mRecommendAdapter);

        mHomeTmpAdapter = new HomeTmpAdapter(getContext(), mConsultingList, itemListner);
        TempListView.setAdapter(mHomeTmpAdapter);
    }

    /**
     * Under EventBus's onEventMainThread naming convention, this handler is called on the UI
     * thread, so it can change views directly. States other than EVENT_STAR_VISIBLE are ignored.
     */
    public void onEventMainThread(EventMain eventLogin)
    {
        switch (eventLogin.getState())
        {
            // EVENT_STAR_VISIBLE shows the new-message star. Tapping the notice icon hides it again.
            case EventMain.EVENT_STAR_VISIBLE:
                ivStar.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onGroupFragmentVisible(boolean isVisible)
    {
        // True only when the group reports itself visible, this fragment is visible, and isRefresh
        // is false.
        if (isVisible && isVisible() && !isRefresh)
        {
        }
    }



    private void setBanner(ArrayList<BannerItem> list)
    {
        // Sets a zoom-in animation for the selected indicator, supplies the parsed items and
        // starts auto-scrolling, all in one chained call.
        mBanner.setSelectAnimClass(ZoomInEnter.class).setSource(list).startScroll();
        mBanner.setOnItemClickL(new BaseBanner.OnItemClickL()
        {
            @Override
            public void onItemClick(int position)
            {
            }
        });
    }

    @Override
    public Map<String, Object> onParams(int paramFlag)
    {
        // A new map is returned on every call. Only SIGN_CONSULTING adds an entry, the current
        // user's id under "pat_id". The banner and recommended-doctor requests get an empty map.
        Map<String, Object> map = new HashMap<>();
        switch (paramFlag)
        {
            case SIGN_BANNER:
                break;
            case SIGN_CONSULTING:
                map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                break;
            default:
                break;
        }
        return map;
    }


    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet)
    {
        super.onSuccess(result, callBackFlag, fromNet);
        if (result != null)
        {
            try
            {
                // The reply is turned to a string and parsed as a JSON object. "status" "1" means
                // the data is in the "message" array. "0" and any other status leave the views
                // unchanged.
                JSONObject json = new JSONObject(result.toString());
                String code = json.getString("status");
                if (callBackFlag == SIGN_BANNER)
                {
                    if (code.equals("0"))
                    {
                    }
                    else if (code.equals("1"))
                    {
                        JSONArray bannerArr = json.getJSONArray("message");
                        ArrayList<BannerItem> bannerList = new ArrayList<>();
                        // Each element must carry img_url and title. For example,
                        // {"status":"1","message":[{"img_url":"a","title":"b"}]} yields one
                        // BannerItem. A missing key throws and drops the whole list.
                        for (int i = 0; i < bannerArr.length(); i++)
                        {
                            JSONObject obj = bannerArr.getJSONObject(i);
                            BannerItem bannerItem = new BannerItem();
                            bannerItem.img_Url = obj.getString("img_url");
                            bannerItem.title = obj.getString("title");
                            bannerList.add(bannerItem);
                        }
                        setBanner(bannerList);
                    }
                }
                else if (callBackFlag == SIGN_RECOMMEND_DOCTOR)
                {
                    if (code.equals("0"))
                    {
                    }
                    else if (code.equals("1"))
                    {
                        JSONArray doctorArr = json.getJSONArray("message");
                        ArrayList<DoctorItem> doctorList = new ArrayList<>();
                        for (int i = 0; i < doctorArr.length(); i++)
                        {
                            JSONObject obj = doctorArr.getJSONObject(i);
                            DoctorItem doctorItem = new DoctorItem();
                            doctorItem.id = obj.getString("id");
                            doctorItem.name = obj.getString("name");
                            // The server's "department" field is stored in the item's category.
                            doctorItem.category = obj.getString("department");
                            doctorItem.avator = obj.getString("avator");
                            doctorItem.hospital = obj.getString("hospital");
                            doctorItem.position = obj.getString("position");
                            doctorList.add(doctorItem);
                        }
                        // Replaces the adapter's data with the newly parsed list, so a refresh
                        // shows only the latest reply and does not append to the old one.
                        mRecommendAdapter.setData(doctorList);
                    }
                }
                else if (callBackFlag == SIGN_CONSULTING)
                {
                    if (code.equals("0"))
                    {
                    }
                    else if (code.equals("1"))
                    {
                        // Every consulting element needs all seven keys read below. If any key is
                        // absent, the exception skips setData for the whole list.
                        JSONArray ConsultingArr = json.getJSONArray("message");
                        ArrayList<Consulting> ConsultingList = new ArrayList<>();
                        for (int i = 0; i < ConsultingArr.length(); i++)
                        {
                            JSONObject obj = ConsultingArr.getJSONObject(i);
                            Consulting consultingItem = new Consulting();
                            consultingItem.id = obj.getString("id");
                            consultingItem.title = obj.getString("title");
                            consultingItem.question = obj.getString("question");
                            consultingItem.describe = obj.getString("describe");
                            consultingItem.chat = obj.getString("chat");
                            consultingItem.category = obj.getString("category");
                            consultingItem.modify_date = obj.getString("modify_date");
                            ConsultingList.add(consultingItem);
                        }
                        mHomeTmpAdapter.setData(ConsultingList);
                    }
                }
            }
            catch (Exception e)
            {
                // Any JSON or parsing failure for any flag ends here. It is only logged, with an
                // empty tag, and the views keep their previous content.
                UtilLog.e("", e.toString());
            }
        }
    }
    @Override
    public void onFailure(Exception error, int callBackFlag)
    {
        // Failures are left entirely to the base class, so the lists and the banner stay as they
        // were.
        super.onFailure(error, callBackFlag);
    }


    @Override
    protected void lazyLoad()
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering here matches the register in onActivityCreated, so no events reach the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }



    /**
     * Lists the simple names of DataProvider.transformers in array order. The position chosen in
     * the dialog therefore indexes that same array.
     */
    private void showSelectDialog(final boolean isSimpleImageBanner)
    {
        ArrayList<String> itemList = new ArrayList<String>();
        for (Class<?> c : DataProvider.transformers)
        {
            itemList.add(c.getSimpleName());
        }

        // An array of exactly the list's size is passed, so toArray fills it and returns it.
        String[] contents = new String[itemList.size()];
        final NormalListDialog dialog = new NormalListDialog(getContext(), itemList.toArray(contents));
        dialog.title("Select Transformer").cornerRadius(2).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL()
        {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // For a simple image banner, a banner dialog opens using the chosen transformer
                // class. Otherwise UserGuideActivity starts with "isFromBannerHome" set and the
                // chosen position.
                if (isSimpleImageBanner)
                {
                    new BannerDialog(getContext()).transformerClass(DataProvider.transformers[position]).show();
                }
                else
                {
                    Intent intent = new Intent(getContext(), UserGuideActivity.class);
                    intent.putExtra("isFromBannerHome", true);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    private onItemClickListener recommendClicklistener = new onItemClickListener()
    {

        @Override
        public void click(Object item)
        {
            // The adapter must pass a DoctorItem. Any other type fails the cast. The id, name and
            // avatar are forwarded to the doctor detail screen.
            DoctorItem doctorItem = (DoctorItem) item;
            HomeFragment.this.startDoctorDetailAction(doctorItem.getId(), doctorItem.getName(), doctorItem.getAvator());
        }
    };
    private onItemClickListener itemListner = new onItemClickListener()
    {

        @Override
        public void click(Object item)
        {
            // The adapter must pass a Consulting item. Its id and title open the chat screen.
            Consulting consulting = (Consulting) item;
            HomeFragment.this.startTmpChatAction(consulting.getId(), consulting.getTitle());
        }
    };


    @Override
    public void onClick(View view)
    {
        // The five category tiles map to category strings by position: rl_kind_1 sends "0" and
        // rl_kind_5 sends "4" to DoctorListActivity.
        switch (view.getId())
        {
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
            break;
            // The star is hidden before the notice screen opens, so it stays hidden on return
            // until another EVENT_STAR_VISIBLE arrives.
            case R.id.iv_notice:
                //隐藏通知提示
                ivStar.setVisibility(View.GONE);
                //跳转
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
            case R.id.rl_kind_1:
                this.startDoctorListAction("0");
            break;
            case R.id.rl_kind_2:
                this.startDoctorListAction("1");
                break;
            case R.id.rl_kind_3:
                this.startDoctorListAction("2");
                break;
            case R.id.rl_kind_4:
                this.startDoctorListAction("3");
                break;
            case R.id.rl_kind_5:
                this.startDoctorListAction("4");
                break;
            case R.id.tv_more:
                startActivity(new Intent(getActivity() , DoctorKindsListActivity.class));
                break;
        }
    }

    /**
     * Opens CommitActivity with the order and doctor ids. The new screen slides in with
     * es_snack_in, and the outgoing screen has no exit animation (0).
     */
    public void startCommentAction(String order_id, String doc_id) {

        Intent intent = new Intent(getActivity(), CommitActivity.class);
        intent.putExtra("order_id",order_id);
        intent.putExtra("doc_id",doc_id);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.es_snack_in, 0);
    }
    public void startDoctorListAction(String category) {
        Intent intent = new Intent(getActivity(), DoctorListActivity.class);
        intent.putExtra("category",category);
        getActivity().startActivity(intent);
    }
    /**
     * Extras use the keys doc_id, doc_name and doc_avator, which DoctorDetailActivity reads by
     * those names.
     */
    public void startDoctorDetailAction(String doctor_id,String doctor_name,String doctor_avator) {
        Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
        intent.putExtra("doc_id",doctor_id);
        intent.putExtra("doc_name",doctor_name);
        intent.putExtra("doc_avator",doctor_avator);
        startActivity(intent);
    }
    public void startTmpChatAction(String id,String title) {
        Intent intent = new Intent(getActivity(), TmpChatActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        getActivity().startActivity(intent);
    }

    /**
     * Sends the three home requests again from a background thread, then waits one second before
     * finishing. The refresh indicator therefore stays visible for about a second, whether or not
     * the replies have arrived.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                mHomeServer.getBanner(REQUEST_TAG_BANNER, SIGN_BANNER);
                mHomeServer.getRecommendDoctor(REQUEST_TAG_RECOMMEND_DOCTOR, SIGN_RECOMMEND_DOCTOR);
                mHomeServer.getConsulting(REQUEST_TAG_CONSUTING, SIGN_CONSULTING);
                // If the sleep is interrupted, the catch just ends the wait early, and
                // onPostExecute still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Runs on the UI thread and hides the pull-to-refresh header. The data itself is
            // updated separately, when onSuccess handles each reply.
            mPullRefreshScrollView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }
}
