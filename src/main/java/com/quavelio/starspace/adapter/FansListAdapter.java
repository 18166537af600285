/*
 * Shows a list of Fans rows whose layout depends on each fan's user type, and sends taps on the
 * avatar area to a FansListListener. getView creates an Item for each newly needed row. The Item
 * inflates the row, binds its views through ButterKnife and stores itself as the row's tag.
 * setData then fills the row from the adapter's list. Items read the context, list and listener
 * straight from the adapter.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Fans;
import com.quavelio.starspace.ui.user.UserPortrait;

import java.util.List;

public class FansListAdapter extends BaseAdapter {

    Context mContext;

    List<Fans> mFans;

    FansListListener mListener;


    public FansListAdapter(Context mContext, List<Fans> mFans, FansListListener listener) {
        this.mContext = mContext;
        this.mFans = mFans;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getItem and setData, which index the list directly,
        // are only reached when it has entries.
        return mFans != null ? mFans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mFans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The Item constructor sets itself as the root view's tag, which is what makes the
            // getTag cast below work for both new and recycled rows.
            convertView = new Item(this, parent).getRootView();
        }
        Item item = (Item) convertView.getTag();
        item.setData(position);
        return convertView;
    }


    static class Item {

        @Bind(R.id.item_fans_avatar)
        UserPortrait mAvatar;

        @Bind(R.id.item_fans_name)
        TextView mNameTxt;

        @Bind(R.id.item_fans_sign_txt)
        TextView mSignTxt;

        @Bind(R.id.item_fans_star_name_txt)
        TextView mStarNameTxt;

        private View mRootView;

        final FansListAdapter adapter;

        public Item(FansListAdapter adapter, ViewGroup parent) {
            this.adapter = adapter;
            mRootView = LayoutInflater.from(adapter.mContext).inflate(R.layout.fans_item_layout,
                    parent, false);
            ButterKnife.bind(this, mRootView);
            mRootView.setTag(this);
        }


        public View getRootView() {
            return mRootView;
        }

        /**
         * The fan last bound by setData. openUserPage hands it to the listener, so a tap on a
         * recycled row reports the fan currently shown.
         */
        private Fans mData;

        @OnClick(R.id.avater_layout)
        public void openUserPage() {
            adapter.mListener.openHomePage(mData);
        }

        public void setData(int position) {
            mData = adapter.mFans.get(position);
            mAvatar.setPortrait(mData.getUserImg(), mData.getUserType());
            // Type 1 shows only mStarNameTxt and hides the name and signature lines. Type 3 shows
            // the name and signature with the name in fans_list_user_name_color. Every other type
            // does the same in black. INVISIBLE keeps the hidden views' space in the layout, and
            // each branch sets all three visibilities because the row may be recycled from another
            // type.
            switch (mData.getUserType()) {
                case 1:
                    mNameTxt.setVisibility(View.INVISIBLE);
                    mSignTxt.setVisibility(View.INVISIBLE);
                    mStarNameTxt.setVisibility(View.VISIBLE);
                    mStarNameTxt.setText(mData.getNickName());
                    break;
                case 3:
                    mNameTxt.setVisibility(View.VISIBLE);
                    mSignTxt.setVisibility(View.VISIBLE);
                    mStarNameTxt.setVisibility(View.INVISIBLE);
                    mNameTxt.setTextColor(adapter.mContext.getResources().getColor(R.color
                            .fans_list_user_name_color));
                    mNameTxt.setText(mData.getNickName());
                    break;
                default:
                    mNameTxt.setVisibility(View.VISIBLE);
                    mSignTxt.setVisibility(View.VISIBLE);
                    mStarNameTxt.setVisibility(View.INVISIBLE);
                    mNameTxt.setTextColor(adapter.mContext.getResources().getColor(android.R
                            .color.black));
                    mNameTxt.setText(mData.getNickName());
                    break;

            }
            String signature = mData.getSignature();
            // A null or empty signature is replaced by def_signature_comment except for type 1,
            // whose signature line is hidden. For example, a type-3 fan with signature "" shows
            // the default text.
            if (TextUtils.isEmpty(signature) && mData.getUserType() != 1) {
                signature = adapter.mContext.getResources().getString(R.string
                        .def_signature_comment);
            }
            mSignTxt.setText(signature);
        }

    }

    public interface FansListListener {

        void openHomePage(Fans fans);
    }
}
