/*
 * Shows a list of stars as vertical groups, each a titled grid of star tiles. Group 0 holds the
 * signed stars, and each later group holds the stars whose name spelling starts with one letter,
 * or with a non-letter under "#". getItemCount rebuilds the shared chars list of group keys, which
 * onBindViewHolder and getPositionByChar then read by position, so it must run before them. Star
 * tiles are StarItem objects pooled in restItems: holders take tiles while binding and hand them
 * back when recycled. Taps on a tile go to the StarListListener, and onFollow refreshes every tile
 * that shows the given star.
 */
package com.quavelio.starspace.module.star.select;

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

import java.util.LinkedList;

/**
 * 明星选择适配器
 */
public class StarSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_FIRST = 1;

    private Context context;
    /**
     * Pixel width of one tile, chosen so three tiles fill the screen width less a 22.5dp margin;
     * e.g. with a 68px margin on a 1080px screen, (1080 - 68) / 3 = 337 by integer division.
     */
    private int starItemWidth;
    private StarListListener listener;
    private LinkedList<Star> stars;
    /**
     * Group keys in first-seen order, one per group after group 0: upper-case initials plus at
     * most one "#". Position p > 0 maps to chars.get(p - 1).
     */
    private LinkedList<String> chars = new LinkedList();
    /**
     * Tiles that are in no grid right now, shared by all holders for reuse.
     */
    private LinkedList<StarItem> restItems = new LinkedList();
    /**
     * Every StarItem ever constructed; onFollow scans this list, so tiles waiting in restItems are
     * updated too.
     */
    private LinkedList<StarItem> starItems = new LinkedList<>();

    public StarSelectAdapter(Context context, final LinkedList<Star> stars, StarListListener listener) {
        this.context = context;
        this.stars = stars;
        this.listener = listener;

        int margin = ScreenUtil.dip2px(22.5f, context);
        starItemWidth = (ScreenUtil.getScreenWidth(context) - margin) / 3;
    }

    @Override
    public int getItemCount() {
        //加一是为了增加上面的第一组
        int count = 1;

        // Rebuilt from scratch on each count so the keys follow the current stars list. For
        // spellings "liu", "Li", "1a", "zhang" it becomes [L, #, Z] and the count is 4.
        chars.clear();
        // Set once the "#" group is added, so any number of non-letter initials make a single
        // group.
        boolean b = false;
        for (Star star : stars) {
            char c = star.getNameSpell().charAt(0);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                if (!b) {
                    count++;
                    b = true;
                    chars.addLast("#");
                }
                continue;
            }

            // Becomes true when this initial, in either case, already has a group.
            boolean dd = false;
            for (String cs : chars) {
                dd = cs.equals(String.valueOf(c).toUpperCase()) || cs.equals(String.valueOf(c).toLowerCase()) ? true : dd;
            }

            if (!dd) {
                count++;
                chars.add(String.valueOf(c).toUpperCase());
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_FIRST : VIEW_TYPE_DEFAULT;
    }

    /**
     * Maps an index-bar key to an adapter position, or to -1 when no group matches. "@" means the
     * top group, which counts as present only when there are stars.
     */
    public int getPositionByChar(String c) {
        int position = -1;
        switch (c) {
            case "@":
                position = stars.size() > 0 ? 0 : -1;
                break;
            case "#":
                // The +1 skips the fixed first group.
                position = chars.contains("#") ? chars.indexOf("#") + 1 : -1;
                break;
            default:
                // Keys are stored upper case, so the letter is compared in both cases; because
                // keys are distinct, at most one index matches.
                for (int i = 0; i < chars.size(); i++) {
                    position = chars.get(i).equals(c.toLowerCase()) || chars.get(i).equals(c.toUpperCase()) ? (i + 1) : position;
                }
                break;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Group 0 has no key and gets null, which FirstGroupHolder ignores.
        String alpha = position > 0 ? chars.get(position - 1) : null;
        ((BaseHolder) holder).setData(alpha);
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
                break;
        }

        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Tiles go back to the pool when a holder is recycled, so the next bind starts from an
        // empty grid and the tiles can move to other holders.
        super.onViewRecycled(holder);
        ((BaseHolder) holder).removeAllStarItems();
    }

    /**
     * One star tile placed in a GridLayout cell. It stays bound to its last star until setData is
     * called again.
     */
    private class StarItem implements View.OnClickListener, FollowListener {

        private View rootView;
        private View checker;
        private TextView nameTxt;
        private ImageView avatarImg;
        private TextView fansTxt;

        private Star star;

        @SuppressLint("InflateParams")
        public StarItem() {
            // Inflated without a parent, so layout params are set by hand: a fixed width for the
            // three-column grid and wrap-content height.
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

            // Registered here so onFollow can find it; entries are not removed from starItems.
            starItems.add(this);
        }

        public View getRootView() {
            return rootView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_avatar:
                    listener.onAvatarClick(star, this);
                    break;
                case R.id.txt_name:
                    listener.onNameClick(star);
                    break;
                case R.id.txt_fans:
                    // Taps on the fans count are routed to onFansClick.
                    listener.onFansClick(star);
                    break;
            }
        }

        @Override
        public void onFollow(Star star) {
            // The same star can appear in two tiles at once, in group 0 when signed and in its
            // letter group, so every tile with an equal star is refreshed, not only this one.
            for (StarItem item : starItems) {
                if (item.star.equals(star)) {
                    item.checker.setVisibility(star.isFollowed() ? View.VISIBLE : View.GONE);
                    item.fansTxt.setText(FormatUtil.formatFansNum(star.getFansCount()));
                }
            }
        }

        public void setData(Star star) {
            this.star = star;
            setViews();
        }

        public void setViews() {
            ImageLoader.display(avatarImg, star.getPortrait(), DisplayConfig.getStarPortraitOptions());
            checker.setVisibility(star.isFollowed() ? View.VISIBLE : View.GONE);
            nameTxt.setText(star.getNickName());

            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size. The icon on the right shows whether the star is
            // signed.
            Drawable drawable = context.getResources().getDrawable(star.isSign() ? R.mipmap.ic_star_sign_t : R.mipmap.ic_star_sign_f);
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameTxt.setCompoundDrawables(null, null, drawable, null);

            fansTxt.setText(FormatUtil.formatFansNum(star.getFansCount()));
        }
    }

    /**
     * Common holder for one group: a GridLayout of tiles, with showedItems tracking the pooled
     * tiles this holder currently owns.
     */
    private class BaseHolder extends RecyclerView.ViewHolder {

        protected LinearLayout rootView;
        protected GridLayout starGrid;
        private LinkedList<StarItem> showedItems;

        protected LinkedList<Star> certainStars;

        public BaseHolder(View itemView) {
            super(itemView);

            rootView = (LinearLayout) itemView.findViewById(R.id.frame_content);
            starGrid = (GridLayout) itemView.findViewById(R.id.frame_star);

            showedItems = new LinkedList<>();
            certainStars = new LinkedList<>();
        }

        public void setData(String alpha) {
        }

        /**
         * Takes the first pooled tile, or builds a new one when the pool is empty, and records it
         * as owned by this holder. The caller adds it to the grid.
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
            // Views are detached before their tiles return to the pool, since a view that still
            // has a parent cannot be added to another grid.
            starGrid.removeAllViews();
            restItems.addAll(showedItems);
            showedItems.clear();
        }
    }

    private class StarGroupHolder extends BaseHolder {

        private TextView mAlphaTxt;

        public StarGroupHolder(View itemView) {
            super(itemView);
            mAlphaTxt = (TextView) itemView.findViewById(R.id.txt_alpha);
        }

        @Override
        public void setData(String alpha) {
            mAlphaTxt.setText(alpha.toUpperCase());

            // alpha is not null here, because only position 0 gets null. "#" gathers stars whose
            // spelling starts with a non-letter, the same test getItemCount uses; any other key
            // matches spellings that start with that letter in either case.
            certainStars.clear();
            if (alpha.equals("#"))
                for (Star star : stars) {
                    char c = star.getNameSpell().charAt(0);
                    if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                        certainStars.add(star);
                    }
                }
            else
                for (Star star : stars) {
                    if (star.getNameSpell().startsWith(alpha.toLowerCase()) || star.getNameSpell().startsWith(alpha.toUpperCase()))
                        certainStars.add(star);
                }

            // Tiles are appended after whatever the grid already holds; only removeAllStarItems
            // empties it.
            for (Star star : certainStars) {
                StarItem item = getStarItem();
                starGrid.addView(item.rootView);
                item.setData(star);
            }
        }
    }

    public class FirstGroupHolder extends BaseHolder {

        public FirstGroupHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(String alpha) {
            // Group 0 has no title, ignores alpha and shows only signed stars, in list order.
            certainStars.clear();
            for (Star star : stars) {
                if (star.isSign()) certainStars.add(star);
            }

            for (Star star : certainStars) {
                StarItem item = getStarItem();
                starGrid.addView(item.rootView);
                item.setData(star);
            }
        }
    }

    /**
     * Receives taps on a tile's fans count, name and avatar.
     */
    public interface StarListListener {

        void onFansClick(Star star);

        void onNameClick(Star star);

        /**
         * The tapped tile is passed as a FollowListener so the receiver can call onFollow after
         * changing the star's follow state.
         */
        void onAvatarClick(Star star, FollowListener listener);
    }

    public interface FollowListener {

        void onFollow(Star star);
    }
}
