/*
 * Shows the patient contact list fetched through UserApi, sorted by index tag, with a side index
 * bar, a header search box that filters by name, and a toolbar title that fades in as the list
 * scrolls. Each time the fragment becomes visible it resets to the first page and requests
 * patients. The response replaces or extends patients, which is then sorted, used to rebuild the
 * side index decoration and handed to the adapter. shownPatients records whether the full or the
 * filtered list is on screen, so the side bar scrolls by the positions the user actually sees.
 * Tapping a row opens PatientListActivity for that patient.
 */
package com.lormenia.zaodaifu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.base.BaseSwipeRefreshFragment;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.ui.main.PatientListActivity;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.HeaderViewAdapter;
import com.lormenia.zaodaifu.widget.SearchViewLayout;
import com.lormenia.zaodaifu.widget.contact.ContactIndexUtils;
import com.lormenia.zaodaifu.widget.contact.SideBar;
import com.lormenia.zaodaifu.widget.contact.SideIndexDecoration;
import com.lormenia.zaodaifu.widget.loadmore.EmptyLayout;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录列表页
 */
public class ContactListFragment extends BaseSwipeRefreshFragment {
    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.side_bar)
    SideBar mSideBar;

    private TextView subtitleTv;
    private SearchViewLayout searchViewLayout;
    private LinearLayoutManager layoutManager;
    private SideIndexDecoration decoration;
    /**
     * Running sum of every vertical scroll delta, in pixels. It approximates how far the list is
     * from its top and drives the title fade.
     */
    private int scrollOffset;
    private List<Patient> patients = new ArrayList<>();
    /** The list the adapter shows: patients, or the filtered list while a search is active. */
    private List<Patient> shownPatients = patients;
    private LoadMoreAdapter2<Patient> adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        // The header view is added through HeaderViewAdapter, so list positions count the header
        // row first: patient i is at position i + 1.
        HeaderViewAdapter headerAdapter = new HeaderViewAdapter(adapter);
        mRecyclerView.setAdapter(headerAdapter);
        decoration = new SideIndexDecoration(getActivity());
        mRecyclerView.addItemDecoration(decoration);

        // The header is inflated without a parent and supplies subtitleTv and searchViewLayout. It
        // must be inflated before setupListeners and before any scroll reaches updateTitleAlpha,
        // since both read these fields.
        View view = View.inflate(getActivity(), R.layout.layout_contact_list_header, null);
        subtitleTv = view.findViewById(R.id.subtitle_tv);
        searchViewLayout = view.findViewById(R.id.searchViewLayout);
        headerAdapter.addHeader(view);
        setupListeners();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTitleAlpha(dy);
            }
        });


        // Empty state shown by the adapter when appendPatients finds no patients: a no-data icon
        // above the text.
        EmptyLayout layout = new EmptyLayout(getActivity());
        View endView = View.inflate(getActivity(), R.layout.layout_empty_end_2, null);
        TextView emptyTv = endView.findViewById(R.id.empty_text_tv);
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_data, 0, 0);
        emptyTv.setText("暂无患者");
        layout.setEndView(endView);
        adapter.setEmptyLayout(layout);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Setting loadState to 1 makes appendPatients clear the old patients before adding the
        // response. So each time the fragment becomes visible, the list is reloaded from scratch
        // rather than appended to.
        loadState = 1;
        pageNum = 1;
        loadData();
    }

    @Override
    protected void loadData() {
        requestPatients();
    }

    /**
     * Fades the black title in over the first subtitleTv.getBottom() pixels of scroll. For
     * example, with a bottom of 200 and scrollOffset 50, percent is 0.25 and alpha is (int) 63.75
     * = 63. Past 200 the title stays fully opaque, and scrolling back up lowers the offset and
     * fades it out again.
     */
    public void updateTitleAlpha(int dy) {
        int titleSubtitleHeight = subtitleTv.getBottom();
        scrollOffset += dy;
        if (scrollOffset <= titleSubtitleHeight) {
            float percent = scrollOffset / (float) titleSubtitleHeight;
            int alpha = (int) (percent * 255);
            mTitleTv.setTextColor(Color.argb(alpha, 0, 0, 0));
        } else {
            mTitleTv.setTextColor(Color.argb(255, 0, 0, 0));
        }
    }

    private void setupAdapter() {
        adapter = new LoadMoreAdapter2<Patient>(getActivity(), patients, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Patient item, int position) {
                holder.setText(R.id.item_name_tv, item.getName());
                ImageView avatarView = holder.getView(R.id.item_avatar_iv);
                ImageHelper.loadTransformed(ContactListFragment.this.getActivity(), avatarView, item.getAvatar(), R.drawable.ic_default_avatar);
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_contact;
            }
        };

        // Load-more is switched on here, after construction, while the constructor's third
        // argument is false.
        adapter.setLoadMoreEnabled(true);
        // Every row reached through the adapter carries a Patient as data, so the cast below
        // holds. The extras user_id, avatar, name and im_username are what PatientListActivity
        // receives.
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent(getActivity(), PatientListActivity.class);
                // data is the tapped row's patient, from the list the adapter shows (the filtered
                // one while a search is active).
                Patient patient = (Patient) data;
                intent.putExtra("user_id", patient.getId());
                intent.putExtra("avatar", patient.getAvatar());
                intent.putExtra("name", patient.getName());
                intent.putExtra("im_username", patient.getIm_username());
                startActivity(intent);
            }
        });

    }

    private void setupListeners() {
        searchViewLayout.setOnTextChangedListener(new SearchViewLayout.OnTextChangedListener() {
            @Override
            public void onTextChanged(String keyword) {
                filterPatients(keyword);
            }
        });

        mSideBar.setIndexChangeListener(new SideBar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String indexTag) {
                // Scrolls to the first shown patient whose index tag matches. This only lines up
                // because appendPatients keeps the list sorted by index (a filter keeps its order).
                if (!TextUtils.isEmpty(indexTag) && shownPatients.size() != 0) {
                    for (int i = 0; i < shownPatients.size(); i++) {
                        Patient model = shownPatients.get(i);
                        if (indexTag.equals(model.getIndexTag())) {
                            layoutManager.scrollToPositionWithOffset(i + 1, 0);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Ignores a null response and keeps the current list. Sorting runs after addAll, so a later
     * page is merged into index order rather than tacked on at the end. Resetting shownPatients to
     * the full list means any active search filter is dropped when new data arrives, even if the
     * search box still holds text.
     */
    private synchronized void appendPatients(List<Patient> models) {
        if (models == null)
            return;
        if (loadState == 1) {
            patients.clear();
        }

        patients.addAll(models);

        // With loadState 1 and an empty response, the list was just cleared, so the empty layout
        // is shown.
        if (patients.size() == 0) {
            adapter.showEmpty();
        }

        // 排序，并获取有哪些indexTag，然后更新SideIndexDecoration
        ContactIndexUtils.sortByIndexTag(patients);
        String indexString = ContactIndexUtils.buildIndexString(patients);
        decoration.setData(patients, indexString);
        shownPatients = patients;
        adapter.setData(patients);
    }

    /**
     * Matches names as a case-insensitive substring, lowercasing with the Chinese locale. Patients
     * with a null name never match, and the result keeps the sorted order of patients. For
     * example, the query "Li" matches "li hua" and "Oli". The decoration and adapter are then
     * pointed at the chosen list together, so the side index always describes the rows on screen.
     */
    private void filterPatients(String query) {
        List<Patient> filteredModels = new ArrayList<>();
        for (Patient patient : patients) {
            // query is dereferenced for every patient, so a null keyword fails here whenever the
            // list is non-empty.
            if (patient.getName() != null && patient.getName().toLowerCase(Locale.CHINESE).contains(query.toLowerCase(Locale.CHINESE))) {
                filteredModels.add(patient);
            }
        }
        if (TextUtils.isEmpty(query)) {
            // 如果是空字符串则显示全部
            String indexString = ContactIndexUtils.buildIndexString(patients);
            decoration.setData(patients, indexString);
            shownPatients = patients;
            adapter.setData(patients);
        } else {
            String indexString = ContactIndexUtils.buildIndexString(filteredModels);
            decoration.setData(filteredModels, indexString);
            shownPatients = filteredModels;
            adapter.setData(filteredModels);
        }
    }

    /**
     * Fetches the whole patient list in one call. A code above zero counts as success and passes
     * the data to appendPatients. Any other code only shows the server's message as a toast, and a
     * null model is ignored. The refresh indicator is hidden on both completion and error.
     */
    private void requestPatients() {
        UserApi.getUsers(this, new BaseObserver() {

            @Override
            public void onNext(Object o) {
                // The raw BaseModel2 is passed as BaseModel2<Patient>. This is unchecked, so a
                // response with other item types would only fail later, when the items are used as
                // Patient.
                handleModel((BaseModel2) o);
            }

            public void handleModel(BaseModel2<Patient> model) {
                if (model != null) {
                    if (model.getCode() > 0) {
                        appendPatients(model.getData());
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }
                }
            }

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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_list;
    }
}
