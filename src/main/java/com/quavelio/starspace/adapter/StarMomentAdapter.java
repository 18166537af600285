package com.quavelio.starspace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.quavelio.starspace.bean.Moment;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for a list of moments. Status -1 and -2 rows use sending rows and all others use plain
 * rows. Each kind has a square or a 16:9 cover variant, which gives four view types.
 */
public class StarMomentAdapter extends BaseAdapter {
    private static final int TYPE_UNDEFINED = -1;
    private static final int TYPE_SENDING_1_1 = 0;
    private static final int TYPE_SENDING_16_9 = 1;
    private static final int TYPE_16_9 = 2;
    private static final int TYPE_1_1 = 3;

    Context mContext;
    LinkedList<Moment> mMoments;
    StarMomentAdapter$MomentListener mListener;
    boolean mIsOwn;
    HashSet<StarMomentAdapter$SendingItem> mSendingItems;

    int mScreenWidth;

    public StarMomentAdapter(Context context, LinkedList<Moment> moments, StarMomentAdapter$MomentListener listener,
                             boolean isOwn) {
        mContext = context;
        mMoments = moments;
        mListener = listener;
        mIsOwn = isOwn;
        // Cover heights come from this width. 16:9 rows get width * 9 / 16 with integer division
        // (1080 gives 607), and square rows get the full width.
        mScreenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        mSendingItems = new HashSet<>();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mMoments != null ? mMoments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMoments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever moments are added at the front.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        Moment moment = mMoments.get(position);
        StringBuilder sb = new StringBuilder();
        sb.append("getItemViewType: param -> ").append(moment.getEncodeparam());
        // encodeparam is "widthXheight"; media taller than 5/8 of its width gets the square layout
        switch (moment.getStatus()) {
            case -2:
            case -1:
                String param = moment.getEncodeparam();
                if (!TextUtils.isEmpty(param)) {
                    String[] wh = param.split("X");
                    float width = Integer.parseInt(wh[0]);
                    // Example: "720X1280" gives 10240 > 3600, so square; "1280X720" gives 5760 vs
                    // 6400, so 16:9. A value without 'X' or with non-digits throws here.
                    type = Integer.parseInt(wh[1]) * 8.0F > width * 5.0F ? TYPE_SENDING_1_1 : TYPE_SENDING_16_9;
                } else {
                    type = TYPE_SENDING_16_9;
                }
                break;
            default:
                String param2 = moment.getEncodeparam();
                if (!TextUtils.isEmpty(param2)) {
                    String[] wh = param2.split("X");
                    float width = Integer.parseInt(wh[0]);
                    type = Integer.parseInt(wh[1]) * 8.0F > width * 5.0F ? TYPE_1_1 : TYPE_16_9;
                } else {
                    type = TYPE_16_9;
                }
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The type is chosen only on inflate. A recycled view keeps its holder, which relies on
        // ListView returning only views of the same type.
        if (view == null) {
            switch (getItemViewType(position)) {
                case TYPE_SENDING_16_9:
                case TYPE_SENDING_1_1:
                    view = new StarMomentAdapter$SendingItem(this, parent).getRootView();
                    break;
                case TYPE_16_9:
                case TYPE_1_1:
                    view = new StarMomentAdapter$Item(this, parent).getRootView();
                    break;
                default:
                    view = new StarMomentAdapter$Item(this, parent).getRootView();
                    break;
            }
        }
        // Both holders store themselves as the root's tag, and SendingItem extends Item, so this
        // cast holds for both.
        StarMomentAdapter$Item item = (StarMomentAdapter$Item) view.getTag();
        item.setData(position);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 3.
        return 4;
    }

    public void setLocalMoments(List<Moment> delayMoments) {
        if (delayMoments != null && delayMoments.size() != 0) {
            // Sorting ascending and then pushing each onto the front leaves the newest at the
            // head. createTime must parse as a long.
            Collections.sort(delayMoments, new Comparator<Moment>() {
                @Override
                public int compare(Moment lhs, Moment rhs) {
                    return Long.compare(Long.parseLong(lhs.getCreateTime()),
                            Long.parseLong(rhs.getCreateTime()));
                }
            });
            for (Moment moment : delayMoments) {
                mMoments.addFirst(moment);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sending rows register with EventBus when built. Call this when the list goes away. The set
     * is not cleared here.
     */
    public void unregisterSendings() {
        for (StarMomentAdapter$SendingItem item : mSendingItems) {
            EventBus.getDefault().unregister(item);
        }
    }
}
