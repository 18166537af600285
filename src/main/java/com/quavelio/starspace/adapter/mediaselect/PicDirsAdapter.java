/*
 * ListView adapter that lists picture folders, and each row shows the folder name with its picture
 * count and uses the folder's first picture as the cover. Rows reuse views, and the holder is
 * created and stored as the tag whenever a view has none.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.MediaSelectPicBean;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

public class PicDirsAdapter extends BaseAdapter {

    List<MediaSelectPicBean> datas;

    public PicDirsAdapter(List<MediaSelectPicBean> datas){
        this.datas=datas;
    }
    @Override
    public int getCount() {
        // A null list shows zero rows.
        return datas!=null?datas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if(convertView==null){
            convertView= LayoutUtils.getLayout(R.layout.item_image_folder_list);
        }

        // Checking the tag rather than convertView also covers a view that was inflated but never
        // tagged.
        holder= (ViewHolder2) convertView.getTag();
        if(holder==null){
            holder=new ViewHolder2();
            holder.folderCoverImage= (ImageView) convertView.findViewById(R.id.image_folder_cover);
            holder.folderNameText= (TextView) convertView.findViewById(R.id.text_folder_name);
            convertView.setTag(holder);
        }

        MediaSelectPicBean bean=datas.get(position);
        // A folder named "Camera" with 12 pictures shows "Camera(12)".
        holder.folderNameText.setText(bean.name+"("+bean.picDatas.size()+")");
        // Resetting to the placeholder first keeps a recycled row from showing the previous
        // folder's cover until the new image appears.
        holder.folderCoverImage.setImageResource(R.drawable.shape_default_empty_picture);
        ImageLoader.display(holder.folderCoverImage,bean.firstPic);
        return convertView;
    }
    private class ViewHolder2 {
        ImageView folderCoverImage;
        TextView folderNameText;
    }
}
