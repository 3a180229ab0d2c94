/*
 * Model-picker screen: it lists product models for one brand, lets the user narrow them with a
 * radio-button filter or search text, and returns the chosen model's id, name and weight to the
 * caller. Request parameters come from intent extras, and the brand id arrives under the
 * "condition" key. getData runs getProductTypeSearchNew off the UI thread through jdeferred with
 * the current myCondition, search text and pageSize. It then refills dataList in place so the
 * shared adapter redraws. Loading more grows pageSize and re-fetches from the start rather than
 * asking for a next page.
 */
package cn.com.velbevan.ui.app.competitiveproducts.producttypesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.competitiveproducts.CompetitiveProductsManager;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 机型页面
 */
public class JiXingActity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to setResult so a pick (111) can be told apart from a clear (CLEARCODE, 1).
     */
    private final int RESULTCODE = 111;
    private final int CLEARCODE = 1;
    private Context context;
    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private JiXingAdapter adapter;
    private RelativeLayout rlEmpty;
    private EditText et_search;
    private TextView tv_search;
    private RadioGroup rg;
    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8, rb9, rb10;
    private TextView header_right_txt_btn;
    private ImageView header_left_btn;
    private TextView header_title;
    private String requrl;
    private String entityname;
    private String brandid;
    private String select;
    private String filter;
    private String orderby;
    /**
     * A row count sent with each request, not a page index. It starts at 15 and doubles on each
     * load-more (15, 30, 60), and a refresh resets it to 15.
     */
    private int pageSize = 15;
    private String TAG = "JiXingActityMy";
    /**
     * Reassigned once in initViews before the adapter is built; after that it is only cleared and
     * refilled, because the adapter holds this same list.
     */
    private List<ProductTypeModel> dataList = new ArrayList<>();
    private String filterValue = "";
    private LoadingDialog loadingDialog;
    /**
     * The comma-separated filter clauses last sent. Refresh and load-more reuse it so they keep
     * whichever filter is active.
     */
    private String myCondition = "";


    @Override
    public int getLayoutResId() {
        return R.layout.activity_jixing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        this.context = JiXingActity.this;
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        rlEmpty = findViewById(R.id.rl_empty);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        rb5 = findViewById(R.id.rb5);
        rb6 = findViewById(R.id.rb6);
        rb7 = findViewById(R.id.rb7);
        rb8 = findViewById(R.id.rb8);
        rb9 = findViewById(R.id.rb9);
        rb10 = findViewById(R.id.rb10);
        header_right_txt_btn = findViewById(R.id.header_right_txt_btn);
        header_left_btn = findViewById(R.id.header_left_btn);
        header_title = findViewById(R.id.header_title);

        tv_search.setOnClickListener(this);

        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        rb5.setOnClickListener(this);
        rb6.setOnClickListener(this);
        rb7.setOnClickListener(this);
        rb8.setOnClickListener(this);
        rb9.setOnClickListener(this);
        rb10.setOnClickListener(this);
        header_left_btn.setOnClickListener(this);
        header_right_txt_btn.setOnClickListener(this);


        Intent intent = getIntent();
        requrl = intent.getStringExtra("requrl");
        entityname = intent.getStringExtra("entityname");
        // The brand id is spliced into every filter string built below, so a missing extra makes
        // its way into the condition text.
        brandid = intent.getStringExtra("condition");
        select = intent.getStringExtra("select");
        filter = intent.getStringExtra("filter");
        orderby = intent.getStringExtra("orderby");

        // Must run before initRecyclerView, because the adapter keeps a reference to whatever list
        // this field holds at construction.
        dataList = new ArrayList<>();

        // Assigned before initRecyclerView because the adapter copies the reference in its
        // constructor and would otherwise hold null. The size check keeps a tap on an emptied list
        // from reading past its end.
        itemClickListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                if (dataList.size() > 0) {
                    Intent in = new Intent();
                    in.putExtra("productmodelid", dataList.get(position).getNew_productmodelid());
                    in.putExtra("productmodelname", dataList.get(position).getNew_name());
                    in.putExtra("weight", dataList.get(position).getNew_weight());
                    setResult(RESULTCODE, in);
                    finish();
                }
            }
        };

        initRecyclerView();

    }

    OnRVItemClickListener itemClickListener;

    private void initRecyclerView() {
        adapter = new JiXingAdapter(context, dataList, itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration rvItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        rvItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item_dark));
        recyclerView.addItemDecoration(rvItemDecoration);

        // With auto load-more off, more rows are fetched only on an explicit pull-up.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Worked example: the first load-more asks for 30 rows and the next for 60. Each
                // reply replaces the list, so earlier rows come back again in the larger page.
                pageSize = pageSize + pageSize;
                getData(myCondition);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize = 15;
                getData(myCondition);
            }
        });

        // The opening filter is the same one rb1 applies. With brand id B it reads "new_brand eq
        // B,new_category eq 10".
        myCondition = "new_brand eq " + brandid + ",new_category eq 10";

        getData(myCondition);
    }


    public void getData(String myCondition) {
        // A new dialog is shown on every call; both the done and fail paths dismiss it.
        loadingDialog = new LoadingDialog(context,"请稍后...");
        loadingDialog.show();

        AndroidDeferredManager dm = new AndroidDeferredManager();
        // Search text is trimmed and sent alongside the condition. Radio handlers empty it first
        // so their clause filters alone.
        dm.when((Callable<List>) () -> CompetitiveProductsManager.getInstance(JiXingActity.this).getProductTypeSearchNew(
                        requrl, entityname, filter, et_search.getText().toString().trim(), myCondition, select, orderby, pageSize))
                .done(modelList -> {

                    loadingDialog.dismiss();
                    // An empty reply hides the list and shows rlEmpty. dataList keeps its earlier
                    // rows, since this branch does not clear it.
                    if (modelList.size() == 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        // Clearing and refilling the same list instance keeps the adapter bound to
                        // the new rows.
                        dataList.clear();
                        dataList.addAll(modelList);
                        adapter.notifyDataSetChanged();

                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();


                    }
                }).fail(result -> {
                    // On failure both indicators are stopped and the dialog dismissed before
                    // processException handles the error.
                    loadingDialog.dismiss();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    processException(result);
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_btn:
                finish();
                break;

            case R.id.tv_search:
                // Search clears the radio selection and resets the condition to brand only, so the
                // typed text is the only narrowing.
                rg.clearCheck();
                getData(myCondition = "new_brand eq " + brandid);

                break;

            case R.id.header_right_txt_btn:
                  // The clear result carries empty id, name and weight strings with CLEARCODE.
                  Intent in = new Intent();
                  in.putExtra("productmodelid", "");
                  in.putExtra("productmodelname", "");
                  in.putExtra("weight", "");
                  setResult(CLEARCODE, in);
                  finish();

                break;

            case R.id.rb1:
                et_search.setText("");
                // Same clauses as the opening filter.
                getData(myCondition = "new_brand eq " + brandid + ",new_category eq 10");
                break;
            case R.id.rb2:
                et_search.setText("");
                // Each weight band has an inclusive lower bound (ge) and an exclusive upper bound
                // (lt). For example, rb3 with brand B sends "new_brand eq B,new_weight ge
                // 5,new_weight lt 10", matching weights from 5 up to but not including 10.
                getData(myCondition = "new_brand eq " + brandid + ",new_weight lt 5");
                break;
            case R.id.rb3:
                et_search.setText("");
                getData(myCondition = "new_brand eq " + brandid + ",new_weight ge 5,new_weight lt 10");
                break;
            case R.id.rb4:
                et_search.setText("");
                getData(myCondition = "new_brand eq " + brandid + ",new_weight ge 10,new_weight lt 20");
                break;
            case R.id.rb5:
                et_search.setText("");
                getData(myCondition = "new_brand eq " + brandid + ",new_weight ge 20,new_weight lt 30");
                break;
            case R.id.rb6:
                et_search.setText("");
                getData(myCondition = "new_brand eq " + brandid + ",new_weight ge 30,new_weight lt 40");
                break;
            case R.id.rb7:
                et_search.setText("");
                getData(myCondition = "new_brand eq " + brandid + ",new_weight ge 40,new_weight lt 50");
                break;
            case R.id.rb8:
                et_search.setText("");
                getData(myCondition = "new_brand eq " + brandid + ",new_weight ge 50,new_weight lt 60");
                break;
            case R.id.rb9:
                et_search.setText("");
                // Unlike the other bands, this upper bound uses le, so 69 itself is included.
                getData(myCondition = "new_brand eq " + brandid + ",new_weight ge 60,new_weight le 69");
                break;
            case R.id.rb10:
                et_search.setText("");
                // Brand only, with no category or weight clause. As the last case it needs no
                // break.
                getData(myCondition = "new_brand eq " + brandid);
        }

    }
}
