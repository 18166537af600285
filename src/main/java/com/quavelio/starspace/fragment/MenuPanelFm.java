/*
 * Loads the stars from the local star table into mStars when the view is created. The adapter and
 * the click handler both read mStars, and mIndex marks the row shown as selected. A tap updates
 * mIndex, redraws the rows, then passes the star to mPanelListener when one is set. The list is
 * read once per view, so stars stored later appear only after the view is recreated.
 */
package com.quavelio.starspace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The sliding menu of the main screen: the followed stars, as stored locally, with the one shown
 * marked. The "index" argument is the position of the star shown at start. Tapping another star
 * hands it to the host through PanelListener.onStarChange.
 */
public class MenuPanelFm extends AbsContentFm implements AdapterView.OnItemClickListener {

    /**
     * Cleared and refilled in each onCreateView, so a recreated view does not duplicate stars.
     */
    private final List<Star> mStars = new ArrayList<>();
    private int mIndex;
    private StarsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_menu_panel, container, false);
        Bundle args = getArguments();
        // Without arguments the first row is marked; an index past the end marks no row.
        mIndex = args != null ? args.getInt("index", 0) : 0;
        mStars.clear();
        // Read synchronously from the star table, in the order its DAO returns.
        mStars.addAll(DaoManager.getInstance(mAppContext).getSession().getStarDao().loadAll());
        ListView listView = (ListView) view.findViewById(R.id.menu_star_list);
        mAdapter = new StarsAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before notifying so the redraw marks the new row. Tapping the marked star notifies
        // the listener again.
        mIndex = position;
        mAdapter.notifyDataSetChanged();
        if (mPanelListener != null) {
            mPanelListener.onStarChange(mStars.get(position));
        }
    }

    private class StarsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mStars.size();
        }

        @Override
        public Star getItem(int position) {
            return mStars.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row positions, not star ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when there is no recycled row to reuse.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_panel_star, parent, false);
            }
            Star star = getItem(position);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.menu_star_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.menu_star_name);
            ImageLoader.display(avatar, star.getPortrait(), DisplayConfig.getStarPortraitOptions());
            name.setText(star.getNickName());
            // The star shown on the main screen is marked.
            convertView.setSelected(position == mIndex);
            return convertView;
        }
    }
}
