/*
 * Lists prescription templates in a paged, pull-to-refresh list whose header holds a subtitle, a
 * search box and a type filter label. Every query goes through loadPrescriptions with the current
 * stateId, searchKeyword, pageNum and typeName. Typing in the search box, picking a type from the
 * popup menu, or returning with RESULT_OK from TemplateDetailsActivity only updates those fields
 * and calls onRefresh. The type menu comes from a separate medicine-state request started in
 * onCreate, and until that data has arrived a tap on the type label repeats the request instead of
 * opening the menu. As the header's subtitle scrolls away, the toolbar title fades in.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseSwipeRefreshLayoutActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Item;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.util.DensityUtil;
import com.lormenia.zaodaifu.util.TextStyleUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.HeaderViewAdapter;
import com.lormenia.zaodaifu.widget.SearchViewLayout;
import com.lormenia.zaodaifu.widget.StateTextView;
import com.lormenia.zaodaifu.widget.loadmore.EmptyLayout;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreCallbacks;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方模板列表
 */

public class TemplateListActivity extends BaseSwipeRefreshLayoutActivity implements View.OnClickListener{

    /**
     * Filled in by TemplateListActivity_ViewBinding; the other views live in the list header and
     * are looked up by hand in initView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Wraps prescriptions itself, so the response observer changes that list in place and then
     * passes it back through setData.
     */
    private LoadMoreAdapter2<Prescription> adapter;
    private List<Prescription> prescriptions = new ArrayList<>();
    private TextView subtitleTv;
    /**
     * Sum of every dy the scroll listener has received since it was added, used as the list's
     * vertical offset; nothing in this class resets it.
     */
    private int scrollY;

    private SearchViewLayout searchView;
    /**
     * Null until the user first types, and passed to the service unchanged.
     */
    private String searchKeyword;
    /**
     * Never reassigned in this class, so every request sends the empty string.
     */
    private String stateId = "";
    private TextView typeTv;

    /**
     * An empty string means no type filter; otherwise it holds the title of the chosen menu row.
     */
    private String typeName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("处方模板");
        // Starts the title fully transparent; updateTitleAlpha raises its alpha as the list
        // scrolls.
        toolbarTitleTv.setTextColor(Color.TRANSPARENT);
        // Fetched up front so the type menu is usually ready before the user taps the type label.
        loadMedicineStates();
    }

    @Override
    protected void initView() {
        super.initView();
        // Request code 1 is the one onActivityResult reacts to, so creating a template refreshes
        // the list on return.
        setMenu(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TemplateListActivity.this, TemplateDetailsActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        // Header support wraps the load-more adapter, and the header view is added to this wrapper
        // further down.
        HeaderViewAdapter headerViewAdapter = new HeaderViewAdapter(adapter);
        mRecyclerView.setAdapter(headerViewAdapter);
        // Shown through adapter.showEmpty when a successful response leaves the list empty.
        final EmptyLayout endView = new EmptyLayout(this);
        View endLayout = View.inflate(this, R.layout.layout_empty_end_2, null);
        TextView textView = endLayout.findViewById(R.id.empty_text_tv);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_no_data, 0, 0);
        textView.setText("暂无该类型模板");
        endView.setEndView(endLayout);
        adapter.setEmptyLayout(endView);

        View headerView = View.inflate(this, R.layout.layout_template_list_header, null);
        subtitleTv = headerView.findViewById(R.id.subtitle_tv);
        searchView = headerView.findViewById(R.id.searchViewLayout);
        typeTv = headerView.findViewById(R.id.template_list_type_tv);
        typeTv.setOnClickListener(this);
        headerViewAdapter.addHeader(headerView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is relative movement, so the alpha comes from the accumulated scrollY and not
                // from this single event.
                updateTitleAlpha(dy);
            }
        });
        searchView.setHintText("请输入模板名称搜索");
        searchView.setOnTextChangedListener(new SearchViewLayout.OnTextChangedListener() {
            @Override
            public void onTextChanged(String content) {
                // Every text change sets the new keyword and starts a refresh at once, with no
                // delay between keystrokes.
                searchKeyword = content;
                onRefresh();
            }
        });
    }

    @Override
    protected void loadData() {
        // pageNum and loadState are inherited fields, and both refresh and load-more end up here.
        loadPrescriptions(stateId, searchKeyword, String.valueOf(pageNum), typeName);
    }

    /**
     * Maps the scroll offset linearly onto title alpha up to the subtitle's bottom edge b. With b
     * = 200 and scrollY = 100, alpha = 100 / 200 * 255 = 127.5, which the cast makes 127. At or
     * past b the title is fully opaque black.
     */
    public void updateTitleAlpha(int dy) {
        int b = subtitleTv.getBottom();
        scrollY = scrollY + dy;
        if (scrollY <= b) {
            // 标题透明度随滚动距离在头部范围内渐变
            float alpha = (float) scrollY / b * 255;
            toolbarTitleTv.setTextColor(Color.argb((int)alpha, 0, 0, 0));
        } else {
            toolbarTitleTv.setTextColor(Color.argb(255, 0, 0, 0));
        }
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Prescription>(this, prescriptions, true) {

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Prescription item, int position) {
                holder.setText(R.id.item_title_tv, item.getTitle());
                StateTextView typeTextView = holder.getView(R.id.item_type_tv);
                typeTextView.setText(item.getMedicine_state());
                typeTextView.setBackgroundColor(Color.parseColor(item.getLabel_color()));
                // Joins the medicine names with "、" between them, so three medicines A, B, C
                // become "A、B、C"; no separator goes before the first name.
                if (item.getPrescription() != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < item.getPrescription().size(); i++) {
                        if (i == 0) {
                            builder.append(item.getPrescription().get(i).getMedicine_name());
                        } else {
                            builder.append("、" + item.getPrescription().get(i).getMedicine_name());
                        }
                    }
                    holder.setText(R.id.item_name_tv, builder.toString());
                }
                TextView dosageTv = holder.getView(R.id.item_dosage_tv);
                // A null prescription list counts as 0 and gives "共0味"; highlight colours only the
                // number inside that text.
                int count = item.getPrescription() != null ? item.getPrescription().size() : 0;
                dosageTv.setText(TextStyleUtils.styled("共" + count + "味", String.valueOf(count), ContextCompat.getColor(TemplateListActivity.this, R.color.color_type_2)));
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_prescrition_3;
            }
        };
        adapter.setEmptyEnabled(true);

        adapter.setOnRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retries with the current filters and page, leaving pageNum unchanged.
                loadPrescriptions(stateId, searchKeyword, String.valueOf(pageNum), typeName);
            }
        });

        adapter.setOnLoadMoreListener(new LoadMoreCallbacks.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before loading so the request asks for the following page.
                pageNum++;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                Intent intent = new Intent(TemplateListActivity.this, TemplateDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Passes the tapped template to TemplateDetailsActivity for editing, with the same
                // request code 1 used for creating one.
                bundle.putSerializable("prescription", prescriptions.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.template_list_type_tv) {
            showPopupWindow(typeTv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns leave the list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            //处方新增、编辑后返回，刷新列表
            onRefresh();
        }
    }

    private void loadMedicineStates() {
        // onNext receives an untyped model and casts it. A positive code counts as success and
        // builds the menu; any other code shows the server message.
        PrescriptionService.getMedicineState(this, new BaseObserver() {
            @Override
            public void onNext(Object model) {
                handleResponse((BaseModel2<MedicineState>) model);
            }

            public void handleResponse(BaseModel2<MedicineState> model) {
                if (model != null) {
                    if (model.getCode() > 0) {
                        buildMenuItems(model.getData());
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, and every caller passes those fields'
     * current values.
     */
    private void loadPrescriptions(String stateId, String searchKeyword, String pageNum, String typeName) {
        PrescriptionService.searchTemplates(this, stateId, searchKeyword, pageNum, typeName, new BaseObserver() {
            @Override
            public void onNext(Object model) {
                handleResponse((BaseModel2<Prescription>) model);
            }

            public void handleResponse(BaseModel2<Prescription> model) {
                if (model != null) {
                    if (model.getCode() > 0) {
                        // A loadState of 1 marks a fresh load, so the old rows are dropped and the
                        // response replaces the list instead of being appended to it.
                        if (loadState == 1) {
                            prescriptions.clear();
                        }
                        prescriptions.addAll(model.getData());
                        adapter.setData(prescriptions);
                        // An empty page ends paging. The "已加载全部" toast appears only when later
                        // pages were being appended, not on a fresh load.
                        if (model.getData().size() == 0) {
                            if (loadState != 1) {
                                ToastUtils.showShort("已加载全部");
                            }
                            adapter.loadEnd();
                        } else {
                            adapter.loadComplete();
                        }
                        // Checked after appending, so an empty page that follows earlier rows does
                        // not bring up the empty view.
                        if (prescriptions.size() == 0) {
                            adapter.showEmpty();
                        }
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }

                }
            }

            // The refresh indicator is hidden on both the complete path and the error path.
            @Override
            public void onComplete() {
                super.onComplete();
                hideRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideRefreshing();
            }
        });
    }

    /**
     * Popup menu rows: "全部" comes first, then one row per medicine state in server order, so index
     * 0 stands for no filter.
     */
    private List<Item> menuItems = new ArrayList<>();

    private void buildMenuItems(List<MedicineState> data) {
        // Cleared first so a repeated state load does not duplicate rows.
        menuItems.clear();
        Item item = new Item();
        item.setTitle("全部");
        menuItems.add(item);
        for (int i = 0; i < data.size(); i++) {
            Item item1 = new Item();
            item1.setTitle(data.get(i).getName());
            menuItems.add(item1);
        }
    }

    private PopupWindow popupWindow;

    /**
     * An empty menuItems means the states have not arrived yet. This tap only requests them again,
     * and the user must tap once more to see the menu.
     */
    public void showPopupWindow(View v) {
        if (menuItems.size() == 0) {
            loadMedicineStates();
            return;
        }
        // Built once and reused, so its adapter keeps pointing at the same menuItems list.
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.layout_template_list_menu, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
            popupWindow.setOutsideTouchable(true); // 设置PopupWindow可触摸补充外部
            // A non-null background lets touches outside dismiss the popup on older platform
            // versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(createMenuAdapter());
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Tapping the label while the popup is open closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Places the popup just below the label, 135dp left of its right edge. With the label
            // at x = 500px, width 200px and 135dp = 405px, the popup's x is 295.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() - DensityUtil.dp2px(this, 135.0F), location[1] + v.getHeight());
        }
    }

    /**
     * The row currently drawn as selected, kept so the next click can clear it.
     */
    private View selectedMenuView;

    private LoadMoreAdapter2<Item> createMenuAdapter() {
        LoadMoreAdapter2<Item> adapter = new LoadMoreAdapter2<Item>(this, menuItems, false) {

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Item item, int position) {
                TextView textView = holder.getView(R.id.item_tv);
                textView.setText(item.getTitle());
                // Each bind of row 0 marks it selected and stores it as selectedMenuView; every
                // other row is bound unselected.
                if (position == 0) {
                    textView.setSelected(true);
                    selectedMenuView = textView;
                } else {
                    textView.setSelected(false);
                }
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_template_list_menu;
            }
        };
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                // Clears the previous selection so the clicked row is the only one shown as
                // selected.
                if (selectedMenuView != null) {
                    selectedMenuView.setSelected(false);
                }
                v.setSelected(true);
                selectedMenuView = v;
                popupWindow.dismiss();
                typeTv.setText(menuItems.get(position).getTitle());
                // Row 0 clears the filter. Any other row sends its title as typeName to the
                // server.
                if (position == 0) {
                    typeName = "";
                } else {
                    typeName = menuItems.get(position).getTitle();
                }
                onRefresh();
            }
        });
        return adapter;
    }
}
