/*
 * Shows one tab's hot courses in a vertical StaggerLayoutManager grid with spacing decoration.
 * onCreateView reads name, tag and index from the arguments, then builds the adapter and list. It
 * then creates a TabContent from those values and registers itself as its observer and state
 * listener. Each onChanged refreshes the whole adapter, and a state change with loadDone false
 * shows errMsg as a toast. onDestroy removes the observer, and setListener stores a focus listener
 * that other classes in the package read through the field.
 */
package com.talsaro.fitness.tv.ui.main.account;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talsaro.common.app.AppContext;
import com.talsaro.common.observer.Observable;
import com.talsaro.common.observer.Observer;
import com.talsaro.common.observer.ObservableEntity;
import com.talsaro.common.observer.StateListener;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.card.TabContent;
import com.talsaro.fitness.tv.ui.widgets.recycleview.GridSpacingDecoration;
import com.talsaro.fitness.tv.ui.widgets.recycleview.Orientation;
import com.talsaro.fitness.tv.ui.widgets.recycleview.StaggerLayoutManager;

public class HotCourseFragment extends Fragment implements Observer, StateListener {

    private String name;
    private String tag;
    private int index;

    TabContent dataSource;

    private HotCourseAdapter adapter;

    OnItemFocusListener listener;

    private RecyclerView recyclerView;

    /**
     * Without arguments, the fields keep their defaults of null, null and 0, and TabContent
     * receives those values. Missing keys fall back to an empty string or 0.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        name = args.getString("name", "");
        tag = args.getString("tag", "");
        index = args.getInt("index", 0);
    }

    private void initDataSource() {
        dataSource = new TabContent(name, tag, index);
        dataSource.addObserver(this);
        dataSource.setListener(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // This must run before initDataSource, which hands name, tag and index to TabContent.
        readArguments();

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_hot,
                container, false);
        adapter = new HotCourseAdapter(this, getContext());

        StaggerLayoutManager layoutManager = new StaggerLayoutManager
                (Orientation.VERTICAL, 5, 5);

        Resources resources = getContext().getResources();
        recyclerView = (RecyclerView) rootView.findViewById(R.id
                .fragment_hot_recycle_view);
        // The horizontal and vertical gaps come from the margin_left_16 and margin_bottom_16
        // dimensions, converted to whole pixels.
        recyclerView.addItemDecoration(new GridSpacingDecoration(resources.getDimensionPixelSize(R.dimen.margin_left_16),
                resources.getDimensionPixelSize(R.dimen.margin_bottom_16)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Registration happens last, after adapter is assigned, so onChanged can call
        // notifyDataSetChanged on it.
        initDataSource();
        return rootView;
    }

    @Override
    public void onChanged(Observable observable) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStateChanged(ObservableEntity observable, boolean loadDone, boolean loading, String errMsg) {
        // This runs for every state change that reports loadDone false, whatever loading is, and
        // uses errMsg as the toast text.
        if (!loadDone) {
            Toast.makeText(AppContext.getContext(), errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void setListener(OnItemFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // dataSource stays null if onCreateView never ran, so the guard avoids a
        // NullPointerException on destroy.
        if (dataSource != null) {
            dataSource.removeObserver(this);
        }
    }
}
