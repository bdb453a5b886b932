package com.qihoo360.mobilesafe.detect.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import unnamed.Top100ListAdapter;

/** The top-100 list, my tablet first; a row opens its details. */
public class LayoutRankTop100Main extends ListView implements AdapterView.OnItemClickListener {

    private final Context hostContext;
    private final LayoutRankWorksp workspace;
    private final Top100ListAdapter adapter;

    public LayoutRankTop100Main(Context context, List list, LayoutRankWorksp workspace) {
        super(context);
        this.hostContext = context;
        this.workspace = workspace;
        adapter = new Top100ListAdapter(this, context, list);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public static Context getHostContext(LayoutRankTop100Main m) {
        return m.hostContext;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        workspace.showScreen(1, position);
    }
}
