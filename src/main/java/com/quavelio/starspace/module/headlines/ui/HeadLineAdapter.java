/*
 * Feeds a RecyclerView with a headline list that mixes news, topic and live-or-other entries,
 * optionally preceded by one header view. getItemViewType maps each entry's numeric type to a
 * view-type constant, onCreateViewHolder inflates the matching layout into a holder, and
 * onBindViewHolder fills that holder from the same list slot. When a header is set, position 0 is
 * the header, every later position is shifted down by one to reach the list index, and
 * getItemCount adds one. Taps on any non-header row go to the listener set through
 * setHeadLinesItemClickListener.
 */
package com.quavelio.starspace.module.headlines.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.headlines.model.HLListInfo;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.LinkedList;

import utils.Preferences;

public class HeadLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View-type codes returned by getItemViewType and switched on when creating and binding holders;
   * they are separate from the numeric type field on HLListInfo.
   */
  public static final int NEWS              = 0;
  public static final int LIVE_OR_ORTHER    = 1;
  public static final int TOPIC             = 2;
  public static final int HEAD              = 3;

  /**
   * Optional header shown at adapter position 0; null means no header and no position shift.
   */
  private View headView;

  /**
   * 设置head；
   * @param headView
   */
  public void addHeadView(View headView){
    // Only stores the view and notifies nothing, so the extra row and the position shift apply
    // from the next time the list queries the adapter.
    this.headView = headView;
  }

  /**
   * Converts an adapter position to a list index: with a header, position 3 maps to index 2;
   * position 0 is returned unchanged, so callers handle HEAD before calling this.
   */
  private int getDataPosition(int position){
    if(headView != null && position > 0) return position - 1;
    return position;
  }

  public interface HeadLinesItemClickListener{
    void onItemClick(HLListInfo item);
  }

  public void setHeadLinesItemClickListener(HeadLinesItemClickListener listener){
    this.listener = listener;
  }

  /**
   * Receives taps on every non-header row; the row click handlers call it directly, so it has to
   * be set before rows can be tapped.
   */
  private HeadLinesItemClickListener listener;

  private Context                       mContext;
  private LayoutInflater                mInflater;
  /**
   * The caller's list is kept by reference, so later changes to it are seen here; the adapter only
   * reads it by index.
   */
  private final LinkedList<HLListInfo>  mList;


  public HeadLineAdapter(Context context, LinkedList<HLListInfo> list) {
    this.mInflater = LayoutInflater.from(context);
    this.mContext = context;
    mList = list;
  }

  @Override
  public int getItemCount() {
    // With no list the header alone, if any, is counted; with a list, five entries plus a header
    // give six rows.
    if(mList == null) return headView == null ? 0 : 1;
    return headView == null ? mList.size() : mList.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if(headView != null && position == 0) return HEAD;

    // Same shift as getDataPosition, done inline.
    int dataPos = headView != null ? position - 1 : position;

    // Entry type 5 becomes a topic row and 6 a news row; every other value, including 4, falls
    // through to the live-or-other layout.
    switch (mList.get(dataPos).type){
      case 5://话题
        return TOPIC;
      case 6://新闻
        return NEWS;
      default:return LIVE_OR_ORTHER;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    int type = getItemViewType(position);

    // The header view is supplied already built, so there is nothing to bind.
    if(type == HEAD) return;

    final HLListInfo item = mList.get(getDataPosition(position));

    // Looked up once per bind under the entry's relatedId; an absent key returns the empty
    // default, which only matches when relatedId itself is empty.
    String clicked = new Preferences(mContext).getString(item.relatedId, "");


    switch (type){

      case NEWS://新闻列表
        NewsViewHolder newsVH = (NewsViewHolder) holder;
        newsVH.title.setText(item.content);

        // Both colours are set on every bind because the holder may be recycled from a row drawn
        // in the other state.
        if(clicked.equals(item.relatedId)){
          newsVH.title.setTextColor(mContext.getResources().getColor(R.color.head_txt_888));
        } else {
          newsVH.title.setTextColor(mContext.getResources().getColor(R.color.head_txt_333));
        }

        newsVH.from.setText(item.from);
        // createTime is converted to a string before TimeUtils formats it with the news date
        // pattern.
        newsVH.time.setText(TimeUtils.getTime(String.valueOf(item.createTime), TimeUtils.DATE_FORMAT_FOR_NEWS));
        newsVH.views.setText(String.valueOf(item.views) + mContext.getString(R.string.head_news_views));
        ImageLoader.display(newsVH.img, item.screenshot, DisplayConfig.get1To1DefImgOptions());
        // A new listener per bind captures this row's item, so a recycled view reports the entry
        // it currently shows.
        newsVH.root.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onItemClick(item);
          }
        });
        break;

      case LIVE_OR_ORTHER://直播
        LiveViewHolder liveVH = (LiveViewHolder) holder;
        //直播标题
        if(item.type == 4){
          liveVH.title.setText(item.live.title);
          if(TextUtils.isEmpty(item.live.title)){
            liveVH.title.setVisibility(View.GONE);
          } else {
            liveVH.title.setVisibility(View.VISIBLE);
          }
        } else {
          liveVH.title.setText(item.content);
          if(TextUtils.isEmpty(item.content)){
            liveVH.title.setVisibility(View.GONE);
          } else {
            liveVH.title.setVisibility(View.VISIBLE);
          }
        }
        // Live rows use the 16:9 default image options, while news and topic rows use the 1:1
        // ones.
        ImageLoader.display(liveVH.img, item.screenshot, DisplayConfig.get16To9DefImgOptions());
        liveVH.root.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onItemClick(item);
          }
        });
        break;

      case TOPIC://话题列表
        TopicViewHolder topicVH = (TopicViewHolder) holder;

        topicVH.title.setText(item.title);
        // INVISIBLE, unlike the live title's GONE, keeps the content line's space in the layout.
        if(!TextUtils.isEmpty(item.content)){
          topicVH.content.setVisibility(View.VISIBLE);
          topicVH.content.setText(item.content);
        } else {
          topicVH.content.setVisibility(View.INVISIBLE);
        }

        topicVH.content.setText(item.content);
        // The comment count followed by the head_news_topic_comments string, e.g. 12 directly
        // followed by that suffix.
        topicVH.joinNum.setText(String.valueOf(item.comments) + mContext.getString(R.string.head_news_topic_comments));
        ImageLoader.display(topicVH.img, item.screenshot, DisplayConfig.get1To1DefImgOptions());
        topicVH.root.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onItemClick(item);
          }
        });
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Stays null for any viewType outside the four constants.
    RecyclerView.ViewHolder holder = null;

    switch (viewType){

      case NEWS:
        View root = mInflater.inflate(R.layout.item_headline_news, parent, false);
        holder = new NewsViewHolder(root);
        break;

      case LIVE_OR_ORTHER:
        root = mInflater.inflate(R.layout.item_headline_live, parent, false);
        holder = new LiveViewHolder(root);
        break;

      case TOPIC:
        root = mInflater.inflate(R.layout.item_headline_topic, parent, false);
        holder = new TopicViewHolder(root);
        break;

      case HEAD:
        // The header holder wraps the single headView instance from addHeadView instead of
        // inflating a layout.
        holder = new HeadViewHolder(headView);
        break;
    }

    return holder;
  }

  /**
   * 新闻列表
   */
  static class NewsViewHolder extends RecyclerView.ViewHolder{

    private TextView title;
    private ImageView img;
    private TextView from;
    private TextView time;
    private TextView views;
    private View     root;

    /**
     * Looks up the news row's views once, so each bind only sets values; root is the whole item
     * view, which takes the row click.
     */
    public NewsViewHolder(View itemView) {
      super(itemView);
      this.root     = itemView;
      title         = (TextView) itemView.findViewById(R.id.tv_headline_news_title);
      img           = (ImageView) itemView.findViewById(R.id.img_headline_news);
      from          = (TextView) itemView.findViewById(R.id.tv_news_from);
      time          = (TextView) itemView.findViewById(R.id.tv_news_time);
      views         = (TextView) itemView.findViewById(R.id.tv_headline_views);
    }
  }

  /**
   * 直播列表
   */
  static class LiveViewHolder extends RecyclerView.ViewHolder{

    private TextView title;
    private ImageView img;
    private View root;

    /**
     * The live row only needs its title, its image and the whole item view for clicks.
     */
    public LiveViewHolder(View itemView) {
      super(itemView);
      root  = itemView;
      title = (TextView) itemView.findViewById(R.id.tv_headline_live_title);
      img   = (ImageView) itemView.findViewById(R.id.img_headline_live);
    }
  }

  /**
   * Plain holder for the header; it keeps no fields.
   */
  static class HeadViewHolder extends RecyclerView.ViewHolder{
    public HeadViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * 话题列表
   */
  static class TopicViewHolder extends RecyclerView.ViewHolder{

    private EmojiTextView title;
    private EmojiTextView content;
    private TextView joinNum;
    private ImageView img;
    private View root;

    /**
     * The title and content casts require the topic layout to declare those ids as EmojiTextView.
     */
    public TopicViewHolder(View itemView) {
      super(itemView);

      this.root   = itemView;
      title       = (EmojiTextView) itemView.findViewById(R.id.tv_topic_title);
      content     = (EmojiTextView) itemView.findViewById(R.id.tv_topic_content);
      joinNum     = (TextView) itemView.findViewById(R.id.tv_join);
      img         = (ImageView) itemView.findViewById(R.id.img_topic);
    }
  }
}
