/*
 * Adapter for the star picking screen, drawing two rows: row 0 holds a titled grid of the related
 * stars and row 1 a grid of every star. Grid cells are StarItem views taken from a pool shared by
 * both rows. Holders take cells with getStarItem while binding and hand them back in
 * onViewRecycled. Each StarItem fills its views from a Star and is checked when the related list
 * contains that star. It sends avatar taps to the StarListListener, passing itself so the listener
 * can update checkers on every cell showing that star.
 */
package com.quavelio.starspace.module.editor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;

public class StarRelateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Star> mRelatedStars;
    private Context context;
    /**
     * Same list the fragment fills; it is read on each bind.
     */
    private LinkedList<Star> stars;
    private StarListListener listener;
    private int starItemWidth;
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_FIRST = 1;
    /**
     * Every StarItem created, added by its constructor. onRelated scans it so that all cells
     * showing a star change together.
     */
    private LinkedList<StarItem> starItems;
    /**
     * Pool of cells not attached to any holder, shared by all holders.
     */
    private LinkedList<StarItem> restItems = new LinkedList<>();
    /**
     * Letter list used by getPositionByChar; the entry at index i maps to row i + 1.
     */
    private LinkedList<String> chars = new LinkedList<>();
    /**
     * Set by notifyDataSetChangedWithRelatedStarsFieldVisible and not cleared in this class, so
     * once set, the related section stays shown.
     */
    private boolean mKeepRelatedStarsFieldVisible = false;

    public StarRelateAdapter(Context context, LinkedList<Star> stars, StarListListener listener, ArrayList<Star> relatedStars) {
        this.starItems = new LinkedList<>();
        this.context = context;
        this.stars = stars;
        this.mRelatedStars = relatedStars;
        this.listener = listener;

        // Each cell gets a third of the screen width left after 22.5dp. If dip2px gives 68 on a
        // 1080-pixel screen, (1080 - 68) / 3 = 337 pixels, with integer division dropping the
        // remainder.
        starItemWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(22.5f, context)) / 3;
    }

    @Override
    public int getItemCount() {
        // Always two rows, the related section and the full grid, whatever the list sizes.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_FIRST;
        }
        return VIEW_TYPE_DEFAULT;
    }

    /**
     * 获取当前字符在chars数组的位置
     */
    public int getPositionByChar(String s) {
        // "@" maps to row 0 when there are stars, and "#" to chars.size() if chars holds it. A
        // letter matches case-insensitively, and the last match at index i gives i + 1. Anything
        // else gives -1. For chars A, B, C, a lookup of "b" gives 2.
        switch (s) {
            case "@":
                return stars.size() > 0 ? 0 : -1;
            case "#":
                return chars.contains("#") ? chars.size() : -1;
            default:
                int pos = -1;
                for (int i = 0; i < chars.size(); i++) {
                    if (chars.get(i).equals(s.toLowerCase()) || chars.get(i).equals(s.toUpperCase())) {
                        pos = i + 1;
                    }
                }
                return pos;
        }
    }


    /**
     * 设置adapter变更列表中相关明星区域的字段在集合变化的过程中始终可见
     */
    public void notifyDataSetChangedWithRelatedStarsFieldVisible() {
        mKeepRelatedStarsFieldVisible = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseHolder baseHolder = (BaseHolder) holder;
        // Holders ignore the key; each builds its grid from the adapter's lists.
        baseHolder.setData(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        switch (viewType) {
            case VIEW_TYPE_FIRST:
                holder = new FirstGroupHolder(LayoutInflater.from(context).inflate(R.layout.item_star_select_parent_first, parent, false));
                break;
            default:
                holder = new StarGroupHolder(LayoutInflater.from(context).inflate(R.layout.item_star_select_parent, parent, false));
        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        BaseHolder h = (BaseHolder) holder;
        // Returns the holder's cells to the pool and empties its grid, so the next bind starts
        // from an empty grid.
        h.removeAllStarItems();
    }

    private class BaseHolder extends RecyclerView.ViewHolder {

        protected LinearLayout rootView;
        protected GridLayout starGrid;
        protected TextView titleOne;
        protected TextView titleTwo;
        protected View dividerOne;
        protected View dividerTwo;
        /**
         * Cells this holder took from the pool and attached to its grid.
         */
        private LinkedList<StarItem> showedItems;

        public BaseHolder(View view) {
            super(view);
            rootView = (LinearLayout) view.findViewById(R.id.frame_content);
            starGrid = (GridLayout) view.findViewById(R.id.frame_star);
            titleOne = (TextView) view.findViewById(R.id.tv_item_title_one);
            titleTwo = (TextView) view.findViewById(R.id.tv_item_title_two);
            dividerOne = view.findViewById(R.id.divider_one);
            dividerTwo = view.findViewById(R.id.divider_two);

            showedItems = new LinkedList<>();
        }

        public void setData(String key) {

        }

        /**
         * Takes the first pooled cell or makes a new one, and records it as shown by this holder
         * so removeAllStarItems can return it.
         */
        protected StarItem getStarItem() {
            StarItem item;
            if (restItems.size() > 0) {
                item = restItems.getFirst();
                restItems.remove(item);
                showedItems.add(item);
            } else {
                item = new StarItem();
                showedItems.add(item);
            }

            return item;
        }

        protected void removeAllStarItems() {
            starGrid.removeAllViews();
            restItems.addAll(showedItems);
            showedItems.clear();
        }
    }

    public class FirstGroupHolder extends BaseHolder {

        public FirstGroupHolder(View view) {
            super(view);
        }

        @Override
        public void setData(String key) {
            titleOne.setText(R.string.relative_star);
            titleTwo.setText(R.string.select_star_to_relate);
            // These views are hidden when there is nothing to show and set back to VISIBLE
            // otherwise.
            if ((mRelatedStars == null || mRelatedStars.size() <= 0) && !mKeepRelatedStarsFieldVisible) {
                starGrid.setVisibility(View.GONE);
                titleOne.setVisibility(View.GONE);
                dividerOne.setVisibility(View.GONE);
                dividerTwo.setVisibility(View.GONE);
            } else {
                starGrid.setVisibility(View.VISIBLE);
                titleOne.setVisibility(View.VISIBLE);
                dividerOne.setVisibility(View.VISIBLE);
                dividerTwo.setVisibility(View.VISIBLE);
            }

            // Cells are appended on each bind; the grid is emptied only on recycle.
            if (mRelatedStars != null) {
                for (Star star : mRelatedStars) {
                    StarItem item = getStarItem();
                    starGrid.addView(item.getRootView());
                    item.setData(star);
                }
            }
        }
    }

    private class StarGroupHolder extends BaseHolder {

        private TextView mAlphaTxt;

        public StarGroupHolder(View view) {
            super(view);
            mAlphaTxt = (TextView) view.findViewById(R.id.txt_alpha);
            // The letter header is hidden because all stars share one grid.
            mAlphaTxt.setVisibility(View.GONE);
        }

        @Override
        public void setData(String key) {
            // Adds one cell per star, in list order.
            for (Star star : stars) {
                StarItem item = getStarItem();
                starGrid.addView(item.getRootView());
                item.setData(star);
            }
        }
    }

    private class StarItem implements View.OnClickListener, RelateStarListener {

        private Star star;
        private ImageView avatarImg;
        private TextView nameTxt;
        private TextView fansTxt;
        private View rootView;
        private View checker;

        @SuppressLint("InflateParams")
        public StarItem() {
            // Inflated without a parent, so the GridLayout params set below give the cell its
            // fixed width.
            rootView = LayoutInflater.from(context).inflate(R.layout.item_star_select_child, null);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params.width = starItemWidth;

            rootView.setLayoutParams(params);
            avatarImg = (ImageView) rootView.findViewById(R.id.img_avatar);
            checker = rootView.findViewById(R.id.checker);
            nameTxt = (TextView) rootView.findViewById(R.id.txt_name);
            fansTxt = (TextView) rootView.findViewById(R.id.txt_fans);

            avatarImg.setOnClickListener(this);
            nameTxt.setOnClickListener(this);
            fansTxt.setOnClickListener(this);

            // Registers itself for onRelated scans; cells are not removed from starItems.
            starItems.add(this);
        }

        public View getRootView() {
            return rootView;
        }

        @Override
        public void onClick(View v) {
            // Only avatar taps are forwarded; the name and fans views also call here, but no case
            // handles them.
            switch (v.getId()) {
                case R.id.img_avatar:
                    listener.onAvatarClick(star, this);
                    break;
            }
        }

        @Override
        public void onRelated(Star star, boolean related) {
            // Updates the checker on every created cell whose star equals the given one, in both
            // rows and in the pool.
            for (StarItem item : starItems) {
                if (item.star.equals(star)) {
                    item.checker.setVisibility(related ? View.VISIBLE : View.GONE);
                }
            }
        }

        public void setData(Star star) {
            this.star = star;
            setViews();
        }

        public void setViews() {
            ImageLoader.display(avatarImg, star.getPortrait(), DisplayConfig.getStarPortraitOptions());
            // Checked state comes from mRelatedStars.contains, which compares with Star.equals.
            checker.setVisibility(mRelatedStars != null && mRelatedStars.contains(star) ? View.VISIBLE : View.GONE);
            nameTxt.setText(star.getNickName());
            // Signed and unsigned stars get different badges, drawn to the right of the name.
            Drawable drawable = context.getResources().getDrawable(star.isSign() ? R.mipmap.ic_star_sign_t : R.mipmap.ic_star_sign_f);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            nameTxt.setCompoundDrawables(null, null, drawable, null);
            fansTxt.setText(FormatUtil.formatFansNum(star.getFansCount()));
        }
    }

    /**
     * The fragment implements this; onAvatarClick also receives the tapped cell as a
     * RelateStarListener so it can report the result back.
     */
    public interface StarListListener {
        void onAvatarClick(Star star, RelateStarListener listener);

        void onNameClick(Star star);

        void onFansClick(Star star);
    }

    /**
     * Tells cells whether a star is now related so their checkers can change.
     */
    public interface RelateStarListener {
        void onRelated(Star star, boolean related);
    }
}
